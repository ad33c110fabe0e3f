/*
 * Adapts the apps tab's entry array to list rows showing icon, name and description; getItem and
 * getItemId return placeholders, so click handling indexes the array directly.
 */
package com.calvero.kidney;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class AppsAdapter extends BaseAdapter {
	final AppsTab tab;

	AppsAdapter(AppsTab tab) {
		this.tab = tab;
	}

	public final int getCount() {
		return tab.apps.length;
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}

	/**
	 * New rows inflate the layout and keep their views in an AppsViewHolder tag; recycled rows
	 * reuse that holder and only get new content.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		AppsViewHolder holder;
		if (convertView == null) {
			holder = new AppsViewHolder(this);
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_apps_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_tab_apps_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_tab_apps_name);
			holder.descView = (TextView) convertView.findViewById(R.id.tv_tab_apps_desc);
			convertView.setTag(holder);
		} else holder = (AppsViewHolder) convertView.getTag();

		AppEntry entry = tab.apps[position];
		holder.icon.setImageResource(entry.iconRes);
		holder.descView.setText(entry.descRes);
		holder.nameView.setText(entry.nameRes);
		return convertView;
	}
}
