/*
 * Shows an art feed as a scrolling image grid. The "category" argument sets the title and the
 * "query" argument is the feed path. A loader fetches the first page into a WallPreviewAdapter,
 * and onPageNeeded appends later pages through ArtLoadTask. Tapping an item opens
 * WallPreviewActivity with a window of the list around it.
 */
package com.caldevel.wallart;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.caldevel.deviantart.models.BundleArtElements;
import com.caldevel.deviantart.utils.EndlessScrollListener;
import com.caldevel.deviantart.utils.OnPageNeededListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The content fragment loads content into a gallery grid;
 */
public class GalleryFragment extends Fragment
        implements LoaderManager.LoaderCallbacks, OnPageNeededListener {

    private WallPreviewAdapter adapter;
    private EndlessScrollListener scrollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.preview_gallery_fragment, container, false);

        TextView titleView = (TextView) view.findViewById(R.id.preview_title);
        titleView.setText(getArguments().getString("category"));

        // The scroll listener is attached to the grid only in populateGrid, after the first page
        // has loaded.
        scrollListener = new EndlessScrollListener(this, 10);
        getLoaderManager().initLoader(0, null, this);

        return view;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {

        String path = this.getArguments().getString("query");

        // The values 50 and false match the page size and NSFW flag that onPageNeeded gives
        // ArtLoadTask.
        return new ArtFeedLoader(getActivity(), path, 50, false);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        populateGrid(loader, (List)data);
    }

    public void populateGrid(Loader loader, List artList) {
        // Kept in a field because onPageNeeded appends later pages to this adapter.
        adapter = new WallPreviewAdapter(getActivity(), 0, 0, artList);
        GridView gridView = (GridView)getView().findViewById(R.id.preview_gridview);
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(scrollListener);
        // The click listener shares the list the adapter wraps, so items appended later are
        // clickable too.
        gridView.setOnItemClickListener(new GalleryItemClickListener(this, artList));
        getView().findViewById(R.id.preview_gallery_loading).setVisibility(View.GONE);
    }

    /**
     * Example: with 120 items, position 80 and numPerSide 50, this packs items 30 to 119, with an
     * offset extra of 30 and a position extra of 50, which is the tapped item's index within the
     * window. At position 10 the window is items 0 to 60, with offset 0 and position 10.
     */
    final void putPageExtras(Intent intent, List artList, int position, int numPerSide) {
        List page = new ArrayList();

        // Clamped at 0, so positions near the start get a shorter leading part.
        int start = Math.max(0, position - numPerSide);
        int offset = 0;
        for (int idx = start; idx < position; ++idx) {
            page.add(artList.get(idx));
            ++offset;
        }

        start = position;
        // Clamped at the list size, so the trailing part never runs past the end.
        int end = Math.min(artList.size(), position + numPerSide + 1);

        for (int idx = start; idx < end; ++idx) {
            page.add(artList.get(idx));
        }

        String path = this.getArguments().getString("query");

        BundleArtElements data = new BundleArtElements(page);


        intent.putExtra(WallPreviewActivity.EXTRA_WALL_DATA_QUERY, path);
        intent.putExtra(WallPreviewActivity.EXTRA_WALL_DATA_OFFSET, Math.max(0, position - numPerSide));
        intent.putExtra(WallPreviewActivity.EXTRA_WALL_DATA_POSITION, offset);
        intent.putExtra(WallPreviewActivity.EXTRA_WALL_DATA, data);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        View view = getView();
        GridView gv = (GridView)view.findViewById(R.id.preview_gridview);
        // Landscape gets four grid columns and any other orientation gets two.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            gv.setNumColumns(4);
        } else {
            gv.setNumColumns(2);
        }
    }

    @Override
    public void onPageNeeded(int page) {
        String path = getArguments().getString("query");
        View progressView = getView().findViewById(R.id.preview_gallery_next_page_loading);

        ArtLoadTask task = new ArtLoadTask(page, adapter, 50, false, progressView);

        // executeOnExecutor is only available from API 11
        if (Build.VERSION.SDK_INT >= 11) {
            // The thread pool lets page loads run in parallel instead of through the serial
            // default executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{path});
        } else {
            task.execute(new String[]{path});
        }
    }
}
