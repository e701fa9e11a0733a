package android.app.wallpaper;

/**
 * Test-only placeholder for an SDK 36 type: Robolectric 4.18.1's wallpaper shadow names it in its
 * signatures, and the SDK 35 android-all lacks it, so WallpaperManager would not load in tests.
 */
public final class WallpaperDescription {
}
