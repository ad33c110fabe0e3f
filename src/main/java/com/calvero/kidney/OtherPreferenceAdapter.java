/*
 * Builds the account tab's "other" list of three rows in the order version, share and rate,
 * matching positions 0, 1 and 2 handled by AccountTab.onItemClick. The version row reads the tab's
 * current and latest version fields each time it is built.
 */
package com.calvero.kidney;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvero.common.view.LinearListAdapter;

final class OtherPreferenceAdapter extends LinearListAdapter {
	final AccountTab tab;

	OtherPreferenceAdapter(AccountTab tab) {
		this.tab = tab;
	}

	public final int getCount() {
		return 3;
	}

	public final View getView(int position, ViewGroup parent) {
		View view = null;
		if (position == 0) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.preference_item_text_text_right, null);
			view.findViewById(R.id.iv_preference_item_arrow).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.tv_preference_item_text_1)).setText(R.string.tab_account_version);
			String versionInfo;
			// Same test as the tab's update check: with current "2.0" and latest "2.1", the
			// old-version text formatted with "2.0" is shown and the badge made visible.
			if (tab.latestVersion != null && !tab.currentVersion.equals(tab.latestVersion)) {
				versionInfo = tab.activity.getString(R.string.tab_account_vserion_info_old, tab.currentVersion);
				view.findViewById(R.id.iv_preference_item_badge).setVisibility(View.VISIBLE);
			} else {
				versionInfo = tab.activity.getString(R.string.tab_account_vserion_info_new, tab.currentVersion);
				// Set in both branches so the badge follows the version test whenever the row is
				// built.
				view.findViewById(R.id.iv_preference_item_badge).setVisibility(View.GONE);
			}
			((TextView) view.findViewById(R.id.tv_preference_item_text_2)).setText(versionInfo);
		} else if (position == 1) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.preference_item_text, null);
			((TextView) view.findViewById(R.id.tv_preference_item_text)).setText(R.string.tab_account_share);
		} else if (position == 2) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.preference_item_text, null);
			((TextView) view.findViewById(R.id.tv_preference_item_text)).setText(R.string.tab_account_evaluation);
		}
		return view;
	}
}
