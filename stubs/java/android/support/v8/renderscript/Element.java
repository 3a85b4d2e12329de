// Stand-in for the RenderScript support library's Element: only U8_4, held as ARGB ints.
package android.support.v8.renderscript;

public class Element {
    private static final Element U8_4 = new Element();

    private Element() {
    }

    /**
     * One instance serves every context here; the library keeps one per RenderScript.
     */
    public static Element U8_4(RenderScript rs) {
        return U8_4;
    }
}
