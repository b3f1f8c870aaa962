/*
 * Application subclass that records itself in a static field on creation so other code can reach
 * it through getInstance, and lazily builds a single Volley request queue and image loader that
 * callers share.
 */
package com.jalreria.ezpacking;

import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class AppController extends Application {

    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until the system has run onCreate this field is null, so getInstance called earlier
        // returns null.
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public ImageLoader getImageLoader() {
        // The first call creates both the queue and the loader; later calls return the same
        // loader.
        if (mImageLoader == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
            mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
                // With LruCache's default sizeOf each entry counts as one, so at most 20 bitmaps
                // are kept and the least recently used is dropped first.
                private final LruCache<String, Bitmap> mCache = new LruCache<>(20);

                public Bitmap getBitmap(String url) {
                    return mCache.get(url);
                }

                public void putBitmap(String url, Bitmap bitmap) {
                    mCache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }
}
