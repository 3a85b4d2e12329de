// Stand-in for the RenderScript support library's ScriptIntrinsicConvolve3x3 (edges clamped, alpha kept).
package android.support.v8.renderscript;

public class ScriptIntrinsicConvolve3x3 {
    private final float[] coefficients = {0, 0, 0, 0, 1, 0, 0, 0, 0};
    private Allocation input;

    private ScriptIntrinsicConvolve3x3() {
    }

    public static ScriptIntrinsicConvolve3x3 create(RenderScript rs, Element e) {
        // Ignores rs and e, whereas the real create throws for unsupported element types.
        return new ScriptIntrinsicConvolve3x3();
    }

    public void setInput(Allocation ain) {
        input = ain;
    }

    public void setCoefficients(float[] v) {
        System.arraycopy(v, 0, coefficients, 0, 9);
    }

    public void forEach(Allocation aout) {
        Allocation.convolve(input.pixels, aout.pixels, input.type.width, input.type.height, coefficients, 3, 3);
    }
}
