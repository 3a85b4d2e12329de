/*
 * Click listener for gallery grid items that opens WallPreviewActivity with the window of the art
 * list around the tapped position.
 */
package com.caldevel.wallart;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
        final GalleryFragment fragment;
        private final List artList;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Context context = this.fragment.getActivity();
            Intent i = new Intent(context, WallPreviewActivity.class);

            // Passing 50 as numPerSide means the preview receives at most 101 items: 50 before,
            // the tapped one and 50 after.
            this.fragment.putPageExtras(i, artList, position, 50);

            fragment.startActivity(i);
        }

        GalleryItemClickListener(GalleryFragment galleryFragment, List artList) {
           fragment = galleryFragment;
           this.artList = artList;
        }
    }
