/*
 * Caches an apps row's icon, name and description views for reuse by AppsAdapter.
 */
package com.calvero.kidney;

import android.widget.ImageView;
import android.widget.TextView;

final class AppsViewHolder {
	final AppsAdapter adapter;
	ImageView icon;
	TextView nameView, descView;

	AppsViewHolder(AppsAdapter adapter) {
		this.adapter = adapter;
	}
}
