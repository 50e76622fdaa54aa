/*
 * Fills each row of a drawer list from the DrawerItem at that position. A new row is inflated from
 * the layout id given to the constructor, and its label and icon views are looked up once and kept
 * in a DrawerItemHolder set as the view's tag. A recycled row skips inflation and reuses the
 * holder from its tag, so every call only rebinds the text and the image.
 */
package com.bradevik.vivafinger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each DrawerItem as a row of the given layout, with its icon and label.
 */
public class CustomDrawerAdapter extends ArrayAdapter<DrawerItem> {

	private int layoutResID;

	public CustomDrawerAdapter(Context context, int layoutResourceID,
			List<DrawerItem> listItems) {
		super(context, layoutResourceID, listItems);
		this.layoutResID = layoutResourceID;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DrawerItemHolder drawerHolder;
		View view = convertView;

		// A recycled row already holds its views in the tag
		if (view == null) {
			// Passing parent with attachToRoot false gives the row its layout params from the list
			// without adding it, since the list adds the returned view itself.
			view = LayoutInflater.from(getContext()).inflate(layoutResID,
					parent, false);
			drawerHolder = new DrawerItemHolder();
			drawerHolder.ItemName = (TextView) view
					.findViewById(R.id.drawer_itemName);
			drawerHolder.icone = (ImageView) view.findViewById(R.id.drawer_icon);
			view.setTag(drawerHolder);
		} else {
			drawerHolder = (DrawerItemHolder) view.getTag();
		}

		DrawerItem dItem = getItem(position);
		// ItemName is an int, so this calls the setText overload that looks it up as a string
		// resource id.
		drawerHolder.ItemName.setText(dItem.ItemName);
		drawerHolder.icone.setImageResource(dItem.imgResID);

		return view;
	}
}
