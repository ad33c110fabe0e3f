/*
 * Builds the account tab from three preference lists (account, guide and other), each with its own
 * adapter, all sending clicks to onItemClick, which tells them apart by the list clicked. The
 * constructor reads the installed version name and the latest version from the launching intent's
 * boot setting. Any difference between the two counts as an update, and that drives the version
 * row, the store link and the badge. The account screen is started with request code 0, and its
 * result either refreshes the account row or clears stored account data and closes the activity.
 */
package com.calvero.kidney;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.calvero.common.data.AccountData;
import com.calvero.common.view.LinearListAdapter;
import com.calvero.common.view.LinearListLayout;
import com.calvero.common.view.OnListItemClickListener;
import com.calvero.kidney.data.BootSetting;

public final class AccountTab extends BaseTab implements OnListItemClickListener {
	private LinearListLayout accountList, guideList, otherList;
	private LinearListAdapter accountAdapter = new AccountTabPreferenceAdapter(this);
	private LinearListAdapter guideAdapter = new GuidePreferenceAdapter(this);
	private LinearListAdapter otherAdapter = new OtherPreferenceAdapter(this);
	String latestVersion = null;
	/**
	 * Keeps its empty default if the package lookup fails; then any non-null latest version
	 * differs and counts as an update.
	 */
	String currentVersion = "";

	public AccountTab(TabMainActivity activity) {
		super(activity);
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			currentVersion = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {}
		BootSetting setting = (BootSetting) activity.getIntent().getSerializableExtra("boot_setting");
		if (setting != null) {
			latestVersion = setting.getLatestVersion();
			// Versions are compared by equality, not order: with current "2.0" and latest "1.9" an
			// update is still reported.
			if (latestVersion != null && !currentVersion.equals(latestVersion)) otherAdapter.notifyDataSetChanged();
		}
	}

	public final View createView() {
		View view = LayoutInflater.from(activity).inflate(R.layout.tab_account, null);

		accountList = (LinearListLayout) view.findViewById(R.id.lll_tab_account_account);
		guideList = (LinearListLayout) view.findViewById(R.id.lll_tab_account_guide);
		otherList = (LinearListLayout) view.findViewById(R.id.lll_tab_account_other);
		accountList.setAdapter(accountAdapter);
		guideList.setAdapter(guideAdapter);
		otherList.setAdapter(otherAdapter);
		accountList.setOnItemClickListener(this);
		guideList.setOnItemClickListener(this);
		otherList.setOnItemClickListener(this);

		return view;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The else binds to the inner if, so both result codes are checked only for request code
		// 0, the code used when starting the account screen below.
		if (requestCode == 0) if (resultCode == 1) {
			accountAdapter.notifyDataSetChanged();
			refreshTab();
		} else if (resultCode == 2) {
			AccountData.clear(activity);
			activity.finish();
		}
	}

	@Override
	public final void onItemClick(LinearListLayout view, int position) {
		if (view == accountList) {
			Intent intent = new Intent(activity, AccountActivity.class);
			activity.startActivityForResult(intent, 0);
		} else if (view == guideList) {
			if (position == 0) {
				Intent intent = new Intent(activity, GuideActivity.class);
				activity.startActivity(intent);
			}
		} else if (view == otherList) {
			if (position == 0) {
				// Row 0 opens the store page only when an update is known; otherwise it just
				// reports that there is none.
				if (latestVersion != null && !currentVersion.equals(latestVersion)) try {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("market://details?id=" + getApplicationInfo().packageName));
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				} catch (Exception e) {
					Toast.makeText(activity, R.string.tab_account_5_star_no_market, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(activity, R.string.tab_account_vserion_info_no_update, Toast.LENGTH_LONG).show();
				}
			} else if (position == 1) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				// Opens a messaging app prefilled with the share text; no recipient is set.
				i.putExtra("sms_body", getString(R.string.tab_account_share_sms));
				i.setType("vnd.android-dir/mms-sms");
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			} else if (position == 2) {
				try {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("market://details?id=" + getApplicationInfo().packageName));
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				} catch (Exception e) {
					Toast.makeText(activity, R.string.tab_account_5_star_no_market, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	public final boolean hasUpdateBadge() {
		SharedPreferences preferences = activity.getSharedPreferences("setting", MODE_PRIVATE);
		// && binds before ||, so the badge shows when the user is not registered, or when an
		// update is available; a registered user with equal versions gets false.
		return !preferences.getBoolean("is_registed", false) || latestVersion != null && !currentVersion.equals(latestVersion);
	}

	public final int tabIconOffRes() {
		return R.drawable.tab_button_account_off;
	}

	public final int tabIconOnRes() {
		return R.drawable.tab_button_account_on;
	}

	public final int tabBadgeOffRes() {
		return R.drawable.transparent;
	}

	public final int tabBadgeOnRes() {
		return R.drawable.transparent;
	}

	@Override
	public final String getTitle() {
		return activity.getString(R.string.tab_account_title);
	}
}
