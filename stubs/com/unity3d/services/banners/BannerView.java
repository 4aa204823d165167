// Stand-in for Unity Ads' banner (see com.unity3d.ads.UnityAds): a plain placeholder strip,
// full width and of the banner's height, with the words "Unity Ad".
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class BannerView extends TextView {
    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        setText("Unity Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.GRAY);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (size.height * activity.getResources().getDisplayMetrics().density)));
    }

    public void load() {
    }
}
