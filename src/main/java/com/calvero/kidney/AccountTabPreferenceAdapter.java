/*
 * Supplies the account tab's single settings row, the account entry. Its badge shows while the
 * "is_registed" flag in the "setting" preferences is false or unset.
 */
package com.calvero.kidney;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvero.common.view.LinearListAdapter;

final class AccountTabPreferenceAdapter extends LinearListAdapter {
	final AccountTab tab;

	AccountTabPreferenceAdapter(AccountTab tab) {
		this.tab = tab;
	}

	public final int getCount() {
		// One row, so getView is only asked for position 0.
		return 1;
	}

	public final View getView(int position, ViewGroup parent) {
		View view = null;
		if (position == 0) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.preference_item_text, null);
			((TextView) view.findViewById(R.id.tv_preference_item_text)).setText(R.string.tab_account_account);

			SharedPreferences preferences = tab.activity.getSharedPreferences("setting", Context.MODE_PRIVATE);
			// An unset flag reads as false, so the badge shows until the flag is saved as true.
			if (!preferences.getBoolean("is_registed", false)) view.findViewById(R.id.iv_preference_item_badge).setVisibility(View.VISIBLE);
		}
		return view;
	}
}
