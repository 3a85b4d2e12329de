/*
 * Callback that receives the chosen popularity sort index, 0 to 4, from CategoryFragment.
 */
package com.caldevel.wallart;

public interface SortSelectListener {
    public void onSortSelected(int selected);
}
