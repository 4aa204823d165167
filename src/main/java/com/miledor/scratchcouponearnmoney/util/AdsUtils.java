/*
 * Places and loads ad units from two networks, reading every placement id from the given
 * activity's string resources. The banner helpers build a view, add it to the caller's container
 * and only then start loading, so the ad appears inside that container. Unity interstitials take
 * two calls, load first and then show, which does nothing unless the placement is ready; the
 * Facebook interstitial is loaded and shown in one call by its listener.
 */
package com.miledor.scratchcouponearnmoney.util;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.miledor.scratchcouponearnmoney.R;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

/**
 * Banner and interstitial ads of Facebook Audience Network and Unity Ads, with the ids from strings.xml.
 */
public class AdsUtils {

    public static void showFBBannerAd(Activity activity, RelativeLayout adContainer) {
        AdView adView = new AdView(activity, activity.getString(R.string.fb_placement_banner_id), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.loadAd();
    }

    public static void showUnityBannerAd(Activity activity, RelativeLayout adContainer) {
        // A fixed 320 by 50 size, matching the 50-high Facebook banner above.
        BannerView bannerView = new BannerView(activity, activity.getString(R.string.unity_banner_id), new UnityBannerSize(320, 50));
        adContainer.addView(bannerView);
        bannerView.load();
    }

    public static void loadUnityInterstitialAd(Activity activity) {
        UnityAds.load(activity.getString(R.string.unity_interstitial_id));
    }

    public static void showUnityInterstitialAd(Activity activity) {
        String placementId = activity.getString(R.string.unity_interstitial_id);
        // If loading has not finished, or load was never called, this call skips silently; nothing
        // here retries it.
        if (UnityAds.isReady(placementId)) {
            UnityAds.show(activity, placementId);
        }
    }

    public static void loadFacebookInterstitialAd(Activity activity) {
        // Each call creates a new ad object; the final local lets the listener below reach it.
        final InterstitialAd interstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_placement_interstitial_id));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Show the ad once it is loaded
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        // The listener is attached through the load config; without it onAdLoaded would never fire
        // and the ad would load without being shown.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }
}
