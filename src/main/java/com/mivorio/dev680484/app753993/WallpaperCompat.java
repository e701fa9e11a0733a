package com.mivorio.dev680484.app753993;

import android.app.Activity;
import android.os.Build;

/**
 * What the platform offers for setting the wallpaper.
 */
public final class WallpaperCompat {

    /**
     * WallpaperManager exists from API 5 on.
     */
    public static boolean isDisabled() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }

    /**
     * No device is known that needs the "Set as" chooser before GINGERBREAD.
     */
    public static boolean prefersChooser() {
        return false;
    }

    /**
     * No device fallback is known, so callers take their own direct WallpaperManager path.
     */
    public static boolean hasFallback() {
        return false;
    }

    /**
     * Reached only when hasFallback() is true, which no known device is.
     */
    public static void setWithFallback(Activity activity) {
    }
}
