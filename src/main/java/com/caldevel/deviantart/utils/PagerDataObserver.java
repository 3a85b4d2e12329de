/*
 * Forwards both adapter data changes and invalidation to the pager's dataSetChanged, so the pager
 * handles the two events the same way.
 */
package com.caldevel.deviantart.utils;

import android.database.DataSetObserver;

class PagerDataObserver extends DataSetObserver {
	
	final VerticalViewPager pager;
	
	PagerDataObserver(VerticalViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void onChanged() {
		pager.dataSetChanged();
	}

	@Override
	public void onInvalidated() {
		pager.dataSetChanged();
	}
}
