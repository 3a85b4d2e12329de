/*
 * Accessibility delegate for VerticalViewPager that reads the pager's adapter, current item and
 * scroll checks to describe it as a pager and to carry out forward and backward scroll actions. An
 * event or node is scrollable only when the adapter holds more than one page, and each scroll
 * action moves the current item by one.
 */
package com.caldevel.deviantart.utils;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.accessibility.AccessibilityEventCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class PagerAccessibilityDelegate extends AccessibilityDelegateCompat {
	
	final VerticalViewPager pager;
	
	PagerAccessibilityDelegate(VerticalViewPager pager){
		this.pager = pager;
	}

    @Override
    public void onInitializeAccessibilityEvent(View host,
            AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        // Events and nodes report the standard ViewPager class name rather than this pager's own
        // class.
        event.setClassName(ViewPager.class.getName());
        final AccessibilityRecordCompat recordCompat = AccessibilityEventCompat.asRecord(event);
        recordCompat.setScrollable(canScroll());
        if (event.getEventType() == AccessibilityEventCompat.TYPE_VIEW_SCROLLED &&
                pager.adapter != null) {
            // Scroll events report the item count with the current item as both the from and the
            // to index.
            recordCompat.setItemCount(pager.adapter.getCount());
            recordCompat.setFromIndex(pager.currentItem);
            recordCompat.setToIndex(pager.currentItem);
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host,
            AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(ViewPager.class.getName());
        info.setScrollable(canScroll());
        // Direction 1 checks scrolling forward and -1 backward; each action is offered only when
        // the pager can move that way.
        if (pager.canScrollInDirection(1)) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
        }
        if (pager.canScrollInDirection(-1)) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
        }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // Actions the base delegate handles take precedence.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }

        switch (action) {
            case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD: {
                // A forward request the pager cannot honor returns false without moving.
                if (pager.canScrollInDirection(1)) {
                    pager.setCurrentItem(pager.currentItem + 1);
                    return true;
                }
            } return false;
            case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD: {
                if (pager.canScrollInDirection(-1)) {
                    pager.setCurrentItem(pager.currentItem - 1);
                    return true;
                }
            } return false;
        }

        return false;
    }

    private boolean canScroll() {
        return (pager.adapter != null) && (pager.adapter.getCount() > 1);
    }
}
