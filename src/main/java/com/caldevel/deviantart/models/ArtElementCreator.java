/*
 * Parcelable creator for ArtElement: createFromParcel rebuilds one element through the
 * ArtElement(Parcel) constructor, and newArray allocates a typed ArtElement array of the requested
 * size.
 */
package com.caldevel.deviantart.models;

import android.os.Parcel;
import android.os.Parcelable;

class ArtElementCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return readElement(source);
	}

	public ArtElement readElement(Parcel source) {
		return new ArtElement(source);
	}
	
	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public ArtElement[] createArray(int size) {
		return new ArtElement[size];
	}
}
