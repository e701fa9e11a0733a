package com.mivorio.dev680484.app753993;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {

    @Test
    public void glideDecodesArgb8888InThisApp() throws Exception {
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(glide));
    }

    /** An interstitial whose timing and readiness a test sets. */
    static final class TimedHelper extends InterstitialHelperBase {
        final int state;
        final boolean ready;

        TimedHelper(int state, boolean ready) {
            this.state = state;
            this.ready = ready;
        }

        protected boolean isEnabled() { return true; }
        protected boolean showAd(Activity activity) { return ready; }
        protected int getState() { return state; }
        protected boolean canShow() { return ready; }
        protected boolean isAdReady() { return ready; }
        protected void reset() { }
    }

    /** Runs show, then the pause and resume hooks, and gives how often the action ran after each. */
    private static String runsAfterShowPauseResume(int state, boolean ready) {
        final int[] runs = {0};
        TimedHelper helper = new TimedHelper(state, ready);
        assertEquals(ready, helper.show(new Runnable() {
            public void run() { runs[0]++; }
        }));
        String result = "" + runs[0];
        helper.onPauseAction();
        result += runs[0];
        helper.onResumeAction();
        return result + runs[0];
    }

    @Test
    public void showRunsTheActionOnceAtItsTiming() {
        assertEquals("111", runsAfterShowPauseResume(ActionTiming.BEFORE_SHOW, true));
        assertEquals("111", runsAfterShowPauseResume(ActionTiming.AFTER_SHOW, true));
        assertEquals("001", runsAfterShowPauseResume(ActionTiming.ON_RESUME, true));
        assertEquals("011", runsAfterShowPauseResume(ActionTiming.ON_PAUSE, true));
        // No ad ready: the action runs at once, instead of the ad.
        assertEquals("111", runsAfterShowPauseResume(ActionTiming.ON_RESUME, false));
    }

    @Test
    public void audioReceiverTakesPausedWhileAwaitedUntilUnregistered() {
        Context app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(app);
        InterstitialHelperBase.localBroadcastManager = manager;
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        manager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
        InterstitialHelperBase.awaitingAudio = true;
        InterstitialHelperBase.pendingAudioItem = new AudioItem();

        manager.sendBroadcastSync(new Intent("").putExtra("", "Playing"));
        assertTrue(InterstitialHelperBase.awaitingAudio);
        manager.sendBroadcastSync(new Intent("").putExtra("", "Paused"));
        assertFalse(InterstitialHelperBase.awaitingAudio);
        // The state and the item share the one extra, which here holds the state: no item.
        assertNull(InterstitialHelperBase.pendingAudioItem);

        InterstitialHelperBase.unregisterAudioReceiver();
        assertNull(InterstitialHelperBase.audioReceiver);
        InterstitialHelperBase.awaitingAudio = true;
        manager.sendBroadcastSync(new Intent("").putExtra("", "Paused"));
        assertTrue(InterstitialHelperBase.awaitingAudio);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void decoderScalesDownByPowersOfTwoAndRejectsNonImages() throws Exception {
        String asset = "Gallery215595/gallery_753993_680484_215595/spring_1.jpg";
        Bitmap bitmap = ImageDecoder.decode(RuntimeEnvironment.getApplication().getAssets().open(asset), 50, 50);
        assertEquals(40, bitmap.getWidth());
        assertEquals(30, bitmap.getHeight());
        assertNull(ImageDecoder.decode(new ByteArrayInputStream("no image".getBytes()), 50, 50));
    }
}
