// Stand-in for Unity Ads (an ad service, not rebuilt here): a loaded placement is ready at once,
// and showing it tells the listeners it started and completed; nothing of an ad network is shown.
package com.unity3d.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UnityAds {
    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    private static final Set<String> ready = new HashSet<>();

    public enum FinishState {ERROR, SKIPPED, COMPLETED}

    public enum UnityAdsError {SHOW_ERROR}

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        listeners.add(listener);
    }

    public static void load(String placementId) {
        ready.add(placementId);
        for (IUnityAdsListener listener : listeners) {
            listener.onUnityAdsReady(placementId);
        }
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        boolean shown = ready.remove(placementId);
        for (IUnityAdsListener listener : listeners) {
            if (shown) {
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            } else {
                listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId);
            }
        }
    }
}
