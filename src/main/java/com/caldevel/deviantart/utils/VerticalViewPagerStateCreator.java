/*
 * Lets the parcel machinery rebuild VerticalViewPager.SavedState objects and their arrays, passing
 * the supplied class loader through to the SavedState constructor.
 */
package com.caldevel.deviantart.utils;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

class VerticalViewPagerStateCreator implements ParcelableCompatCreatorCallbacks<VerticalViewPager.SavedState> {
    public VerticalViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new VerticalViewPager.SavedState(in, loader);
    }
    public VerticalViewPager.SavedState[] newArray(int size) {
        return new VerticalViewPager.SavedState[size];
    }
}
