package com.caldevel.wallart;

public interface FilterPreviewListener {
    /**
     * Called when the filter preview button is pressed.
     */
    void onPreviewPressed();
    /**
     * Called when the filter preview button is released.
     */
    void onPreviewReleased();
}
