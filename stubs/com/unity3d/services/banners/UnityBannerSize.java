// Stand-in for Unity Ads' banner size in dp (see com.unity3d.ads.UnityAds).
package com.unity3d.services.banners;

public class UnityBannerSize {
    final int height;

    public UnityBannerSize(int width, int height) {
        this.height = height;
    }
}
