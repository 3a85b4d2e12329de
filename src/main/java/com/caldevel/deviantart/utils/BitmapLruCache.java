/*
 * LruCache of bitmaps weighed in kilobytes, matching the kilobyte capacity ImageLoader passes in;
 * a 1024x768 ARGB_8888 bitmap weighs 3072.
 */
package com.caldevel.deviantart.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
    
    BitmapLruCache(int cacheSize) {
        super(cacheSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return sizeOfBitmap(key, value);
    }
    
    protected int sizeOfBitmap(String key, Bitmap value) {
        return value.getByteCount() / 1024;
    }
}
