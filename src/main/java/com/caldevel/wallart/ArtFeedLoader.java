/*
 * Fetches the query's first page off the main thread through RssFeedLoader.fetchFirst and keeps
 * the last delivered list, so a restarted loader hands that list back at once instead of fetching
 * again.
 */
package com.caldevel.wallart;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.caldevel.deviantart.feed.RssFeedLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Loads the first page of a feed query; a parse or I/O failure gives an empty list.
 */
class ArtFeedLoader extends AsyncTaskLoader<List> {
    private final String query;
    private final int limit;
    private final boolean showNSFW;
    private List artList;

    ArtFeedLoader(Context context, String query, int limit, boolean showNSFW) {
        super(context);
        this.query = query;
        this.limit = limit;
        this.showNSFW = showNSFW;
    }

    @Override
    public List loadInBackground() {
        try {
            return RssFeedLoader.fetchFirst(query, limit, showNSFW);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after a caught failure, so the caller gets an empty list and never null.
        return new ArrayList();
    }

    @Override
    public void deliverResult(List data) {
        artList = data;
        super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        // artList stays null until the first delivery, so the first start always triggers a
        // background load.
        if (artList != null) {
            deliverResult(artList);
        } else {
            forceLoad();
        }
    }
}
