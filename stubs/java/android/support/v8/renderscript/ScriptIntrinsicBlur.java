// Stand-in for the RenderScript support library's ScriptIntrinsicBlur: a separable Gaussian blur.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
        // An out-of-range radius throws IllegalArgumentException here, not the library's
        // RSIllegalArgumentException, so a handler for that type misses it.
        if (!(radius > 0 && radius <= 25)) {
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    public void setInput(Allocation ain) {
        input = ain;
    }

    public void forEach(Allocation aout) {
        int n = (int) Math.ceil(radius);
        float sigma = radius / 3, sum = 0;
        float[] k = new float[2 * n + 1];
        for (int i = -n; i <= n; i++) {
            k[i + n] = (float) Math.exp(-i * i / (2 * sigma * sigma));
            sum += k[i + n];
        }
        for (int i = 0; i < k.length; i++) k[i] /= sum;
        int w = input.type.width, h = input.type.height;
        int[] tmp = new int[w * h];
        Allocation.convolve(input.pixels, tmp, w, h, k, k.length, 1);
        Allocation.convolve(tmp, aout.pixels, w, h, k, 1, k.length);
    }
}
