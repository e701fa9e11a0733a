/*
 * Base for interstitial ad helpers: show() keeps a caller's action and runs it at the point chosen
 * by the subclass's getState() timing, immediately or from onResumeAction or onPauseAction. Each
 * of these paths reports to AdManager.onInterstitialFinished. Static fields hold audio-receiver
 * state shared by all helpers.
 */
package com.mivorio.dev680484.app753993;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase {
    static AudioItem pendingAudioItem;
    static LocalBroadcastManager localBroadcastManager;
    static AudioServiceReceiver audioReceiver;
    static Context appContext;
    /**
     * Cleared by runPendingAction after running, so an action runs at most once even when several
     * timing points are reached.
     */
    private Runnable pendingAction;
    static boolean awaitingAudio;
    boolean adsEnabled = true;

    protected abstract boolean isEnabled();

    /**
     * With BEFORE_SHOW timing the action runs first; it also runs now when no ad is ready or the
     * timing is AFTER_SHOW. With a ready ad and ON_RESUME or ON_PAUSE timing it waits for those
     * callbacks; the result tells whether an ad was ready.
     */
    public final boolean show(Runnable action) {
        pendingAction = action;
        if (getState() == ActionTiming.BEFORE_SHOW) {
            runPendingAction();
            AdManager.onInterstitialFinished();
        }
        boolean adReady = isAdReady();
        if (!adReady || getState() == ActionTiming.AFTER_SHOW) {
            runPendingAction();
            AdManager.onInterstitialFinished();

        }
        return adReady;
    }
    protected void onHidden() {
    }
    protected abstract boolean showAd(Activity activity);
    protected abstract int getState();
    protected abstract boolean canShow();
    protected abstract boolean isAdReady();
    protected abstract void reset();

    private void runPendingAction() {
        if (pendingAction != null){
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * ON_PAUSE timing is also accepted here, so an action that did not run at pause still runs on
     * resume.
     */
    protected  final void onResumeAction() {
        if (getState() == ActionTiming.ON_RESUME || getState() == ActionTiming.ON_PAUSE)
        {
            runPendingAction();
        }
        AdManager.onInterstitialFinished();
    }

    protected final void onPauseAction() {
        if (getState() == ActionTiming.ON_PAUSE) {
            runPendingAction();
        }
        AdManager.onInterstitialFinished();
    }

    /**
     * An IllegalArgumentException for a receiver that is not registered is only logged; the field
     * is nulled either way, so later calls do nothing.
     */
    static void unregisterAudioReceiver() {
        if (audioReceiver != null) {
            try {
                localBroadcastManager.unregisterReceiver(audioReceiver);
            }
            catch (IllegalArgumentException e)
            {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
                e.printStackTrace();
            }
            audioReceiver = null;
        }
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("".equals(intent.getAction())) {
                    String state = intent.getStringExtra("");
                    PlaybackStates.PlaybackState playbackState = PlaybackStates.PlaybackState.valueOf(state);
                    switch (playbackState) {
                        case Preparing:
                            break;
                        case Playing:
                            break;
                        case Paused:
                            // Only a pause while awaitingAudio is set records the intent's audio
                            // item, and the flag is then cleared so later pauses are ignored.
                            if (awaitingAudio) {
                                pendingAudioItem = intent.getParcelableExtra("");
                                awaitingAudio = false;
                            }
                            break;

                        case Stopped:
                            break;
                    }
                }

            }
        }
    }

}
