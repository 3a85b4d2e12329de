/*
 * Loads one page of art elements off the UI thread and hands them to the pager adapter. The
 * background step fetches from the given channel using the offset, limit and mature flag fixed at
 * construction; the result step then runs on the UI thread and appends the list to the adapter.
 */
package com.caldevel.wallart;

import android.os.AsyncTask;

import com.caldevel.deviantart.feed.RssFeedLoader;
import com.caldevel.deviantart.models.ArtElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

class ArtLoadTask2 extends AsyncTask<String, Integer, List<ArtElement>> {
    private int offset;
    private ArtPagerAdapter adapter;
    private boolean mature;
    private int limit;

    @Override
    protected List<ArtElement> doInBackground(String... channel) {
        return loadArt(channel);
    }

    @Override
    protected void onPostExecute(List<ArtElement> elements) {
        deliverResults(elements);
    }

    public ArtLoadTask2(int offset, ArtPagerAdapter apa, int limit, boolean mature) {
        this.offset = offset;
        adapter = apa;
        this.mature = mature;
        this.limit = limit;
    }

    protected List<ArtElement> loadArt(String... channels) {
        // Only the first argument is read, so extra channels are ignored and calling with none
        // throws.
        String channel = channels[0];
        try {
            return RssFeedLoader.fetchFromOffset(channel, offset, limit, mature);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A parse or network failure still yields an empty list, so the adapter is called and its
        // progress indicator gets hidden.
        return new ArrayList<>();
    }

    protected void deliverResults(List<ArtElement> artElements) {
        adapter.updateArtList(artElements);
    }
}
