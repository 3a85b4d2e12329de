/*
 * Ad listener that sets a view, supplied at construction, to VISIBLE once the ad reports it has
 * loaded.
 */
package com.caldevel.wallart;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class AdLoadedVisibilityListener extends AdListener {
    final BaseAdActivity owner;
    private final View view;

    @Override
    public void onAdLoaded() {
        view.setVisibility(View.VISIBLE);
    }

    AdLoadedVisibilityListener(BaseAdActivity baseAdActivity, View listenerView) {
        owner = baseAdActivity;
        view = listenerView;
    }
}
