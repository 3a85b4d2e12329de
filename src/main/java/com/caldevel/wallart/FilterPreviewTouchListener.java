/*
 * Touch listener that reports a press on ACTION_DOWN and a release on ACTION_UP or ACTION_CANCEL
 * to the filter fragment's preview listener, so a cancelled gesture also ends the preview.
 */
package com.caldevel.wallart;

import android.view.MotionEvent;
import android.view.View;

class FilterPreviewTouchListener implements View.OnTouchListener {
    final FilterFragment fragment;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (fragment.listener != null) {
                fragment.listener.onPreviewPressed();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (fragment.listener != null) {
                fragment.listener.onPreviewReleased();
            }
        }

        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs.
        return false;
    }

    FilterPreviewTouchListener(FilterFragment filterFragment) {
        fragment = filterFragment;
    }
}
