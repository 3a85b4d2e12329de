/*
 * Pager listener that asks its PageCallback for the next page once the selected position comes
 * within threshold items of the end; only page selections are checked.
 */
package com.caldevel.deviantart.utils;

import android.support.v4.view.ViewPager.OnPageChangeListener;

public class EndlessPageListener implements OnPageChangeListener{
	private PageCallback callback;
	private int threshold;
	private int page;
	private int lastPageCount;
	private boolean loading;
	
	public EndlessPageListener(PageCallback callback){
		this.callback = callback;
		this.threshold = 5;
		page = 0;
		loading = true;
	}
	
	public EndlessPageListener(PageCallback callback, int threshold){
		this(callback);
		this.threshold = threshold;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) { }

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) { }

	@Override
	public void onPageSelected(int position) {
		int size = callback.getCount();
		
		// loading clears when the count grows: with 20 items and threshold 5, selecting position
		// 15 requests page 1, and once the count reaches 40 the next selection advances page to 2.
		// Until the count grows, no further page is requested.
		if(loading && size > lastPageCount){
			loading = false;
			lastPageCount = size;
			page++;
		}
		
		if(!loading && (size <= threshold + position)){
			loading = true;
			callback.loadPage(page);
		}
	}

}
