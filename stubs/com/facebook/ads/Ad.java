// Stand-in for Facebook Audience Network's ad (see AudienceNetworkAds).
package com.facebook.ads;

public interface Ad {
}
