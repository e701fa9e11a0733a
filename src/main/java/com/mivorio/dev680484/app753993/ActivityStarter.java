package com.mivorio.dev680484.app753993;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts an activity through the interstitial helper, which runs the start around its ad.
 */
public final class ActivityStarter {
    static InterstitialHelperBase interstitial = new InterstitialHelper();

    public static void start(final Activity activity, final Intent intent) {
        interstitial.show(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
