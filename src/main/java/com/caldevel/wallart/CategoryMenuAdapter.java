/*
 * List adapter that renders each DrawerCategory as a row with an icon and a name. Rows are
 * inflated once and then reused through a CategoryViewHolder stored in the row's tag.
 */
package com.caldevel.wallart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CategoryMenuAdapter extends ArrayAdapter {
	   public CategoryMenuAdapter(Context context, int resource, DrawerCategory[] objects) {
		super(context, resource, objects);
	   }

	public View getView(int position, View convertView, ViewGroup parent) {
		   View view = convertView;
		   CategoryViewHolder holder;
		   // A null convertView means there is no recycled row, so one is inflated and its child
		   // views are cached in a holder tagged on the row.
		   if (view == null) {
		      LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		      holder = new CategoryViewHolder();
		      holder.itemView = vi.inflate(R.layout.category_menu_item_view, parent, false);
		      holder.logo = (ImageView) holder.itemView.findViewById(R.id.categoryMenuItemLogo);
		      holder.nameView = (TextView) holder.itemView.findViewById(R.id.categoryMenuItemName);
		      view = holder.itemView;
		      holder.itemView.setTag(holder);
		   } else {
		      // A recycled row carries the holder set when it was created, so no findViewById
		      // lookups are repeated.
		      holder = (CategoryViewHolder) view.getTag();
		   }

		   DrawerCategory category = (DrawerCategory) getItem(position);

		   holder.nameView.setText(category.name);
		   holder.logo.setImageDrawable(category.icon);
		   holder.logo.invalidate();

		return view;
	    }

}
