/*
 * Pager listener that adds a parallax effect to the endless paging of its superclass. While the
 * pager scrolls, the current page's preview shifts by half the scrolled pixels and the next page's
 * preview is offset to match. Selecting a page also gives the activity a chance to show an
 * interstitial.
 */
package com.caldevel.wallart;

import com.caldevel.deviantart.utils.EndlessPageListener;
import com.caldevel.deviantart.utils.PageCallback;

class WallPreviewPageListener extends EndlessPageListener {
    private float offset;

    private WallPreviewFragment currentPage;
    private WallPreviewFragment nextPage;
    /**
     * Starts at a position no page has, so the first scroll callback looks up the pages.
     */
    private int lastPosition = -10;
    final WallPreviewActivity activity;


    WallPreviewPageListener(WallPreviewActivity activity, PageCallback callback, int threshold) {
        super(callback, threshold);
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        activity.maybeShowInterstitial(27, 0, 45);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        offset = positionOffsetPixels / 2;

        if (lastPosition != position) {
            currentPage = (WallPreviewFragment)activity.adapter.instantiateItem(activity.viewPager, position);
            nextPage = null;
            if (activity.adapter.getCount() > position + 1) {
                nextPage = (WallPreviewFragment)activity.adapter.instantiateItem(activity.viewPager, position + 1);
            }
            lastPosition = position;
        }

        currentPage.setPreviewTranslation(offset);
        if (nextPage != null) {
            // The next page starts half a pager width to the left and catches up as the offset
            // grows; at a width of 1080 with 0 px scrolled it sits at -545.
            nextPage.setPreviewTranslation(-activity.viewPager.getWidth() / 2 + offset - 5.0F);
        }
    }
}
