/*
 * Writes two ArtElements through BundleArtElements into a Parcel and reads them back. It checks
 * every field and the flag of a full element, and checks that null strings and false survive for a
 * sparse one.
 */
package com.caldevel.deviantart.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Parcel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {
    @Test
    public void artElementsSurviveAParcelInOrder() {
        Parcel parcel = Parcel.obtain();
        new BundleArtElements(Arrays.asList(new ArtElement("t", "l", "i", "c", "a", "av", "d", "cr", true),
                new ArtElement("u", null, null, null, null, null, null, null, false))).writeToParcel(parcel, 0);
        // Rewinds to the start, since reading from the write position would find no data.
        parcel.setDataPosition(0);
        BundleArtElements back = (BundleArtElements) BundleArtElements.CREATOR.createFromParcel(parcel);
        ArtElement a = back.getElement(0), b = back.getElement(1);
        assertEquals(2, back.getSize());
        assertEquals(Arrays.asList("t", "l", "i", "c", "a", "av", "d", "cr", true),
                Arrays.asList(a.title, a.link, a.imageUrl, a.contentUrl, a.author, a.authorAvatarUrl, a.description, a.copyright, a.isAdult()));
        // Nulls come back as null, not as empty strings.
        assertEquals(Arrays.asList("u", null, null, false), Arrays.asList(b.title, b.link, b.copyright, b.isAdult()));
    }
}
