package com.mivorio.dev680484.app753993;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: it shows no ad.
 */
public final class AdManager {

    /**
     * No banner is loaded, so the layout kept for one stays empty.
     */
    public static void setupBanner(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
    }

    /**
     * Nothing to release: no interstitial is ever shown.
     */
    public static void onInterstitialFinished() {
    }
}
