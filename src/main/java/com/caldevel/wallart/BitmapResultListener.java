/*
 * Callback that delivers a bitmap along with its request code.
 */
package com.caldevel.wallart;

import android.graphics.Bitmap;

public interface BitmapResultListener {
    void onResult(Bitmap result, int requestCode);
}
