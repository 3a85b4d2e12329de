/*
 * Click listener for the drawer category list. It looks up the tapped DrawerCategory in the
 * adapter and forwards it to the fragment's category listener.
 */
package com.caldevel.wallart;

import android.view.View;
import android.widget.AdapterView;

class DrawerCategoryClickListener implements AdapterView.OnItemClickListener {
        final DrawerCategoriesFragment fragment;
        private final CategoryMenuAdapter adapter;

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            DrawerCategory category = (DrawerCategory) adapter.getItem(position);
            // The fragment's listener may be unset, in which case the click is ignored instead of
            // throwing.
            if (fragment.categoryListener != null) {
                fragment.categoryListener.onCategorySelected(category);
            }
        }

        DrawerCategoryClickListener(DrawerCategoriesFragment drawerCategoriesFragment, CategoryMenuAdapter categoryMenuAdapter) {
            fragment = drawerCategoriesFragment;
            adapter = categoryMenuAdapter;
        }
    }
