/*
 * Receives the next page number from EndlessScrollListener when more items are needed.
 */
package com.caldevel.deviantart.utils;

public interface OnPageNeededListener {
	
	public void onPageNeeded(int pageCount);
}
