/*
 * BitmapCallback bound to one ImageView and the URL it was asked to show; each delivered bitmap
 * goes through ImageLoader.setBitmapIfTagMatches, so it appears only while the view's tag still
 * equals that URL.
 */
package com.caldevel.deviantart.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageViewTarget implements BitmapCallback {
    
    private final String url;
    private final ImageView view;
    private final Context context;
    
    ImageViewTarget(Context context, String url, ImageView view) {
        this.context = context;
        this.url = url;
        this.view = view;
    }
    
    @Override
    public void onBitmapLoaded(Bitmap bmp) {
        ImageLoader.setBitmapIfTagMatches(context, url, view, bmp);
    }
}
