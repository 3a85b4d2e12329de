// Stand-in for the RenderScript support library's Type: a 2D size.
package android.support.v8.renderscript;

/**
 * Only this package can read the size; the library's getX and getY are absent.
 */
public class Type {
    final int width;
    final int height;

    Type(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
