/*
 * Loads bitmaps from the app's assets on a background thread and keeps them in a memory cache
 * keyed by asset path. load() answers at once from the cache when it can. Otherwise it queues a
 * request and makes sure a loader thread is running. That thread works through the shared queue in
 * order: it decodes each asset within a size limit, stores the bitmap and posts the listener
 * callback through a handler. When the queue empties, the thread installs a fresh unstarted thread
 * so the next load() can start it.
 */
package com.mivorio.dev680484.app753993;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageLoader {
    private static final String TAG = "ImageLoader";

    public static ImageLoader create(Context context) {
        return new ImageLoader(new MemoryImageCache(), context);
    }

    public interface LoadCallback {
        void onLoaded(BitmapDrawable result);
    }

    protected static interface ImageCache {
        Bitmap get(String path);
        void put(String path, Bitmap image);
        boolean contains(String path);
    }

    /**
     * Created without a looper argument, so callbacks are posted to the looper of the thread that
     * constructs the loader.
     */
    private final Handler mainHandler = new Handler();
    final ImageCache cache;
    /**
     * FIFO queue shared by load() and the loader thread; after construction, every access to it
     * and every replacement of loaderThread happen while holding its lock.
     */
    private final ArrayList<LoadRequest> pendingRequests;
    private final LoadRunnable loaderTask = new LoadRunnable();
    private Thread loaderThread;
    /**
     * Held weakly so the loader does not keep the context alive; once it is collected, requests
     * that need an asset read are dropped without a callback.
     */
    private WeakReference<Context> contextRef = null;

    final class LoadRequest {
        final String path;
        final LoadCallback listener;

        public LoadRequest(String path, LoadCallback listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    final class LoadRunnable implements Runnable {
        public final void run() {
            synchronized (this) {
                while (true) {
                    final LoadRequest request;
                    synchronized (pendingRequests) {
                        // Checked under load()'s lock: once the list is empty, a fresh thread
                        // takes this one's place, so the next load() starts it.
                        if (pendingRequests.isEmpty()) {
                            loaderThread = new Thread(loaderTask);
                            break;
                        }
                        request = pendingRequests.remove(0);
                    }
                    if (request == null)
                        break;

                    // Soft entries can be cleared by the collector, so a present key is not
                    // enough; the bitmap is read again on the handler thread, and the callback is
                    // skipped if it has been cleared by then.
                    if (cache.contains(request.path) && null != cache.get(request.path)) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (request.listener == null)
                                    return;

                                Bitmap bitmap = cache.get(request.path);
                                if (bitmap != null)
                                    request.listener.onLoaded(new BitmapDrawable(bitmap));
                            }
                        });
                    } else {
                        Context context = contextRef != null ? contextRef.get() : null;
                        if (context != null) {
                            try {
                                InputStream stream = context.getResources().getAssets().open(request.path);
                                try {
                                    // When no size limit is set yet, both limits take the screen
                                    // width once it is positive; for example, a screen 1080 pixels
                                    // wide bounds decoding to 1080 by 1080.
                                    if (!ImageDecoder.hasMaxSize()) {
                                        int screenWidth = DisplayInfo.getScreenWidth();
                                        if (screenWidth > 0) {
                                            ImageDecoder.maxHeight = screenWidth;
                                            ImageDecoder.maxWidth = screenWidth;
                                        }
                                    }
                                    final Bitmap bitmap = ImageDecoder.decode(stream, ImageDecoder.getMaxWidth(), ImageDecoder.getMaxHeight());
                                    // A null decode result posts nothing, so the listener is never
                                    // called for that path.
                                    if (bitmap != null) {
                                        cache.put(request.path, bitmap);
                                        final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (request.listener != null)
                                                    request.listener.onLoaded(drawable);
                                            }
                                        });
                                    }
                                } finally {
                                    stream.close();
                                }
                            } catch (IOException e) {
                                // unreadable asset: skip this request
                            }
                        }
                    }
                }
            }
        }
    }

    private ImageLoader(ImageCache cache, Context context) {
        this.cache = cache;
        pendingRequests = new ArrayList<>();
        contextRef = new WeakReference<>(context);
        loaderThread = new Thread(loaderTask);
    }

    /**
     * On a cache hit this returns a drawable at once and does not call the callback; otherwise it
     * queues the request, returns null and reports later through the handler, with no callback
     * when the asset cannot be read or decoded.
     */
    public final BitmapDrawable load(String path, LoadCallback callback) {
        if (cache.contains(path)) {
            Bitmap bitmap = cache.get(path);
            if (bitmap != null) {
                return new BitmapDrawable(bitmap);
            }
        }
        LoadRequest request = new LoadRequest(path, callback);
        synchronized (pendingRequests) {
            pendingRequests.add(request);

            // A thread can be started only once: a never-started thread is started and a finished
            // one is replaced, while a running thread takes the new request from the queue.
            if (loaderThread.getState() == Thread.State.NEW) {
                loaderThread.start();
            } else if (loaderThread.getState() == Thread.State.TERMINATED) {
                loaderThread = new Thread(loaderTask);
                loaderThread.start();
            }
        }
        return null;
    }

    protected static final class MemoryImageCache implements ImageCache {
        /**
         * Soft references let the collector reclaim bitmaps under memory pressure while the key
         * stays, so contains() can be true while get() returns null.
         */
        private final HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

        public MemoryImageCache() {
        }

        @Override
        public synchronized Bitmap get(String path) {
            return cache.get(path).get();
        }

        @Override
        public synchronized void put(String path, Bitmap image) {
            cache.put(path, new SoftReference<Bitmap>(image));
        }

        @Override
        public synchronized boolean contains(String path) {
            return cache.containsKey(path);
        }
    }

}
