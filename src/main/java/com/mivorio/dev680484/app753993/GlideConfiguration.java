package com.mivorio.dev680484.app753993;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Prefers ARGB_8888 decoding, which uses 4 bytes per pixel: about 8.3 MB for a 1920x1080 image.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override public final void a(GlideBuilder builder) {
        // Apply options to the builder here.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
