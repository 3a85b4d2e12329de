/*
 * Holds one feed artwork's text fields and adult flag and carries it through an Android Parcel.
 * writeToParcel writes the eight strings and then the flag, and the Parcel constructor reads them
 * back in that same order, so the two must always change together.
 */
package com.caldevel.deviantart.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One artwork of the feed; parcelled in the order of its fields.
 */
public class ArtElement implements Parcelable {
	public static final Parcelable.Creator CREATOR = new ArtElementCreator();

	public String title;
	public String link;
	public String imageUrl;
	public String contentUrl;
	public String author;
	public String authorAvatarUrl;
	public String description;
	public String copyright;
	private boolean adult;

	public ArtElement(String title, String link, String imageUrl, String contentUrl, String author,
			String authorAvatarUrl, String description, String copyright, boolean adult) {
		this.title = title;
		this.link = link;
		this.imageUrl = imageUrl;
		this.contentUrl = contentUrl;
		this.author = author;
		this.authorAvatarUrl = authorAvatarUrl;
		this.description = description;
		this.copyright = copyright;
		this.adult = adult;
	}

	/**
	 * Java evaluates these arguments left to right, which is what lines each read up with its
	 * matching write; any nonzero int becomes adult.
	 */
	public ArtElement(Parcel in) {
		this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
				in.readString(), in.readString(), in.readString(), in.readInt() != 0);
	}

	public boolean isAdult() {
		return adult;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(title);
		out.writeString(link);
		out.writeString(imageUrl);
		out.writeString(contentUrl);
		out.writeString(author);
		out.writeString(authorAvatarUrl);
		out.writeString(description);
		out.writeString(copyright);
		out.writeInt(adult ? 1 : 0);
	}
}
