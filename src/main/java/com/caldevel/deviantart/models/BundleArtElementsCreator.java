/*
 * Parcelable creator for BundleArtElements: createFromParcel delegates to the
 * BundleArtElements(Parcel) constructor, which reads the typed element list, and newArray
 * allocates a typed array.
 */
package com.caldevel.deviantart.models;

import android.os.Parcel;
import android.os.Parcelable;

class BundleArtElementsCreator implements Parcelable.Creator{

	@Override
	public Object createFromParcel(Parcel source) {
		return readBundle(source);
	}

	public BundleArtElements readBundle(Parcel source) {
		return new BundleArtElements(source);
	}
	
	@Override
	public Object[] newArray(int size) {
		return createBundleArray(size);
	}

	public BundleArtElements[] createBundleArray(int size) {
		return new BundleArtElements[size];
	}
	
}
