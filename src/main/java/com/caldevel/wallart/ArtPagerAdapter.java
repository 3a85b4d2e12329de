/*
 * Shows a growing bundle of art elements as pages, one preview fragment per element. The page
 * count, fragments and titles are all read from the bundle. New elements are appended through
 * updateArtList, which rebuilds the pages and stops the activity's progress indicator.
 */
package com.caldevel.wallart;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.caldevel.deviantart.models.ArtElement;
import com.caldevel.deviantart.models.BundleArtElements;

import java.util.List;

public class ArtPagerAdapter extends FragmentStatePagerAdapter {
    final WallPreviewActivity activity;

    BundleArtElements artElements;

    @Override
    public CharSequence getPageTitle(int position) {
        return titleAt(position);
    }

    public ArtPagerAdapter(WallPreviewActivity act, FragmentManager fragmentManager, BundleArtElements elements) {
        super(fragmentManager);
        activity = act;
        artElements = elements;
    }

    @Override
    public Fragment getItem(int position) {
        ArtElement currentItem = artElements.getElement(position);
        return WallPreviewFragment.newInstance(currentItem);
    }

    @Override
    public int getCount() {
        return artElements.getSize();
    }

    @Override
    public int getItemPosition(Object object) { return POSITION_NONE; }

    public String titleAt(int pos) {
        ArtElement current_element = artElements.getElement(pos);
        return current_element.title;
    }

    /**
     * Appends rather than replaces, so each loaded page grows the list; an empty list still
     * triggers a refresh and hides the progress indicator.
     */
    public void updateArtList(List<ArtElement> artList) {
        artElements.addElements(artList);
        // Runs after the append so getCount already reports the new size when the pager
        // re-queries.
        notifyDataSetChanged();
        activity.setProgressBarIndeterminateVisibility(false);
    }
}
