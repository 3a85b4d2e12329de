// Stand-in for the RenderScript support library (not served here): scripts run in plain Java.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    private RenderScript() {
    }

    /**
     * The Context is ignored and no native context is set up, so this never fails.
     */
    public static RenderScript create(Context context) {
        return new RenderScript();
    }
}
