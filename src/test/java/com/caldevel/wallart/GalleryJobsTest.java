/*
 * Robolectric tests of MainActivity's gallery and navigation drawer against the local feed from
 * FeedTestSupport. Expected grid contents are never hard-coded: catalogue reads the feed's
 * catalogue file and applies the same path, age, popularity order and paging window, and titlesOf
 * turns those rows into the titles the grid should show. grid waits for the asynchronous first
 * load, and gallery resolves the fragment currently in the main container. The sort, category and
 * drawer tests check how menu picks and drawer clicks rebuild that fragment and its query
 * argument.
 */
package com.caldevel.wallart;

import static com.caldevel.wallart.FeedTestSupport.pick;
import static com.caldevel.wallart.FeedTestSupport.tapHome;
import static com.caldevel.wallart.FeedTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldevel.deviantart.models.ArtElement;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GalleryJobsTest {
    /**
     * Kept so that rotatingSetsTheColumnsWithoutRecreating can send a configuration change to the
     * same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startApp() {
        FeedTestSupport.startFeed();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private GridView grid() {
        // Polls until the grid view exists and has an adapter; only then is the first page ready
        // to read.
        waitFor(() -> activity.findViewById(R.id.preview_gridview) != null
                && ((GridView) activity.findViewById(R.id.preview_gridview)).getAdapter() != null);
        return (GridView) activity.findViewById(R.id.preview_gridview);
    }

    private static List<String> titles(GridView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.add(((ArtElement) grid.getAdapter().getItem(i)).title);
        }
        return titles;
    }

    /** The catalogue's rows in the path, newer than maxAge hours, most popular first: ids of [from, to). */
    static List<String[]> catalogue(String path, int maxAge, int from, int to) throws Exception {
        // Skips the header line. Column 1 is matched by prefix, column 5 is the age in hours, and
        // column 4 orders the rows in descending order. The [from, to) window is cut before rows
        // whose column 6 is not "0" are dropped. So a 50-row window holding three such rows yields
        // 47 rows, and the next window starts where the full 50 ended.
        return Files.readAllLines(Paths.get("stubs/feed/catalogue.tsv")).stream().skip(1)
                .map(l -> l.split("\t"))
                .filter(r -> r[1].startsWith(path) && Integer.parseInt(r[5]) <= maxAge)
                .sorted((a, b) -> Integer.parseInt(b[4]) - Integer.parseInt(a[4]))
                .skip(from).limit(to - from)
                .filter(r -> r[6].equals("0"))
                .collect(Collectors.toList());
    }

    private static List<String> titlesOf(List<String[]> rows) {
        return rows.stream().map(r -> r[2]).collect(Collectors.toList());
    }

    @Test
    public void browseShowsTheFeedsFirstPage() throws Exception {
        GridView grid = grid();
        assertEquals(titlesOf(catalogue("customization/wallpaper", Integer.MAX_VALUE, 0, 50)), titles(grid));
        assertEquals("WallArt", activity.getActionBar().getTitle());
        assertEquals(View.GONE, activity.findViewById(R.id.preview_gallery_loading).getVisibility());
        // Preview images load asynchronously, so the test waits for the first cell's image and
        // then expects the second one to be set too.
        waitFor(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.imageview_art_preview)).getDrawable() != null);
        assertNotNull(((ImageView) grid.getChildAt(1).findViewById(R.id.imageview_art_preview)).getDrawable());

        System.out.println("Action bar: " + activity.getActionBar().getTitle());
        for (String title : titles(grid)) {
            System.out.println("  " + title);
        }
        assertTrue(grid.getChildCount() > 0);
    }

    private Fragment gallery() {
        // Runs queued fragment transactions first, so that a fragment just replaced by a sort or
        // category change is the one found.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainPreviewContainer);
    }

    private static void scrollToEnd(GridView grid) {
        // 40 steps of 200 px make 8000 px in all, enough to reach the end of the loaded grid and
        // trigger the next page.
        for (int i = 0; i < 40; i++) {
            grid.scrollListBy(200);
        }
    }

    @Test
    public void scrollingNearTheEndAppendsTheNextPage() throws Exception {
        GridView grid = grid();
        View progress = activity.findViewById(R.id.preview_gallery_next_page_loading);
        for (int to : new int[] {100, 150}) {
            scrollToEnd(grid);
            assertEquals(View.VISIBLE, progress.getVisibility());
            // Each round appends the next 50-row window, so the whole list equals catalogue from 0
            // to the new end, in order and without repeats.
            List<String> expected = titlesOf(catalogue("customization/wallpaper", Integer.MAX_VALUE, 0, to));
            waitFor(() -> grid.getAdapter().getCount() >= expected.size());
            assertEquals(expected, titles(grid));
            assertEquals(View.GONE, progress.getVisibility());
        }
    }

    @Test
    public void sortMenuReloadsTheGalleryForThePeriod() throws Exception {
        int[] items = {R.id.action_sort_popular_24h, R.id.action_sort_popular_3d, R.id.action_sort_popular_1w,
                R.id.action_sort_popular_1m, R.id.action_sort_popular_all};
        // Maximum ages in hours, paired by index with the menu items above. The all-time item uses
        // Integer.MAX_VALUE, so no row is filtered by age.
        int[] ages = {24, 72, 168, 744, Integer.MAX_VALUE};
        for (int i = 0; i < 5; i++) {
            assertTrue(pick(activity, items[i]));
            assertEquals(titlesOf(catalogue("customization/wallpaper", ages[i], 0, 50)), titles(grid()));
        }
    }

    @Test
    public void queryNamesThePeriodAndTheCategory() {
        String in = "boost%3Apopular+in%3Acustomization%2Fwallpaper", age = "+max_age%3A";
        String[] ends = {age + "24h", age + "72h", age + "168h", age + "744h", ""};
        for (int i = 0; i < 5; i++) {
            // Sort index i selects the age suffix at the same index, and index 4 adds none.
            activity.onSortSelected(i);
            assertEquals(in + ends[i], gallery().getArguments().getString("query"));
        }
        activity.onSortSelected(1);
        // A category adds its encoded path segment before the age part. The All category removes
        // that segment again while keeping sort index 1.
        activity.onCategorySelected(new DrawerCategory("Vector", "vector", null));
        assertEquals(in + "%2Fvector" + ends[1], gallery().getArguments().getString("query"));
        activity.onCategorySelected(new WallpaperCategory(activity, "All", null));
        assertEquals(in + ends[1], gallery().getArguments().getString("query"));
        assertEquals("WallArt", activity.getActionBar().getTitle());
    }

    private void slide(DrawerLayout drawer, View panel, View content) {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
            // On every frame the content is shifted by half of the panel's visible width, within 1
            // px; for example, a panel right edge of 300 means a shift of 150.
            assertEquals(panel.getRight() / 2f, content.getTranslationX(), 1);
        }
    }

    @Test
    public void drawerPicksACategoryAndOpensByItselfUntilLearned() throws Exception {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.fragmentContainer);
        ListView panel = (ListView) activity.findViewById(R.id.navigation_drawer);
        View content = activity.findViewById(R.id.mainPreviewContainer);
        assertTrue(drawer.isDrawerOpen(panel));
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < panel.getCount(); i++) {
            // Rows are built straight from the adapter, so every category is read and not only the
            // rows on screen.
            View row = panel.getAdapter().getView(i, null, panel);
            names.append(((TextView) row.findViewById(R.id.categoryMenuItemName)).getText()).append(',');
        }
        assertEquals("All,3-Dimensional,Abstract,Animals & Plants,Fantasy,Fractals,HDTV & Widescreen,"
                + "Landscapes & Scenery,Macabre & Horror,Minimalistic,Other,People,Photo Manipulated,Political,"
                + "Science Fiction,Still Life,Technical,Tiles,Vector,Vehicles,Vexel,", names.toString());

        // Position 4 is Fantasy in the list above.
        panel.performItemClick(null, 4, 4);
        slide(drawer, panel, content);
        assertFalse(drawer.isDrawerVisible(panel));
        assertEquals("Fantasy", activity.getActionBar().getTitle());
        assertEquals(titlesOf(catalogue("customization/wallpaper/fantasy", Integer.MAX_VALUE, 0, 50)), titles(grid()));

        Fragment shown = gallery();
        tapHome(activity);
        slide(drawer, panel, content);
        assertTrue(drawer.isDrawerOpen(panel));
        assertFalse(activity.isFinishing());
        // Picking the category already shown keeps the same fragment instance and leaves the
        // drawer open.
        panel.performItemClick(null, 4, 4);
        assertSame(shown, gallery());
        assertTrue(drawer.isDrawerOpen(panel));
        tapHome(activity);
        slide(drawer, panel, content);
        assertFalse(drawer.isDrawerVisible(panel));
        assertFalse(activity.isFinishing());

        // Once the drawer has been used, a fresh MainActivity starts with the drawer closed.
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        assertFalse(((DrawerLayout) again.findViewById(R.id.fragmentContainer)).isDrawerOpen(Gravity.START));
    }

    @Test
    public void rotatingSetsTheColumnsWithoutRecreating() {
        GridView grid = grid();
        for (String q : new String[] {"+land", "+port"}) {
            RuntimeEnvironment.setQualifiers(q);
            // The same activity instance survives the change, and only the grid's column count
            // follows the orientation: 4 in landscape, 2 in portrait.
            controller.configurationChange();
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(activity, controller.get());
            assertEquals(q.equals("+land") ? 4 : 2, grid.getNumColumns());
        }
    }
}
