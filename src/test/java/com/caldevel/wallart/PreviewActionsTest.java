/*
 * Robolectric tests of the preview's action bar actions and of ads, reusing openPreview, current
 * and shown from PreviewJobsTest to open a real preview first. Set-as and share must go through a
 * chooser whose target carries a content URI matching URI. Download must write the filtered image
 * under the public Pictures folder, ask the media scanner to scan it and show a toast. The ad
 * tests read the banner container and the interstitial state of BaseAdActivity. ViewToast is
 * installed for the whole class so that toasts have a view whose background can be checked.
 */
package com.caldevel.wallart;

import static com.caldevel.wallart.FeedTestSupport.pick;
import static com.caldevel.wallart.PreviewJobsTest.current;
import static com.caldevel.wallart.PreviewJobsTest.openPreview;
import static com.caldevel.wallart.PreviewJobsTest.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.caldevel.deviantart.models.ArtElement;
import com.caldevel.deviantart.utils.BitmapSaver;
import com.caldevel.deviantart.utils.VerticalViewPager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PreviewActionsTest.ViewToast.class)
public class PreviewActionsTest {
    /**
     * A regular expression: the provider authority with literal dots, followed by a path of digits
     * only.
     */
    static final String URI = "content://com\\.caldevel\\.wallart\\.provider/\\d+";

