/*
 * Receives a pager's previous and new PagerAdapter together in one call.
 */
package com.caldevel.deviantart.utils;

import android.support.v4.view.PagerAdapter;

interface OnAdapterChangeListener {
	
	void onAdapterChanged(PagerAdapter oldAdapter, PagerAdapter newAdapter);
}
