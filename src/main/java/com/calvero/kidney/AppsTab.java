/*
 * Lists the entries of its apps array through AppsAdapter. On a row click it opens that entry's
 * URI in whatever app handles it, and shows a toast when starting it fails.
 */
package com.calvero.kidney;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

public final class AppsTab extends BaseTab implements AdapterView.OnItemClickListener {
	private BaseAdapter listAdapter = new AppsAdapter(this);
	/**
	 * Row positions index this array in both the adapter and onItemClick.
	 */
	AppEntry[] apps = {
		new AppEntry(this, "market://details?id=com.example.period")
	};

	public AppsTab(TabMainActivity activity) {
		super(activity);
	}

	public final View createView() {
		ListView view = (ListView) LayoutInflater.from(activity).inflate(R.layout.tab_apps, null);
		view.setAdapter(listAdapter);
		view.setOnItemClickListener(this);
		return view;
	}

	public final int tabIconOffRes() {
		return R.drawable.tab_button_apps_off;
	}

	public final int tabIconOnRes() {
		return R.drawable.tab_button_apps_on;
	}

	public final int tabBadgeOffRes() {
		return R.drawable.transparent;
	}

	public final int tabBadgeOnRes() {
		return R.drawable.transparent;
	}

	@Override
	public final String getTitle() {
		return getString(R.string.tab_apps_title);
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		AppEntry entry = apps[position];
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(entry.url));
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Throws when no installed app handles the URI, for example when there is no store
			// app, which leads to the no-market message.
			startActivity(i);
		} catch (Exception e) {
			Toast.makeText(this, R.string.tab_account_5_star_no_market, Toast.LENGTH_LONG).show();
		}

	}
}
