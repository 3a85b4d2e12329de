/*
 * Ad listener that shows the owner activity's interstitial ad as soon as that ad finishes loading.
 */
package com.caldevel.wallart;

import com.google.android.gms.ads.AdListener;

class AdLoadedShowListener extends AdListener {
    final BaseAdActivity owner;

    AdLoadedShowListener(BaseAdActivity baseAdActivity) {
        owner = baseAdActivity;
    }

    @Override
    public void onAdLoaded() {
        owner.interstitialAd.show();
    }
}
