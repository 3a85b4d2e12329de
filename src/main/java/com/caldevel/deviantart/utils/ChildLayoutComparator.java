/*
 * Orders pager child views so that non-decor views come first, in ascending page position, and
 * decor views sort after them. Every child is cast to PagerLayoutParams, so each one must carry
 * that type.
 */
package com.caldevel.deviantart.utils;

import android.view.View;

import java.util.Comparator;

class ChildLayoutComparator implements Comparator<View> {
    public int compare(View lhs, View rhs) {
        return compareLayoutParams(lhs, rhs);
    }

    public int compareLayoutParams(View lhs, View rhs) {
        final PagerLayoutParams lp = (PagerLayoutParams) lhs.getLayoutParams();
        final PagerLayoutParams rp = (PagerLayoutParams) rhs.getLayoutParams();

        // Positions 3 and 1 give 3 - 1 = 2, a positive value, so the view at position 1 sorts
        // first.
        return (lp.isDecor != rp.isDecor) ? (lp.isDecor ? 1 : -1) : lp.position - rp.position;
    }
}
