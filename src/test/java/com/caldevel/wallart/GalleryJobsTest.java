package com.caldevel.wallart;

import static com.caldevel.wallart.FeedTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.caldevel.deviantart.models.ArtElement;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryJobsTest {
    private MainActivity activity;

    @Before
    public void startApp() {
        FeedTestSupport.startFeed();
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private GridView grid() {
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
        waitFor(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.imageview_art_preview)).getDrawable() != null);
        assertNotNull(((ImageView) grid.getChildAt(1).findViewById(R.id.imageview_art_preview)).getDrawable());

        System.out.println("Action bar: " + activity.getActionBar().getTitle());
        for (String title : titles(grid)) {
            System.out.println("  " + title);
        }
        assertTrue(grid.getChildCount() > 0);
    }
}