    /** A toast with a text view, as the platform gives below targetSdk 30. */
    @Implements(Toast.class)
    public static class ViewToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context c, CharSequence text, int d) {
            Toast t = ShadowToast.makeText(c, text, d);
            TextView v = new TextView(c);
            v.setText(text);
            // Without this view, the download test could not read the toast's background color.
            t.setView(v);
            return t;
        }
    }

    @Before
    public void startFeed() {
        FeedTestSupport.startFeed();
    }

    private static Intent choose(WallPreviewActivity p, int item) {
        assertTrue(pick(p, item));
        Intent chooser = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real request in EXTRA_INTENT, and callers assert on that inner
        // intent.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void assertLooksLike(Bitmap want, Bitmap got) {
        assertEquals(want.getWidth(), got.getWidth());
        assertEquals(want.getHeight(), got.getHeight());
        // Samples the middle row at a quarter and at three quarters of the width; for a 100 px
        // wide image, x is 25 and then 75.
        for (int x = want.getWidth() / 4; x < want.getWidth(); x += want.getWidth() / 2) {
            int a = want.getPixel(x, want.getHeight() / 2), b = got.getPixel(x, want.getHeight() / 2);
            for (int s = 0; s < 24; s += 8) {
                // Compares the three low bytes of each ARGB pixel (blue, green and red) and allows
                // a difference of up to 7 each, so lossy JPEG passes; alpha is not compared.
                assertTrue(Math.abs((a >> s & 255) - (b >> s & 255)) < 8);
            }
        }
    }

    /** Downloads the shown image; returns the file it should be written to. */
    private static File download(WallPreviewActivity p, String filter) {
        assertTrue(pick(p, R.id.action_downloadImage));
        String url = ((ArtElement) current(p).getArguments().getParcelable(WallPreviewFragment.ARG_WALL_DATA)).contentUrl;
        // The file name joins the filter name and the last path segment of the element's
        // contentUrl, inside a subfolder of Pictures.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "WallArt/" + filter + "_" + url.substring(url.lastIndexOf('/') + 1));
    }

    /** The second byte: 'P' for PNG, 0xD8 for JPEG. */
    private static byte magic(File f) throws Exception {
        return Files.readAllBytes(f.toPath())[1];
    }

    @Test
    public void setAsOffersTheShownImageThroughTheProvider() throws Exception {
        WallPreviewActivity p = openPreview(".jpg");
        Intent i = choose(p, R.id.action_setImageAs);
        assertEquals(Intent.ACTION_ATTACH_DATA, i.getAction());
        assertTrue(i.getDataString().matches(URI));
        // The files directory holds exactly the one file that the URI's last segment names.
        assertArrayEquals(new String[] {i.getData().getLastPathSegment()}, p.getFilesDir().list());
        assertLooksLike(shown(current(p)), BitmapFactory.decodeStream(p.getContentResolver().openInputStream(i.getData())));
    }

    @Test
    public void shareSendsTheProvidersUri() {
        Intent i = choose(openPreview(".jpg"), R.id.action_shareImage);
        assertEquals(Intent.ACTION_SEND, i.getAction());
        assertEquals("image/jpeg", i.getType());
        assertTrue(i.getParcelableExtra(Intent.EXTRA_STREAM).toString().matches(URI));
    }

    @Test
    public void downloadWritesTheFilteredImageScansItAndToasts() throws Exception {
        WallPreviewActivity p = openPreview(".png");
        ((VerticalViewPager) current(p).getView().findViewById(R.id.wallPreviewEffectsVerticalViewPager)).setCurrentItem(2);
        // Effects page 2 is the filter named Emboss in the file name. The PNG source stays PNG and
        // matches the filtered bitmap pixel for pixel.
        File f = download(p, "Emboss");
        assertEquals('P', magic(f));
        assertTrue(current(p).filteredBitmap.sameAs(BitmapFactory.decodeFile(f.getPath())));
        List<Intent> sent = shadowOf(p.getApplication()).getBroadcastIntents();
        // The media scan is the most recent broadcast, and it names the written file.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
        assertEquals(Uri.fromFile(f), sent.get(sent.size() - 1).getData());
        assertEquals(p.getString(R.string.imageDownloaded), ShadowToast.getTextOfLatestToast());
        assertEquals(p.getResources().getColor(R.color.actionbar_background),
                ((ColorDrawable) ShadowToast.getLatestToast().getView().getBackground()).getColor());
    }

    @Test
    public void downloadOfAnUnfilteredJpegNamesItOriginal() throws Exception {
        WallPreviewActivity p = openPreview(".jpg");
        File f = download(p, "Original");
        // The unfiltered JPEG keeps its JPEG encoding, so its pixels are only compared
        // approximately.
        assertEquals((byte) 0xD8, magic(f));
        assertLooksLike(current(p).originalBitmap, BitmapFactory.decodeFile(f.getPath()));
    }

    @Test
    public void saverKeepsTheLastFileAndProviderServesNumbersOnly() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        BitmapSaver.saveBitmap(c, b, "content://x");
        // Separates the two saves by a few milliseconds.
        Thread.sleep(5);
        Uri u = BitmapSaver.saveBitmap(c, b, "content://x");
        // Only the file from the second save remains in the files directory.
        assertArrayEquals(new String[] {u.getLastPathSegment()}, c.getFilesDir().list());
        // A name containing a non-digit character is refused: the provider gives no stream for it.
        assertNull(c.getContentResolver().openInputStream(Uri.parse("content://com.caldevel.wallart.provider/" + u.getLastPathSegment() + "x")));
    }

    private static void assertAds(BaseAdActivity a, int banner, boolean interstitial) {
        // Idling runs whatever the activity posted to the main looper before the visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(banner, a.findViewById(R.id.adContainer).getVisibility());
        a.showInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        // The interstitial counts as shown only when it exists and reports wasShown.
        assertEquals(interstitial, a.interstitialAd != null && a.interstitialAd.wasShown());
    }

    @Test
    public void adsShowOnceLoaded() {
        // The activity is created but not resumed, and the looper has not run yet, so the banner
        // starts hidden; assertAds then expects it to be visible.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(View.GONE, m.findViewById(R.id.adContainer).getVisibility());
        assertAds(m, View.VISIBLE, true);
        assertAds(openPreview(".jpg"), View.VISIBLE, true);
    }

    @Test
    public void noAdsWhenNoAdsIsBought() {
        // Committed synchronously before any activity is built, so both activities see the
        // preference from the start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("no_ads_subs", true).commit();
        assertAds(Robolectric.setupActivity(MainActivity.class), View.GONE, false);
        assertAds(openPreview(".jpg"), View.GONE, false);
    }
}
