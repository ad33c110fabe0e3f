/*
 * Holds one apps-list entry: its store URI plus the icon, name and description resources shown for
 * it.
 */
package com.calvero.kidney;

public final class AppEntry {
	final AppsTab tab;
	int iconRes, nameRes, descRes;
	String url;

	public AppEntry(AppsTab tab, String url) {
		this.tab = tab;
		iconRes = R.drawable.icon_period;
		nameRes = R.string.tab_apps_name_1;
		descRes = R.string.tab_apps_desc_1;
		this.url = url;
	}
}
