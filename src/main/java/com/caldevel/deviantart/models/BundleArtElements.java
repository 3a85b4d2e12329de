/*
 * Parcelable wrapper around a list of ArtElement objects, written and read as one typed list so
 * the whole list can be parceled at once.
 */
package com.caldevel.deviantart.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BundleArtElements implements Parcelable{
	private List<ArtElement> elements;
	public static String TAG = "BundleArtElements";
	
	public static final Parcelable.Creator CREATOR = new BundleArtElementsCreator();
	
	public BundleArtElements(){
		elements = new ArrayList<ArtElement>();
	}
	
	public BundleArtElements(List elements){
		// Keeps the given list itself, not a copy, so addElements also grows the caller's list.
		this.elements = elements;
	}
	
	public BundleArtElements(Parcel in){
		// this() creates the empty list first, since readTypedList fills an existing list.
		this();
		readFromParcel(in);
	}
	
	public ArtElement getElement(int position){
		return elements.get(position);
	}
	
	public int getSize() {
		return elements.size();
	}
	
	@SuppressWarnings("unchecked")
	public void addElements(List elements){
		// Each element is cast as it is iterated; a non-ArtElement entry throws
		// ClassCastException.
		for(ArtElement a: (List<ArtElement>) elements){
			this.elements.add(a);
		}
	}

	///////////////
	//           //
	// PARCELING //
	//           //
	///////////////
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeTypedList(elements);
	}
	
	private void readFromParcel(Parcel in) {
		in.readTypedList(this.elements, ArtElement.CREATOR);
	}
}
