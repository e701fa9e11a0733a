package com.mivorio.dev680484.app753993;

import android.app.Activity;

/**
 * Stand-in for the interstitial ad service, which is not rebuilt here: no ad is ever ready, so
 * show(action) runs the action at once.
 */
public class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected boolean isEnabled() {
        return false;
    }

    @Override
    protected boolean showAd(Activity activity) {
        return false;
    }

    @Override
    protected int getState() {
        return ActionTiming.AFTER_SHOW;
    }

    @Override
    protected boolean canShow() {
        return false;
    }

    @Override
    protected boolean isAdReady() {
        return false;
    }

    @Override
    protected void reset() {
    }
}
