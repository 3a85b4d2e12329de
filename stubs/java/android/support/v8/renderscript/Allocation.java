// Stand-in for the RenderScript support library's Allocation: ARGB pixels in an int[], plus the
// shared pixel arithmetic of the script stand-ins.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {
    public static final int USAGE_SCRIPT = 1;

    public enum MipmapControl { MIPMAP_NONE }

    final Type type;
    final int[] pixels;

    private Allocation(Type type) {
        this.type = type;
        pixels = new int[type.width * type.height];
    }

    /**
     * The mips and usage arguments are ignored here.
     */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap b, MipmapControl mips, int usage) {
        Allocation a = new Allocation(new Type(b.getWidth(), b.getHeight()));
        b.getPixels(a.pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return a;
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type);
    }

    public Type getType() {
        return type;
    }

    /**
     * The library checks the Bitmap's size and config and throws on a mismatch; this stub copies
     * without checking.
     */
    public void copyTo(Bitmap b) {
        b.setPixels(pixels, 0, type.width, 0, 0, type.width, type.height);
    }

    // Correlates src with a kw x kh kernel centred on each pixel (edges clamped); alpha is kept.
    static void convolve(int[] src, int[] dst, int w, int h, float[] k, int kw, int kh) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float r = 0, g = 0, b = 0;
                for (int j = 0; j < kh; j++) {
                    int sy = Math.min(h - 1, Math.max(0, y + j - kh / 2));
                    for (int i = 0; i < kw; i++) {
                        int p = src[sy * w + Math.min(w - 1, Math.max(0, x + i - kw / 2))];
                        float c = k[j * kw + i];
                        r += c * (p >> 16 & 0xff);
                        g += c * (p >> 8 & 0xff);
                        b += c * (p & 0xff);
                    }
                }
                dst[y * w + x] = argb(src[y * w + x] >>> 24, r, g, b);
            }
        }
    }

    static int argb(int a, float r, float g, float b) {
        return a << 24 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    private static int clamp(float v) {
        return v <= 0 ? 0 : v >= 255 ? 255 : Math.round(v);
    }
}
