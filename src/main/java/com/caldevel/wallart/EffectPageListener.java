/*
 * Page-change listener for the vertical effects pager in WallPreviewFragment, where each page
 * index is a filter id. On every selection it records the filter and makes a fresh mutable copy of
 * originalBitmap as filteredBitmap. For filter ids other than 0, the host activity applies the
 * filter to that copy, and the copy is then shown.
 */
package com.caldevel.wallart;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

class EffectPageListener implements ViewPager.OnPageChangeListener {
    final WallPreviewFragment fragment;
    private final ImageView imageView;

    EffectPageListener(WallPreviewFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public void onPageSelected(int filter) {
        fragment.currentEffect = filter;
        // Copying every time leaves originalBitmap untouched, so page 0 or a press on the preview
        // shows the unfiltered image. The host must implement BitmapResultListener, or callbacks
        // is null here.
        if (filter == 0) {
            // change the screen back to the original one
            fragment.filteredBitmap = fragment.originalBitmap.copy(fragment.originalBitmap.getConfig(), true);
            imageView.setImageBitmap(fragment.filteredBitmap);
        } else {
            // let the activity apply the selected filter to the copy
            fragment.filteredBitmap = fragment.originalBitmap.copy(fragment.originalBitmap.getConfig(), true);
            fragment.callbacks.onResult(fragment.filteredBitmap, filter);
            imageView.setImageBitmap(fragment.filteredBitmap);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
