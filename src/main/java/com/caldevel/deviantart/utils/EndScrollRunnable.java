package com.caldevel.deviantart.utils;

class EndScrollRunnable implements Runnable {
    final VerticalViewPager pager;
    EndScrollRunnable(VerticalViewPager parent) {
        pager = parent;
    }

    /**
     * Sets the scroll state to 0, then repopulates the pager.
     */
    public void run() {
        pager.setScrollState(0);
        pager.populate();
    }
}
