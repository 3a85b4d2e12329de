// Stand-in for play-services-ads' AdListener (not served here).
package com.google.android.gms.ads;

/**
 * Only onAdLoaded exists here; the library's other callbacks are absent.
 */
public class AdListener {
    public void onAdLoaded() {
    }
}
