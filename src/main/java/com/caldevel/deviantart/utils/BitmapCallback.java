/*
 * Receives a bitmap found in a cache or downloaded by ImageLoader.
 */
package com.caldevel.deviantart.utils;

import android.graphics.Bitmap;

public interface BitmapCallback {
    
    public void onBitmapLoaded(Bitmap bmp);
}
