/*
 * Robolectric tests of WallPreviewActivity as reached from a gallery tap. They cover the filter
 * pages, the shown artwork, swiping with its image shift, loading the next batch, the one-time
 * tutorial, the closing animations, and how GalleryFragment packs neighbouring elements into the
 * intent. openPreview goes through MainActivity, taps an item, copies the intent the tap started
 * through a Parcel, builds the preview from that copy, then waits until the current fragment has
 * its original bitmap. current and shown read the fragment and the bitmap on screen, and
 * PreviewActionsTest reuses all three helpers.
 */
package com.caldevel.wallart;

import static com.caldevel.wallart.FeedTestSupport.tapHome;
import static com.caldevel.wallart.FeedTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Menu;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldevel.deviantart.models.ArtElement;
import com.caldevel.deviantart.models.BundleArtElements;
import com.caldevel.deviantart.utils.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreviewJobsTest {
    @Before
    public void startFeed() {
        FeedTestSupport.startFeed();
    }

    /** Taps the first gallery item whose content passes the filter and starts the preview the tap asks for. */
    static WallPreviewActivity openPreview(String contentSuffix) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> ((GridView) main.findViewById(R.id.preview_gridview)).getAdapter() != null);
        GridView grid = (GridView) main.findViewById(R.id.preview_gridview);
        int position = 0;
        // Scans from position 0 for the first element whose contentUrl ends with the suffix. The
        // suffix can be a file extension or an id-and-name pair that picks out one artwork.
        while (!((ArtElement) grid.getAdapter().getItem(position)).contentUrl.endsWith(contentSuffix)) {
            position++;
        }
        grid.performItemClick(null, position, position);
        // Copying the started intent through a Parcel means its extras must survive parcelling, as
        // they do when an activity is started.
        Parcel parcel = Parcel.obtain();
        shadowOf(main).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        WallPreviewActivity preview = Robolectric.buildActivity(WallPreviewActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        // The image loads in the background. Waiting for originalBitmap makes the returned preview
        // ready for filter and menu actions.
        waitFor(() -> current(preview).originalBitmap != null);
        return preview;
    }

    static WallPreviewFragment current(WallPreviewActivity preview) {
        // Asks the adapter for the item at the pager's current position, and the tests treat what
        // it returns as the fragment on screen.
        return (WallPreviewFragment) preview.adapter.instantiateItem(preview.viewPager, preview.viewPager.getCurrentItem());
    }

    static Bitmap shown(WallPreviewFragment fragment) {
        return ((BitmapDrawable) ((ImageView) fragment.getView().findViewById(R.id.wallPreviewImageview)).getDrawable()).getBitmap();
    }

    /** Holds the Hold button of the given filter's page, checks that the original shows, lets go with the given action; returns what shows then. */
    private static Bitmap hold(WallPreviewFragment fragment, int filter, int release) {
        View button = null;
        for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
            // The last attached filter page whose argument equals filter supplies the button.
            if (page != null && page.getView() != null && page.getArguments().getInt(FilterFragment.filterArgKey) == filter) {
                button = page.getView().findViewById(R.id.filterPreviewButton);
            }
        }
        long now = SystemClock.uptimeMillis();
        // Both events share one timestamp and the point (1, 1) inside the button; pressing must
        // show the original bitmap.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertSame(fragment.originalBitmap, shown(fragment));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, release, 1, 1, 0));
        return shown(fragment);
    }

    @Test
    public void filtersChangeThePreviewAndTheButtonShowsTheOriginal() {
        WallPreviewFragment fragment = current(openPreview(".png"));
        VerticalViewPager effects = (VerticalViewPager) fragment.getView().findViewById(R.id.wallPreviewEffectsVerticalViewPager);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.wallPreviewEffects).getVisibility());
        // Filter page 0 leaves the original bitmap showing after release.
        assertSame(fragment.originalBitmap, hold(fragment, 0, MotionEvent.ACTION_UP));

        effects.setCurrentItem(3);
        Bitmap grey = shown(fragment);
        int pixel = grey.getPixel(grey.getWidth() / 4, grey.getHeight() / 2);
        // Grey means equal red, green and blue at the sample point, and the sample must also
        // differ from the original.
        assertTrue(Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel));
        assertTrue(pixel != fragment.originalBitmap.getPixel(grey.getWidth() / 4, grey.getHeight() / 2));

        effects.setCurrentItem(4);
        Bitmap edges = shown(fragment);
        // Page 4 gives black at a quarter of the width but not at the centre.
        assertEquals(Color.BLACK, edges.getPixel(edges.getWidth() / 4, edges.getHeight() / 2));
        assertTrue(edges.getPixel(edges.getWidth() / 2, edges.getHeight() / 2) != Color.BLACK);
        // Releasing brings back the very same filtered bitmap object, not a recomputed one.
        assertSame(edges, hold(fragment, 4, MotionEvent.ACTION_UP));
        // A sideways swipe makes the pager take the gesture: the button gets a cancel, not an up.
        assertSame(edges, hold(fragment, 4, MotionEvent.ACTION_CANCEL));
    }

    private static List<String[]> rows(int from, int to) throws Exception {
        return GalleryJobsTest.catalogue("customization/wallpaper", Integer.MAX_VALUE, from, to);
    }

    @Test
    public void tapInTheMiddleOpensThatArtwork() throws Exception {
        List<String[]> first = rows(0, 50);
        String[] row = first.get(24);
        // Row 24 of the first page; row columns 0 and 7, joined by a slash, select this artwork's
        // contentUrl.
        WallPreviewActivity preview = openPreview(row[0] + "/" + row[7]);
        WallPreviewFragment f = current(preview);
        View v = f.getView();
        assertEquals(first.size(), preview.getCount());
        // The pager holds exactly the first page and opens on the tapped index, 24.
        assertEquals(24, preview.viewPager.getCurrentItem());
        String text = "";
        for (int id : new int[] {R.id.wallPreviewTitle, R.id.wallPreviewAuthor, R.id.wallPreviewCopyright}) {
            text += ((TextView) v.findViewById(id)).getText() + "|";
        }
        assertEquals(row[2] + "|" + row[3] + "|Copyright " + row[3] + "|", text);
        assertEquals(160, shown(f).getWidth());
        assertEquals(View.GONE, v.findViewById(R.id.wallPreviewImageLoading).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.wallPreviewEffects).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.wallPreviewImageview).getVisibility());
        assertTrue(f.hasOptionsMenu());
        Menu menu = shadowOf(preview).getOptionsMenu();
        // The fragment contributes exactly these three items to the menu.
        assertEquals(3, menu.size());
        for (int id : new int[] {R.id.action_setImageAs, R.id.action_downloadImage, R.id.action_shareImage}) {
            assertNotNull(menu.findItem(id));
        }
        waitFor(() -> ((ImageView) v.findViewById(R.id.wallPreviewAvatar)).getDrawable() != null);
    }

    @Test
    public void swipeShiftsThePreviewsAndAppendsTheNextBatchNearTheEnd() throws Exception {
        List<String[]> first = rows(0, 50);
        WallPreviewActivity preview = openPreview(first.get(24)[0] + "/" + first.get(24)[7]);
        ViewPager pager = preview.viewPager;
        pager.beginFakeDrag();
        pager.fakeDragBy(-40);
        // A 40 px drag toward the next page shifts the current image to the right. The next page's
        // image then sits at minus half the pager width, plus the same shift, minus 5; with a 320
        // px pager and a shift of 20, that is -145.
        float shift = current(preview).getView().findViewById(R.id.wallPreviewImageview).getTranslationX();
        View next = ((WallPreviewFragment) preview.adapter.instantiateItem(pager, 25)).getView().findViewById(R.id.wallPreviewImageview);
        assertTrue(shift > 0);
        assertEquals(-pager.getWidth() / 2 + shift - 5, next.getTranslationX(), 0);
        pager.endFakeDrag();

        // The platform's action bar progress indicator, looked up by its android id name.
        View progress = preview.findViewById(preview.getResources().getIdentifier("progress_circular", "id", "android"));
        assertEquals(View.GONE, progress.getVisibility());
        // Jumping without animation to index 43 of the first page starts loading the next batch,
        // so the indicator becomes visible.
        pager.setCurrentItem(43, false);
        assertEquals(first.get(43)[2], ((TextView) current(preview).getView().findViewById(R.id.wallPreviewTitle)).getText());
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> preview.getCount() > first.size());
        assertEquals(View.GONE, progress.getVisibility());
        List<String> added = new ArrayList<>();
        for (int i = first.size(); i < preview.getCount(); i++) {
            added.add(preview.adapter.titleAt(i));
        }
        // The appended titles are exactly the next catalogue window after the first page.
        assertEquals(rows(first.size(), first.size() + 50).stream().map(r -> r[2]).collect(Collectors.toList()), added);

        // Passing through the second-to-last page to the last one leaves the last image unshifted.
        pager.setCurrentItem(preview.getCount() - 2, false);
        pager.setCurrentItem(preview.getCount() - 1, false);
        assertEquals(0, current(preview).getView().findViewById(R.id.wallPreviewImageview).getTranslationX(), 0);
    }

    @Test
    public void tutorialShowsOnceAndATapHidesItForGood() {
        WallPreviewActivity preview = openPreview(".png");
        View tutorial = preview.findViewById(R.id.wallPreviewTutorial);
        assertEquals(View.VISIBLE, tutorial.getVisibility());
        tutorial.performClick();
        assertEquals(View.GONE, tutorial.getVisibility());
        // A second activity with the same intent no longer shows the tutorial, so the tap is
        // remembered beyond the first activity.
        WallPreviewActivity later = Robolectric.buildActivity(WallPreviewActivity.class, preview.getIntent()).setup().get();
        assertEquals(View.GONE, later.findViewById(R.id.wallPreviewTutorial).getVisibility());
    }

    @Test
    public void backAndUpCloseThePreviewWithTheSlideOut() {
        WallPreviewActivity back = openPreview(".png");
        // Two previews with the same intent, one closed by Back and one by the action bar Home.
        WallPreviewActivity up = Robolectric.buildActivity(WallPreviewActivity.class, back.getIntent()).setup().get();
        back.onBackPressed();
        tapHome(up);
        for (WallPreviewActivity preview : new WallPreviewActivity[] {back, up}) {
            assertTrue(preview.isFinishing());
            assertEquals(R.anim.slide_in_right, shadowOf(preview).getPendingTransitionEnterAnimationResourceId());
            assertEquals(R.anim.slide_out_right, shadowOf(preview).getPendingTransitionExitAnimationResourceId());
        }
    }

    @Test
    public void pageExtrasHoldUpToFiftyNeighboursOnEachSide() {
        GalleryFragment gallery = new GalleryFragment();
        Bundle args = new Bundle();
        args.putString("query", "q");
        gallery.setArguments(args);
        List<ArtElement> list = new ArrayList<>();
        for (int i = 0; i < 120; i++) {
            // Elements are titled by their index, so the titles show which slice of the list was
            // packed.
            list.add(new ArtElement("" + i, null, null, null, null, null, null, null, false));
        }
        // clicked, offset, position, size
        for (int[] c : new int[][] {{0, 0, 0, 51}, {70, 20, 50, 100}, {119, 69, 50, 51}}) {
            Intent intent = new Intent();
            // Packs a window of up to 50 elements on each side of the clicked one. Clicked 70
            // gives offset 20 and position 50, elements 20 to 119, 100 in all, since only 49
            // follow it. Clicked 0 gives 0 to 50, and clicked 119 gives 69 to 119.
            gallery.putPageExtras(intent, list, c[0], 50);
            BundleArtElements page = intent.getParcelableExtra(WallPreviewActivity.EXTRA_WALL_DATA);
            assertEquals(c[1], intent.getIntExtra(WallPreviewActivity.EXTRA_WALL_DATA_OFFSET, -1));
            assertEquals(c[2], intent.getIntExtra(WallPreviewActivity.EXTRA_WALL_DATA_POSITION, -1));
            assertEquals(c[3], page.getSize());
            // The first packed element is the one at the offset, and the element at the position
            // is the clicked one.
            assertEquals("" + c[1], page.getElement(0).title);
            assertEquals("" + c[0], page.getElement(c[2]).title);
            assertEquals("q", intent.getStringExtra(WallPreviewActivity.EXTRA_WALL_DATA_QUERY));
        }
    }
}
