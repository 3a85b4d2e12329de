/*
 * Applies RenderScript filters to bitmaps in place. The constructor builds one RenderScript
 * context and one blur, color-matrix and 3x3 convolution script, all for four-channel unsigned
 * 8-bit pixels, and every call reuses them. Each filter copies the bitmap into an input
 * allocation, runs a script into a second allocation of the same type, and copies that result back
 * over the original bitmap. edgeDetect and emboss share the convolution script, so each sets its
 * own input and kernel before running it.
 */
package com.caldevel.wallart;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.support.v8.renderscript.ScriptIntrinsicColorMatrix;
import android.support.v8.renderscript.ScriptIntrinsicConvolve3x3;

public class ImageFilters {
    private RenderScript renderScript;
    private ScriptIntrinsicBlur blurScript;
    private ScriptIntrinsicColorMatrix colorMatrixScript;
    private ScriptIntrinsicConvolve3x3 convolveScript;

    public ImageFilters(Context context) {
        renderScript = RenderScript.create(context);
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        colorMatrixScript = ScriptIntrinsicColorMatrix.create(renderScript, Element.U8_4(renderScript));
        convolveScript = ScriptIntrinsicConvolve3x3.create(renderScript, Element.U8_4(renderScript));
    }

    public void blur(Bitmap bitmap, float rad) {
        // The scripts expect four 8-bit channels per pixel, so the bitmap's format must match, as
        // ARGB_8888 does.
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation tmpOut = Allocation.createTyped(renderScript, tmpIn.getType());
        // The blur intrinsic accepts radii above 0 and up to 25; values outside that range make
        // the call throw.
        blurScript.setRadius(rad);
        blurScript.setInput(tmpIn);
        // Output goes to a separate allocation because each output pixel reads its neighbours,
        // which writing in place would already have changed.
        blurScript.forEach(tmpOut);
        tmpOut.copyTo(bitmap);
    }

    public void greyscale(Bitmap bitmap) {
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation tmpOut = Allocation.createTyped(renderScript, tmpIn.getType());
        colorMatrixScript.setGreyscale();
        colorMatrixScript.forEach(tmpIn, tmpOut);
        tmpOut.copyTo(bitmap);
    }

    public void edgeDetect(Bitmap bitmap) {
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation tmpOut = Allocation.createTyped(renderScript, tmpIn.getType());
        convolveScript.setInput(tmpIn);
        // Laplacian kernel whose weights sum to 0: a flat area of value 100 gives 4*100 - 4*100 =
        // 0, so only places where intensity changes stay non-zero.
        convolveScript.setCoefficients(new float[]{
                0f, 1f, 0f,
                1f,-4f, 1f,
                0f, 1f, 0f,
        });
        convolveScript.forEach(tmpOut);
        tmpOut.copyTo(bitmap);
    }

    public void emboss(Bitmap bitmap) {
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation tmpOut = Allocation.createTyped(renderScript, tmpIn.getType());
        convolveScript.setInput(tmpIn);
        // Weights sum to 1, so a flat area of 100 stays 100, while changes along the top-left to
        // bottom-right diagonal are strengthened; results are clamped to 0..255.
        convolveScript.setCoefficients(new float[]{
                -2f, -1f, 0f,
                -1f,  1f, 1f,
                0f,  1f, 2f,
        });
        convolveScript.forEach(tmpOut);
        tmpOut.copyTo(bitmap);
    }
}
