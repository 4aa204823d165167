// Stand-in for Facebook Audience Network's error (see AudienceNetworkAds); the stand-in raises none.
package com.facebook.ads;

public class AdError {
}
