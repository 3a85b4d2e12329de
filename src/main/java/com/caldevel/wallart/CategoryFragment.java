/*
 * Gallery fragment that adds a popularity sort menu on top of the inherited grid. When the hosting
 * activity implements SortSelectListener, a chosen sort item is reported to it as an index and
 * consumed. Otherwise, and for any other item, the selection falls through to the default
 * handling.
 */
package com.caldevel.wallart;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * The content fragment loads content into a gallery grid;
 */
public class CategoryFragment extends GalleryFragment {
    private SortSelectListener listener;

    public CategoryFragment() {}

    /**
     * GalleryFragment reads these arguments: "category" becomes the grid title and "query" is the
     * feed path used for loading.
     */
    public static Fragment newInstance(String category, String path) {
        Fragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString("category", category);
        args.putString("query", path);
        fragment.setArguments(args);
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Needed so onCreateOptionsMenu is called and the sort menu appears.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        // An activity that does not implement the interface leaves listener null, which turns off
        // the sort handling below.
        if (act instanceof SortSelectListener) {
            listener = (SortSelectListener) act;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (listener == null) {
            return super.onOptionsItemSelected(item);
        } else {
            // The index follows the menu id: popular_24h is 0, 3d is 1, 1w is 2, 1m is 3 and all
            // is 4.
            switch (item.getItemId()) {
                case R.id.action_sort_popular_24h:
                    listener.onSortSelected(0);
                    return true;
                case R.id.action_sort_popular_3d:
                    listener.onSortSelected(1);
                    return true;
                case R.id.action_sort_popular_1w:
                    listener.onSortSelected(2);
                    return true;
                case R.id.action_sort_popular_1m:
                    listener.onSortSelected(3);
                    return true;
                case R.id.action_sort_popular_all:
                    listener.onSortSelected(4);
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.popular_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }
}
