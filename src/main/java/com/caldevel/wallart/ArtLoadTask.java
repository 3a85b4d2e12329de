/*
 * Background task that fetches one page of art for a category feed and appends the results to a
 * list adapter. The constructor shows the progress view at once. doInBackground fetches off the
 * main thread, and onPostExecute adds each element, refreshes the adapter and hides the progress
 * view. The category must be passed as the first execute argument.
 */
package com.caldevel.wallart;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;

import com.caldevel.deviantart.feed.RssFeedLoader;
import com.caldevel.deviantart.models.ArtElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

class ArtLoadTask extends AsyncTask {
        private int page;
        private ArrayAdapter adapter;
        private boolean showNSFW;
        private int perPage;
        private View progressView;

        /**
         * Any parse or I/O failure is logged and turned into an empty list, so onPostExecute still
         * runs and hides the progress view.
         */
        protected List fetchArt(String... params) {
            String category = params[0];
            try {
                return RssFeedLoader.fetchPage(category, page, perPage, showNSFW);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return new ArrayList();
        }

        protected void addResults(List result) {
            Iterator iter = result.iterator();
            while (iter.hasNext()) {
                ArtElement elem = (ArtElement) iter.next();
                adapter.add(elem);
            }
            adapter.notifyDataSetChanged();
            progressView.setVisibility(View.GONE);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast relies on execute having been called with a String array, as
            // GalleryFragment does.
            return fetchArt((String[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            addResults((List)result);
        }

        public ArtLoadTask(int page, ArrayAdapter adapter, int perPage, boolean showNSFW, View progressView) {
            this.page = page;
            this.adapter = adapter;
            this.showNSFW = showNSFW;
            this.perPage = perPage;
            this.progressView = progressView;
            progressView.setVisibility(View.VISIBLE);
        }
    }
