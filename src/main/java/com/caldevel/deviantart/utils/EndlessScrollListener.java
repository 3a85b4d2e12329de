/*
 * List scroll listener that reports the next page number to an OnPageNeededListener when the
 * unseen items left fall within threshold.
 */
package com.caldevel.deviantart.utils;

import android.widget.AbsListView;

public class EndlessScrollListener implements AbsListView.OnScrollListener {
	
	private OnPageNeededListener callback;
	private int threshold;
	private int page;
	private int lastTotal;
	private boolean loading;
	
	public EndlessScrollListener(OnPageNeededListener callback){
		this.callback = callback;
		this.threshold = 5;
		page = 0;
		lastTotal = 0;
		loading = true;
	}
	
	public EndlessScrollListener(OnPageNeededListener callback, int threshold){
		this(callback);
		this.threshold = threshold;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		
		if(loading){
			// A growing total means the requested page arrived, so requests resume and the page
			// number advances; loading starts true, so the first items count as page 0 arriving.
			if(totalItemCount > lastTotal){
				loading = false;
				lastTotal = totalItemCount;
				page++;
			}
		}
		
		// Example: 20 items, 6 visible, first visible 9, threshold 5: 14 <= 14, so the page is
		// requested.
		if(!loading && (totalItemCount - visibleItemCount <= threshold + firstVisibleItem)){
			loading = true;
			callback.onPageNeeded(page);
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) { }

}
