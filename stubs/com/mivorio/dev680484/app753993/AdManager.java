package com.mivorio.dev680484.app753993;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: it shows no banner and hides the space
 * kept for one.
 */
public final class AdManager {

    public static void setupBanner(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing to release: no interstitial is ever shown.
     */
    public static void onInterstitialFinished() {
    }
}
