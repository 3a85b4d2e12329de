// Stand-in for the RenderScript support library's ScriptIntrinsicColorMatrix: an RGB matrix, alpha kept.
package android.support.v8.renderscript;

public class ScriptIntrinsicColorMatrix {
    private final float[] m = {1, 0, 0, 0, 1, 0, 0, 0, 1};

    private ScriptIntrinsicColorMatrix() {
    }

    public static ScriptIntrinsicColorMatrix create(RenderScript rs, Element e) {
        return new ScriptIntrinsicColorMatrix();
    }

    public void setGreyscale() {
        for (int row = 0; row < 3; row++) {
            m[row * 3] = 0.299f;
            m[row * 3 + 1] = 0.587f;
            m[row * 3 + 2] = 0.114f;
        }
    }

    /**
     * The library's matrix setters and add vector have no counterpart here; only setGreyscale
     * changes m.
     */
    public void forEach(Allocation ain, Allocation aout) {
        for (int i = 0; i < ain.pixels.length; i++) {
            int p = ain.pixels[i], r = p >> 16 & 0xff, g = p >> 8 & 0xff, b = p & 0xff;
            aout.pixels[i] = Allocation.argb(p >>> 24, m[0] * r + m[1] * g + m[2] * b,
                    m[3] * r + m[4] * g + m[5] * b, m[6] * r + m[7] * g + m[8] * b);
        }
    }
}
