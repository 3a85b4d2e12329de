/*
 * Robolectric tests that drive VerticalViewPager with synthetic vertical touch gestures,
 * accessibility scroll actions and a saved-state round trip. newPager builds a three-page pager
 * laid out at 100 by 200 pixels, so one page equals 200 pixels of vertical scroll. drag sends a
 * down, evenly spaced moves and an up through touch. settle then runs the scroll to its end, and
 * assertPage checks the current item and the scroll offset together.
 */
package com.caldevel.deviantart.utils;

import static android.support.v4.view.accessibility.AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD;
import static android.support.v4.view.accessibility.AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerticalViewPagerTest {
    private Activity activity;
    private VerticalViewPager pager;
    /**
     * Filled in call order by the listener installed in setUp. states holds ViewPager scroll-state
     * constants, so 1, 2, 0 reads as dragging, settling, idle.
     */
    private final List<Integer> selected = new ArrayList<Integer>(), states = new ArrayList<Integer>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        pager = newPager(null);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) { selected.add(position); }
            public void onPageScrollStateChanged(int state) { states.add(state); }
        });
    }

    private VerticalViewPager newPager(Parcelable state) {
        VerticalViewPager p = new VerticalViewPager(activity);
        // State is restored before the adapter is attached, and currentItemSurvivesSavedState
        // relies on the pager then opening on the saved page.
        if (state != null) p.onRestoreInstanceState(state);
        p.setAdapter(new PagerAdapter() {
            public int getCount() { return 3; }
            public boolean isViewFromObject(View view, Object object) { return view == object; }
            public Object instantiateItem(ViewGroup container, int position) {
                View v = new View(container.getContext());
                container.addView(v);
                return v;
            }
            public void destroyItem(ViewGroup container, int position, Object o) { container.removeView((View) o); }
        });
        activity.setContentView(p, new ViewGroup.LayoutParams(100, 200));
        // Measured and laid out by hand at the same 100 by 200 size. This makes the page height
        // 200, so assertPage can expect a scroll offset of item times 200.
        p.measure(makeMeasureSpec(100, EXACTLY), makeMeasureSpec(200, EXACTLY));
        p.layout(0, 0, 100, 200);
        return p;
    }

    private void settle() {
        // Runs 60 frames of 16 ms, just under a second of simulated time, each followed by
        // computeScroll so the running scroll advances.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    private void drag(float from, float to, int steps, long stepMillis) {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, from);
        for (int i = 1; i <= steps; i++) {
            // Advancing the clock between moves makes the gesture last steps times stepMillis, and
            // that time together with the distance sets its speed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            touch(down, MotionEvent.ACTION_MOVE, from + (to - from) * i / steps);
        }
        touch(down, MotionEvent.ACTION_UP, to);
        settle();
    }

    private void touch(long down, int action, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 50, y, 0);
        pager.dispatchTouchEvent(e);
        e.recycle();
    }

    private void assertPage(int item) {
        assertEquals(item, pager.currentItem);
        assertEquals(item * 200, pager.getScrollY());
    }

    @Test
    public void dragsAndFlingsMoveOnePageShortDragsSnapBack() {
        // 40 px over 800 ms is a slow drag of a fifth of a page, so the pager drags, settles back
        // and selects nothing.
        drag(150, 110, 8, 100);
        assertPage(0);
        assertEquals(Arrays.asList(1, 2, 0), states);
        assertTrue(selected.isEmpty());

        // 170 px over 1.2 s covers most of a page even though it is slow, so page 1 is selected.
        drag(190, 20, 12, 100);
        assertPage(1);
        assertEquals(Arrays.asList(1), selected);

        // Only 50 px but in 50 ms, a fast downward fling that goes back one page.
        drag(60, 110, 5, 10);
        assertPage(0);
        assertEquals(Arrays.asList(1, 0), selected);
    }

    @Test
    public void staysWithinFirstAndLastPage() {
        drag(60, 190, 5, 10);
        assertPage(0);
        pager.setCurrentItem(2);
        settle();
        assertPage(2);
        // Only two of the three page views are still attached after the jump to the last page.
        assertEquals(2, pager.getChildCount());
        drag(190, 10, 5, 10);
        assertPage(2);
        assertEquals(Arrays.asList(2), selected);
    }

    @Test
    public void accessibilityScrollsOnePageAndRefusesAtTheEnds() {
        assertFalse(ViewCompat.performAccessibilityAction(pager, ACTION_SCROLL_BACKWARD, null));
        for (int item = 1; item <= 2; item++) {
            assertTrue(ViewCompat.performAccessibilityAction(pager, ACTION_SCROLL_FORWARD, null));
            settle();
            assertPage(item);
        }
        assertFalse(ViewCompat.performAccessibilityAction(pager, ACTION_SCROLL_FORWARD, null));
        assertTrue(ViewCompat.performAccessibilityAction(pager, ACTION_SCROLL_BACKWARD, null));
        settle();
        assertPage(1);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_SCROLLED);
        pager.onInitializeAccessibilityEvent(event);
        assertTrue(event.isScrollable());
        // The event reports three items, with the current page, 1, as both the from and the to
        // index.
        assertEquals(Arrays.asList(3, 1, 1), Arrays.asList(event.getItemCount(), event.getFromIndex(), event.getToIndex()));
    }

    @Test
    public void currentItemSurvivesSavedState() {
        pager.setCurrentItem(2);
        settle();
        Parcel parcel = Parcel.obtain();
        // The state is written to and read back from a real Parcel, so the CREATOR path runs and
        // not just the object in memory.
        pager.onSaveInstanceState().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        pager = newPager(VerticalViewPager.SavedState.CREATOR.createFromParcel(parcel));
        settle();
        assertPage(2);
    }
}
