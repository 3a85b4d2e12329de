/*
 * Lays the adapter's pages out top to bottom, with page n at n times the pager height, and shows
 * one page by moving scrollY. A drag moves scrollY only as far as the neighbouring pages. On
 * release, the chosen page goes to setCurrentItemInternal, which calls populate to create or
 * destroy pages through the adapter and then either jumps or starts the Scroller. computeScroll
 * advances the Scroller each frame until completeScroll ends the settle. Decor children are not
 * pages and are kept over the visible window by gravity. Until the first layout after an adapter
 * is set, page changes are only recorded, and onLayout applies them.
 */
package com.caldevel.deviantart.utils;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Pages the adapter's pages vertically, one page filling the pager; keeps one page on each side of the current one.
 */
public class VerticalViewPager extends ViewGroup {
    static final int[] LAYOUT_ATTRS = { android.R.attr.layout_gravity };
    /**
     * Both are in dp; the constructor scales them by density, e.g. density 2 gives 800 px/s and 50
     * px.
     */
    private static final int MIN_FLING_VELOCITY = 400, MIN_DISTANCE_FOR_FLING = 25; // dp

    PagerAdapter adapter;
    int currentItem;
    OnAdapterChangeListener adapterChangeListener;
    /**
     * Pages the adapter has instantiated, normally the current one and one on each side; populate
     * sorts this list with itemComparator.
     */
    private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
    private final ItemPositionComparator itemComparator = new ItemPositionComparator();
    /**
     * Reused between calls of getChildDrawingOrder, so the sorted order is built once per drawing
     * pass rather than once per child.
     */
    private final ArrayList<View> drawingOrder = new ArrayList<View>();
    private final ChildLayoutComparator childComparator = new ChildLayoutComparator();
    private final PagerDataObserver observer = new PagerDataObserver(this);
    private final EndScrollRunnable endScrollRunnable = new EndScrollRunnable(this);
    private final Scroller scroller;
    private final int touchSlop, minimumVelocity, maximumVelocity, flingDistance;
    private ViewPager.OnPageChangeListener listener;
    private int scrollState;
    /**
     * firstLayout is true from setAdapter until onLayout, and while it holds,
     * setCurrentItemInternal only records the page; inLayout tells addView that pages are being
     * added from onMeasure.
     */
    private boolean firstLayout = true, inLayout, isBeingDragged, isUnableToDrag;
    private float initialMotionX, initialMotionY, lastMotionY;
    private int activePointerId = -1;
    private VelocityTracker velocityTracker;
    /**
     * -1 means no saved position is waiting for an adapter; the two fields below belong with it.
     */
    private int restoredCurItem = -1;
    private Parcelable restoredAdapterState;
    private ClassLoader restoredClassLoader;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new DecelerateQuintInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = configuration.getScaledPagingTouchSlop();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        minimumVelocity = (int) (MIN_FLING_VELOCITY * density);
        flingDistance = (int) (MIN_DISTANCE_FOR_FLING * density);
        // Without this, getChildDrawingOrder would not be called.
        setChildrenDrawingOrderEnabled(true);
        ViewCompat.setAccessibilityDelegate(this, new PagerAccessibilityDelegate(this));
    }

    public void setAdapter(PagerAdapter newAdapter) {
        PagerAdapter oldAdapter = adapter;
        // The old adapter's pages are destroyed inside one startUpdate/finishUpdate pair; then
        // only non-decor children are removed and the pager returns to page 0.
        if (oldAdapter != null) {
            oldAdapter.unregisterDataSetObserver(observer);
            oldAdapter.startUpdate(this);
            for (ItemInfo ii : items) {
                oldAdapter.destroyItem(this, ii.position, ii.item);
            }
            oldAdapter.finishUpdate(this);
            items.clear();
            for (int i = getChildCount() - 1; i >= 0; i--) {
                if (!((PagerLayoutParams) getChildAt(i).getLayoutParams()).isDecor) {
                    removeViewAt(i);
                }
            }
            currentItem = 0;
            scrollTo(0, 0);
        }
        adapter = newAdapter;
        // Makes the next page change wait for layout, when the height is known.
        firstLayout = true;
        if (newAdapter != null) {
            newAdapter.registerDataSetObserver(observer);
            // State restored before any adapter existed is applied to the first adapter set and
            // then cleared, so it is used only once.
            if (restoredCurItem >= 0) {
                newAdapter.restoreState(restoredAdapterState, restoredClassLoader);
                setCurrentItemInternal(restoredCurItem, false, 0);
                restoredCurItem = -1;
                restoredAdapterState = null;
                restoredClassLoader = null;
            }
            requestLayout();
        }
        // Setting the same adapter again sends no notification.
        if (adapterChangeListener != null && oldAdapter != newAdapter) {
            adapterChangeListener.onAdapterChanged(oldAdapter, newAdapter);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int item) {
        // Animates only once the pager has been laid out; before that there is nothing on screen
        // to scroll.
        setCurrentItemInternal(item, !firstLayout, 0);
    }

    void setCurrentItemInternal(int item, boolean smooth, int velocity) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        // Clamps into the adapter's range, e.g. with 5 pages, item 9 becomes 4 and -2 becomes 0;
        // an absent or empty adapter makes the call do nothing.
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean selected = item != currentItem;
        // Before the first layout, getHeight() cannot give a scroll offset, so the page is stored
        // and onLayout scrolls to it.
        if (firstLayout) {
            currentItem = item;
            if (selected && listener != null) {
                listener.onPageSelected(item);
            }
            requestLayout();
            return;
        }
        // Creates the target page and its neighbours before any scrolling, so they exist by the
        // time they come into view.
        populate(item);
        // The page top, e.g. item 3 at height 800 gives 2400.
        int y = item * getHeight();
        if (smooth) {
            smoothScrollTo(y, velocity);
        }
        if (selected && listener != null) {
            listener.onPageSelected(item);
        }
        if (!smooth) {
            // Ends any settle that is still running, synchronously, so the Scroller cannot
            // overwrite the jump below.
            completeScroll(false);
            scrollTo(0, y);
            pageScrolled(y);
        }
    }

    void setScrollState(int state) {
        // The listener hears only real changes, not repeats of the same state.
        if (scrollState != state) {
            scrollState = state;
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }
    }

    boolean canScrollInDirection(int direction) {
        if (adapter == null) {
            return false;
        }
        int y = getScrollY();
        // A negative direction means upward, possible while scrollY is above 0; a positive one
        // means downward, possible until the last page's top, e.g. 4 pages of height 800 stop at
        // 2400.
        return direction < 0 ? y > 0 : direction > 0 && y < (adapter.getCount() - 1) * getHeight();
    }

    void populate() {
        populate(currentItem);
    }

    private void populate(int newCurrentItem) {
        // currentItem is set even when the method returns early, so a page chosen before
        // attachment is kept for later.
        currentItem = newCurrentItem;
        if (adapter == null || getWindowToken() == null) {
            return;
        }
        adapter.startUpdate(this);
        // The window of pages to keep, e.g. current 0 of 5 gives 0..1 and current 2 gives 1..3; an
        // empty adapter gives first 0 and last -1, so nothing is kept or created.
        int first = Math.max(0, currentItem - 1), last = Math.min(adapter.getCount() - 1, currentItem + 1);
        // Walks backwards so that removing an entry does not skip the next one.
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            if (ii.position < first || ii.position > last) {
                items.remove(i);
                adapter.destroyItem(this, ii.position, ii.item);
            }
        }
        for (int pos = first; pos <= last; pos++) {
            if (infoForPosition(pos) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = pos;
                // offset equals position here; onLayout multiplies it by the height to place the
                // page.
                ii.offset = pos;
                ii.item = adapter.instantiateItem(this, pos);
                items.add(ii);
            }
        }
        Collections.sort(items, itemComparator);
        ItemInfo cur = infoForPosition(currentItem);
        // cur is null when no page exists for currentItem, as with an empty adapter.
        adapter.setPrimaryItem(this, currentItem, cur != null ? cur.item : null);
        adapter.finishUpdate(this);
        // Copies each page child's position into its layout params after the window has moved;
        // decor children have no item.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            PagerLayoutParams lp = (PagerLayoutParams) child.getLayoutParams();
            ItemInfo ii = lp.isDecor ? null : infoForChild(child);
            if (ii != null) {
                lp.position = ii.position;
            }
        }
    }

    void dataSetChanged() {
        int newCurrentItem = currentItem;
        // Also counts as changed when fewer pages are held than min(3, count), e.g. one held page
        // after the count grows from 1 to 4, so that populate fills the window.
        boolean changed = items.size() < Math.min(3, adapter.getCount());
        adapter.startUpdate(this);
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            int pos = adapter.getItemPosition(ii.item);
            // POSITION_UNCHANGED leaves the page alone, POSITION_NONE destroys it, and any other
            // value moves it; if the moved page was the current one, the current page follows it.
            if (pos == PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            changed = true;
            if (pos == PagerAdapter.POSITION_NONE) {
                items.remove(i);
                adapter.destroyItem(this, ii.position, ii.item);
            } else {
                if (ii.position == currentItem) {
                    newCurrentItem = pos;
                }
                ii.position = pos;
                ii.offset = pos;
            }
        }
        adapter.finishUpdate(this);
        if (changed) {
            // Re-clamps the page against the new count and jumps there without animation.
            setCurrentItemInternal(newCurrentItem, false, 0);
            requestLayout();
        }
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            // Matches through adapter.isViewFromObject rather than by child index, since the
            // adapter decides which object each view belongs to.
            if (adapter.isViewFromObject(child, ii.item)) {
                return ii;
            }
        }
        return null;
    }

    private void smoothScrollTo(int y, int velocity) {
        int sy = getScrollY(), dy = y - sy;
        // Already at the target: there is no animation, but the window is repopulated and the
        // state returns to idle.
        if (dy == 0) {
            completeScroll(false);
            populate();
            setScrollState(ViewPager.SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(ViewPager.SCROLL_STATE_SETTLING);
        velocity = Math.abs(velocity);
        // With a velocity, this is four times the milliseconds that speed needs for the distance,
        // e.g. 400 px at 2000 px/s gives 800. Without one, it is 100 ms plus 100 for each page
        // height covered, e.g. a full page gives 200. Either is capped at 600 ms.
        int duration = velocity > 0 ? 4 * Math.round(1000f * Math.abs(dy) / velocity)
                : (int) ((Math.abs(dy) / (float) getHeight() + 1) * 100);
        scroller.startScroll(0, sy, 0, dy, Math.min(duration, 600));
        // Schedules a redraw so that computeScroll runs on the next frame.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private void completeScroll(boolean postEvents) {
        // Only a settling scroll is ended; calls at any other time do nothing.
        if (scrollState != ViewPager.SCROLL_STATE_SETTLING) {
            return;
        }
        scroller.abortAnimation();
        // abortAnimation moves the Scroller to its end point, so this is the target, applied here
        // in case a frame did not reach it.
        int y = scroller.getCurrY();
        if (getScrollY() != y) {
            scrollTo(0, y);
            pageScrolled(y);
        }
        // When called from computeScroll, which runs while drawing, the end work is posted to the
        // next animation frame; other callers run it at once.
        if (postEvents) {
            ViewCompat.postOnAnimation(this, endScrollRunnable);
        } else {
            endScrollRunnable.run();
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller has frames left, this applies the next offset and asks for another
        // frame; afterwards, completeScroll(true) closes the settle once, since it ignores calls
        // when not settling.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            if (getScrollY() != y) {
                scrollTo(0, y);
                pageScrolled(y);
            }
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            completeScroll(true);
        }
    }

    private void pageScrolled(int y) {
        int h = getHeight();
        // Decor follows every scroll change so that it stays still on screen.
        layoutDecor(y);
        // Reports the page index, fraction and pixel remainder, e.g. y 1000 at height 800 gives
        // page 1, 0.25 and 200; the height check skips the report before layout, when the division
        // would fail.
        if (listener != null && h > 0) {
            listener.onPageScrolled(y / h, (y % h) / (float) h, y % h);
        }
    }

    private void layoutDecor(int y) {
        Rect out = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            PagerLayoutParams lp = (PagerLayoutParams) child.getLayoutParams();
            if (lp.isDecor) {
                // The rectangle is the visible window at scroll y, so gravity places the decor
                // relative to the screen, not to the first page.
                Gravity.apply(lp.gravity, child.getMeasuredWidth(), child.getMeasuredHeight(),
                        new Rect(0, y, getWidth(), y + getHeight()), out);
                child.layout(out.left, out.top, out.right, out.bottom);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The pager takes whatever size the specs offer; pages are then measured to exactly that
        // size.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int ws = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int hs = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        // populate runs here so that new pages exist before measuring; inLayout makes addView use
        // addViewInLayout, which does not request another layout from inside measure.
        inLayout = true;
        populate();
        inLayout = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (((PagerLayoutParams) child.getLayoutParams()).isDecor) {
                // Decor is measured with the pager's exact size as the parent specs, so its own
                // layout params decide its size.
                measureChild(child, ws, hs);
            } else {
                child.measure(ws, hs);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = ((PagerLayoutParams) child.getLayoutParams()).isDecor ? null : infoForChild(child);
            if (ii != null && child.getVisibility() != GONE) {
                // The page top comes from its offset, e.g. offset 2 at height 800 gives 1600.
                int top = (int) (ii.offset * h);
                child.layout(0, top, w, top + h);
            }
        }
        // When idle, the scroll is recomputed from the current page, which keeps up with a height
        // change, e.g. page 2 at a new height of 600 goes to 1200; during a drag or settle, the
        // live scroll is kept.
        int y = scrollState == ViewPager.SCROLL_STATE_IDLE ? currentItem * h : getScrollY();
        // The first layout always scrolls and reports, even at 0, so listeners and decor get a
        // first position.
        if (firstLayout || y != getScrollY()) {
            scrollTo(0, y);
            pageScrolled(y);
        } else {
            layoutDecor(y);
        }
        // From here on, setCurrentItem animates and page changes no longer wait for layout.
        firstLayout = false;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The order is rebuilt at the start and end of a pass, and whenever the child count has
        // changed, then looked up by index for the children in between.
        if (i == 0 || i == childCount - 1 || drawingOrder.size() != childCount) {
            drawingOrder.clear();
            for (int j = 0; j < childCount; j++) {
                // Storing each child's index lets the sorted list map a drawing slot back to a
                // child index.
                View child = getChildAt(j);
                ((PagerLayoutParams) child.getLayoutParams()).childIndex = j;
                drawingOrder.add(child);
            }
            Collections.sort(drawingOrder, childComparator);
        }
        return ((PagerLayoutParams) drawingOrder.get(i).getLayoutParams()).childIndex;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // An ended gesture is never taken over, and the drag state is reset for the next one.
        if (adapter == null || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            endDrag();
            return false;
        }
        // Once this gesture is decided, later events get the same answer without further checks.
        if (action != MotionEvent.ACTION_DOWN && (isBeingDragged || isUnableToDrag)) {
            return isBeingDragged;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            initialMotionX = ev.getX();
            lastMotionY = initialMotionY = ev.getY();
            activePointerId = ev.getPointerId(0);
            isUnableToDrag = false;
            isBeingDragged = false;
            // Touching down while a settle runs stops it and starts a drag at once, without
            // waiting for the slop.
            if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                // Catch the settling page under the finger.
                scroller.abortAnimation();
                removeCallbacks(endScrollRunnable);
                startDrag();
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            checkDrag(ev);
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            onSecondaryPointerUp(ev);
        }
        trackVelocity(ev);
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no pages, nothing is consumed; otherwise every event is, so the rest of the gesture
        // keeps arriving here.
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    // Pixels per second, limited to the system maximum; a positive value means the
                    // finger moves down, toward earlier pages.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocity = (int) velocityTracker.getYVelocity(activePointerId);
                    int h = getHeight(), page = getScrollY() / h;
                    float offset = (getScrollY() % h) / (float) h;
                    // A fling needs both more than flingDistance of travel and more than
                    // minimumVelocity: a downward fling goes to page, the one partly above, and an
                    // upward one to page+1. Otherwise the nearest page wins, e.g. scrollY 1000 at
                    // height 800 gives 1.75 and page 1, while 1300 gives 2.125 and page 2.
                    int next = Math.abs(yOf(ev) - initialMotionY) > flingDistance && Math.abs(velocity) > minimumVelocity
                            ? (velocity > 0 ? page : page + 1) : (int) (page + offset + 0.5f);
                    // The target is never more than one page from the current one, e.g. current 3
                    // with target 5 settles on 4.
                    setCurrentItemInternal(Math.max(currentItem - 1, Math.min(next, currentItem + 1)), true, velocity);
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    // A cancelled drag settles back on the current page.
                    setCurrentItemInternal(currentItem, true, 0);
                }
                endDrag();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A new finger takes over the drag from the point where it touched.
                int index = ev.getActionIndex();
                lastMotionY = ev.getY(index);
                activePointerId = ev.getPointerId(index);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }
        return true;
    }

    private void checkDrag(MotionEvent ev) {
        if (!isBeingDragged) {
            int i = ev.findPointerIndex(activePointerId);
            // Falls back to pointer index 0 when the active pointer is missing from this event.
            float dx = Math.abs(ev.getX(i < 0 ? 0 : i) - initialMotionX), dy = yOf(ev) - initialMotionY;
            // A drag needs more than touchSlop of vertical travel and vertical travel over twice
            // the horizontal, e.g. slop 16, dy 30 and dx 14 starts one (15 > 14). Sideways travel
            // past the slop instead gives up for the whole gesture.
            if (Math.abs(dy) > touchSlop && Math.abs(dy) * 0.5f > dx) {
                // Counting starts from the slop boundary, so the page moves only by the travel
                // beyond the slop and does not jump when the drag starts.
                lastMotionY = dy > 0 ? initialMotionY + touchSlop : initialMotionY - touchSlop;
                startDrag();
            } else if (dx > touchSlop) {
                isUnableToDrag = true;
            }
        }
        if (isBeingDragged) {
            float y = yOf(ev), h = getHeight();
            // A finger moving up increases scrollY, e.g. moving 10 px up scrolls 10 px further
            // down the pages.
            float scrollY = getScrollY() + lastMotionY - y;
            // Limited to the neighbours' tops, e.g. current 2 of 5 at height 800 allows 800 to
            // 2400, matching the pages that populate keeps.
            scrollY = Math.max(Math.max(0, currentItem - 1) * h,
                    Math.min(scrollY, Math.min(adapter.getCount() - 1, currentItem + 1) * h));
            // scrollTo takes whole pixels, so the dropped fraction is kept in lastMotionY, e.g.
            // 100.6 scrolls 100 and carries 0.6 into the next move.
            lastMotionY = y + scrollY - (int) scrollY;
            scrollTo(0, (int) scrollY);
            pageScrolled((int) scrollY);
        }
    }

    private void startDrag() {
        isBeingDragged = true;
        if (getParent() != null) {
            // Keeps parents from taking the gesture back once the pager owns it.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
    }

    private void endDrag() {
        isBeingDragged = false;
        isUnableToDrag = false;
        activePointerId = -1;
        if (velocityTracker != null) {
            // The tracker is released at the end of every gesture; trackVelocity obtains a new one
            // on the next event.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private float yOf(MotionEvent ev) {
        int i = ev.findPointerIndex(activePointerId);
        return ev.getY(i < 0 ? 0 : i);
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int index = ev.getActionIndex();
        // Only the lifting of the active pointer matters. The other pointer takes over: index 1 if
        // index 0 lifted, otherwise index 0. The velocity history is cleared because it belonged
        // to the lifted finger.
        if (ev.getPointerId(index) == activePointerId) {
            int newIndex = index == 0 ? 1 : 0;
            lastMotionY = ev.getY(newIndex);
            activePointerId = ev.getPointerId(newIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Foreign params are replaced with fresh PagerLayoutParams, and a PagerMarker child is
        // always made decor.
        if (!checkLayoutParams(params)) {
            params = generateLayoutParams(params);
        }
        ((PagerLayoutParams) params).isDecor |= child instanceof PagerMarker;
        // During onMeasure's populate, addViewInLayout adds the child without requesting layout
        // again.
        if (inLayout) {
            addViewInLayout(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new PagerLayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return generateDefaultLayoutParams();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof PagerLayoutParams && super.checkLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PagerLayoutParams(getContext(), attrs);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState ss = new SavedState(super.onSaveInstanceState());
        // Saves the page together with the adapter's own state, and restore applies them as a
        // pair.
        ss.position = currentItem;
        if (adapter != null) {
            ss.adapterState = adapter.saveState();
        }
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Without an adapter, the values wait in the restored fields until setAdapter uses them.
        if (adapter != null) {
            adapter.restoreState(ss.adapterState, ss.loader);
            setCurrentItemInternal(ss.position, false, 0);
        } else {
            restoredCurItem = ss.position;
            restoredAdapterState = ss.adapterState;
            restoredClassLoader = ss.loader;
        }
    }

    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR =
                ParcelableCompat.newCreator(new VerticalViewPagerStateCreator());
        int position;
        Parcelable adapterState;
        ClassLoader loader;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads in the order writeToParcel writes: superclass state, then position, then adapter
         * state.
         */
        SavedState(Parcel in, ClassLoader loader) {
            super(in);
            // A null loader falls back to this class's loader, and the loader is kept so it can be
            // passed to adapter.restoreState.
            if (loader == null) {
                loader = getClass().getClassLoader();
            }
            position = in.readInt();
            adapterState = in.readParcelable(loader);
            this.loader = loader;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
            out.writeParcelable(adapterState, flags);
        }
    }
}
