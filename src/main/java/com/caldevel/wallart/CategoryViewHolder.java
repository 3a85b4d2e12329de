/*
 * Caches a drawer row's root, icon and name views for reuse by CategoryMenuAdapter.
 */
package com.caldevel.wallart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CategoryViewHolder {

    View itemView;
    ImageView logo;
    TextView nameView;

    CategoryViewHolder() {}
}
