/*
 * Initializes the Audience Network ads SDK once when the app process starts, before any activity.
 */
package com.miledor.scratchcouponearnmoney;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);

    }
}
