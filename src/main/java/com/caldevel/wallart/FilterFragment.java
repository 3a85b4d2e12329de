/*
 * Fragment for one page of the filter pager. It shows the name of the filter whose index is stored
 * in its arguments and hides the filter background for index 0. Its preview button reports presses
 * and releases to a FilterPreviewListener. Instances are built with newInstance, so the index
 * survives recreation through the arguments bundle.
 */
package com.caldevel.wallart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

public class FilterFragment extends Fragment {
    /**
     * Bundle key for the filter index; newInstance and onCreateView must use the same key.
     */
    public static String filterArgKey = "com.caldevel.wallart.filterfragment.filter";
    FilterPreviewListener listener;

    public FilterFragment() {
        super();
    }

    public static Fragment newInstance(int filter) {
        Fragment fragment = new FilterFragment();
        Bundle args = new Bundle();
        args.putInt(filterArgKey, filter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_layer_view, container, false);
        int filter = getArguments().getInt(filterArgKey);

        TextView filterNameView = (TextView) view.findViewById(R.id.filter_name);
        filterNameView.setText(filterNameFor(filter));

        // The original (unfiltered) page has no filter background
        if (filter == 0) {
            view.findViewById(R.id.filter_background).setVisibility(View.GONE);
        }

        ImageButton previewButton = (ImageButton) view.findViewById(R.id.filterPreviewButton);
        // The touch listener reads this fragment's listener field on every event, so setListener
        // may be called after the view is created.
        previewButton.setOnTouchListener(new FilterPreviewTouchListener(this));

        return view;
    }

    public void setListener(FilterPreviewListener listener) {
        this.listener = listener;
    }

    private String filterNameFor(int filter) {
        // Indices 0 to 4 map to the Original, Blur, Emboss, Greyscale and Edge Detection strings;
        // any other index yields an empty name.
        String filterName = "";
        switch (filter) {
            case 0:
                filterName = getString(R.string.filter_Original);
                break;
            case 1:
                filterName = getString(R.string.filter_Blur);
                break;
            case 2:
                filterName = getString(R.string.filter_Emboss);
                break;
            case 3:
                filterName = getString(R.string.filter_Greyscale);
                break;
            case 4:
                filterName = getString(R.string.filter_EdgeDetection);
                break;
        }
        return filterName;
    }
}
