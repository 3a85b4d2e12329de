/*
 * Layout parameters for VerticalViewPager children, carrying a gravity read from XML plus pager
 * bookkeeping fields for decor status, weight, position and child index.
 */
package com.caldevel.deviantart.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

public class PagerLayoutParams extends ViewGroup.LayoutParams {

    public boolean isDecor;

    /**
     * Gravity read from the layout attributes; defaults to {@link Gravity#TOP}.
     */
    public int gravity;

    float weight = 0.f;

    int position;

    int childIndex;
    
    boolean needsMeasure;

    public PagerLayoutParams() {
        // Defaults fill the parent in both dimensions.
        super(FILL_PARENT, FILL_PARENT);
    }

    public PagerLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, VerticalViewPager.LAYOUT_ATTRS);
        // Index 0 of the pager's LAYOUT_ATTRS is read as an integer gravity; the array is recycled
        // afterwards as TypedArray requires.
        gravity = a.getInteger(0, Gravity.TOP);
        a.recycle();
    }
}
