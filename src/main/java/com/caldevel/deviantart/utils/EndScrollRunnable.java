package com.caldevel.deviantart.utils;

import android.support.v4.view.ViewPager;

class EndScrollRunnable implements Runnable {
    final VerticalViewPager pager;
    EndScrollRunnable(VerticalViewPager parent) {
        pager = parent;
    }

    /**
     * Sets the scroll state to idle, then repopulates the pager.
     */
    public void run() {
        pager.setScrollState(ViewPager.SCROLL_STATE_IDLE);
        pager.populate();
    }
}
