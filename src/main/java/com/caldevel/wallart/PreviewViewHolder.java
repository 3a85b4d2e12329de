package com.caldevel.wallart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Use this class and an instance method to cache the views, then use those cached views
 * instead of calling findViewbyId every time
 */
class PreviewViewHolder {

    /**
     * Root view of the row; it holds this holder as its tag.
     */
    View itemView;
    ImageView imageView;
    TextView titleView;

    PreviewViewHolder() {}
}
