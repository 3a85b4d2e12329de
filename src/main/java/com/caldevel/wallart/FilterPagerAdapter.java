/*
 * Pager adapter that supplies the filter pages. Each page is a new FilterFragment for its index
 * with the shared preview listener attached, and page titles come from the owning preview
 * fragment.
 */
package com.caldevel.wallart;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class FilterPagerAdapter extends FragmentStatePagerAdapter {
    final WallPreviewFragment owner;
    private FilterPreviewListener listener;

    public CharSequence getPageTitle(int position) {
        return getTitle(position);
    }

    public int getCount() {
        // Fixed at five to match the filter indices 0 to 4 that FilterFragment names.
        return 5;
    }

    public FilterPagerAdapter(WallPreviewFragment wallPreviewFragment, FragmentManager fm,
                              FilterPreviewListener listener) {
        super(fm);
        owner = wallPreviewFragment;
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int i) {
        FilterFragment newFragment = (FilterFragment) FilterFragment.newInstance(i);
        newFragment.setListener(listener);

        return newFragment;
    }

    public int getItemPosition(Object object) {
        // Every page is treated as changed, so notifyDataSetChanged rebuilds all pages.
        return POSITION_NONE;
    }

    public String getTitle(int filter) {
        return owner.getFilterName(filter);
    }
}
