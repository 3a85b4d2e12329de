package com.caldevel.wallart;

import static com.caldevel.wallart.FeedTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.caldevel.deviantart.models.ArtElement;
import com.caldevel.deviantart.utils.VerticalViewPager;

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
        while (!((ArtElement) grid.getAdapter().getItem(position)).contentUrl.endsWith(contentSuffix)) {
            position++;
        }
        grid.performItemClick(null, position, position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        WallPreviewActivity preview = Robolectric.buildActivity(WallPreviewActivity.class, intent).setup().get();
        waitFor(() -> current(preview).originalBitmap != null);
        return preview;
    }

    static WallPreviewFragment current(WallPreviewActivity preview) {
        return (WallPreviewFragment) preview.adapter.instantiateItem(preview.viewPager, preview.viewPager.getCurrentItem());
    }

    static Bitmap shown(WallPreviewFragment fragment) {
        return ((BitmapDrawable) ((ImageView) fragment.getView().findViewById(R.id.wallPreviewImageview)).getDrawable()).getBitmap();
    }

    @Test
    public void filtersChangeThePreviewAndTheButtonShowsTheOriginal() {
        WallPreviewFragment fragment = current(openPreview(".png"));
        VerticalViewPager effects = (VerticalViewPager) fragment.getView().findViewById(R.id.wallPreviewEffectsVerticalViewPager);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.wallPreviewEffects).getVisibility());

        effects.setCurrentItem(3);
        Bitmap grey = shown(fragment);
        int pixel = grey.getPixel(grey.getWidth() / 4, grey.getHeight() / 2);
        assertTrue(Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel));
        assertTrue(pixel != fragment.originalBitmap.getPixel(grey.getWidth() / 4, grey.getHeight() / 2));

        effects.setCurrentItem(4);
        Bitmap edges = shown(fragment);
        assertEquals(Color.BLACK, edges.getPixel(edges.getWidth() / 4, edges.getHeight() / 2));
        assertTrue(edges.getPixel(edges.getWidth() / 2, edges.getHeight() / 2) != Color.BLACK);

        View button = null;
        for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
            if (page != null && page.getView() != null) {
                button = page.getView().findViewById(R.id.filterPreviewButton);
            }
        }
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertSame(fragment.originalBitmap, shown(fragment));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertSame(fragment.filteredBitmap, shown(fragment));
    }
}
