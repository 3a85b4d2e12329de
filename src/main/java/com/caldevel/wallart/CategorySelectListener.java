/*
 * Callback invoked with the DrawerCategory the user picked in the drawer.
 */
package com.caldevel.wallart;

public interface CategorySelectListener {
    public void onCategorySelected(DrawerCategory category);
}
