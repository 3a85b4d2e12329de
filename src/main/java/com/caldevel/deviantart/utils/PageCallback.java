/*
 * Lets EndlessPageListener read the item count and ask for a page.
 */
package com.caldevel.deviantart.utils;

public interface PageCallback {
	
	public int getCount();
	public void loadPage(final int page);
}
