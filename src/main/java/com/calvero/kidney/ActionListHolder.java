/*
 * Caches a list row's time button and name view so recycled rows skip view lookups.
 */
package com.calvero.kidney;

import android.widget.Button;
import android.widget.TextView;

final class ActionListHolder {
	final ActionListAdapter adapter;
	Button timeButton;
	TextView nameView;

	ActionListHolder(ActionListAdapter adapter) {
		this.adapter = adapter;
	}
}
