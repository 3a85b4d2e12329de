/*
 * Grid adapter that renders each ArtElement as its title plus an image that ImageLoader displays
 * from the element's URL. Rows are reused through a PreviewViewHolder kept in the view's tag.
 */
package com.caldevel.wallart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldevel.deviantart.models.ArtElement;
import com.caldevel.deviantart.utils.ImageLoader;

import java.util.List;

public class WallPreviewAdapter extends ArrayAdapter {

    /**
     * Highest position that has played the fade-in. It starts at -1 so that position 0 animates.
     */
    private int lastAnimatedPosition = -1;

    public WallPreviewAdapter(Context context, int resource, int textViewResourceId,
                              List objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        PreviewViewHolder holder;
        if (view == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
                holder = new PreviewViewHolder();
            holder.itemView = vi.inflate(R.layout.wall_preview_view, parent, false);
            holder.imageView = (ImageView) holder.itemView.findViewById(R.id.imageview_art_preview);
            holder.titleView = (TextView) holder.itemView.findViewById(R.id.textview_title_art_preview);
            view = holder.itemView;
            holder.itemView.setTag(holder);
        } else {
           holder = (PreviewViewHolder) view.getTag();
        }


        ArtElement artElement = (ArtElement) getItem(position);
        holder.titleView.setText(artElement.title);
        // The old bitmap is cleared first, so a recycled row does not keep the previous item's
        // image before ImageLoader is asked for the new one.
        holder.imageView.setImageBitmap(null);
        holder.imageView.invalidate();
        ImageLoader.display(getContext(), artElement.imageUrl, holder.imageView);

        // Only positions beyond the highest animated one fade in, so scrolling back shows rows
        // without animating again. For example, after rows 0 to 9 have been shown, row 4 does not
        // animate but row 10 does.
        if (lastAnimatedPosition < position) {
            holder.imageView.startAnimation(AnimationUtils
                    .loadAnimation(getContext(), android.R.anim.fade_in));
            lastAnimatedPosition = position;
        }

        return view;
    }
}
