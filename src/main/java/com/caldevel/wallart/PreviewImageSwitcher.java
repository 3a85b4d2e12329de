package com.caldevel.wallart;

import android.widget.ImageView;

/**
 * Shows the unfiltered bitmap while the filter preview is held and restores the filtered one on
 * release. Both bitmaps are read from the fragment at the time of the event.
 */
class PreviewImageSwitcher implements FilterPreviewListener
{
    private final ImageView imageView;
    final WallPreviewFragment fragment;
    PreviewImageSwitcher(WallPreviewFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public void onPreviewPressed() {
        imageView.setImageBitmap(fragment.originalBitmap);
    }

    @Override
    public void onPreviewReleased() {
        imageView.setImageBitmap(fragment.filteredBitmap);
    }
}
