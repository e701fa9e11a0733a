package com.mivorio.dev680484.app753993;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded image in place only while the view's tag still holds its path, since a recycled
 * view may have moved on to another path meanwhile.
 */
public class ThumbnailLoadCallback implements ImageLoader.LoadCallback {
    private final ImageView imageView;
    private final String path;

    public ThumbnailLoadCallback(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    public void onLoaded(BitmapDrawable result) {
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(result);
            imageView.setTag(null);
        }
    }
}
