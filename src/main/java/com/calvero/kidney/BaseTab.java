/*
 * Base for each tab of TabMainActivity. It wraps the activity as a Context, so subclasses can call
 * getString or startActivity directly, and it creates its view lazily through getView. Subclasses
 * supply the view and icon resources and may override badge, title, title-click and back handling.
 * One progress dialog is shared statically by all tabs.
 */
package com.calvero.kidney;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

public abstract class BaseTab extends ContextWrapper {
	private View view;
	protected TabMainActivity activity;
	private static Dialog progressDialog = null;

	public BaseTab(TabMainActivity activity) {
		super(activity);
		this.activity = activity;
	}

	public static View placeholderView() {
		return null;
	}

	public final View getView() {
		// createView runs at most once per tab; later calls return the cached view.
		if (view == null) view = createView();
		return view;
	}

	public abstract View createView();

	public static void onLoad() {}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	public boolean hasUpdateBadge() {
		return false;
	}

	public abstract int tabIconOffRes();

	public abstract int tabIconOnRes();

	public abstract int tabBadgeOffRes();

	public abstract int tabBadgeOnRes();

	public String getTitle() {
		return null;
	}

	public void onTitleClick() {}

	protected static void onShowHook() {}

	protected static void onHideHook() {}

	public static void onUnload() {}

	protected final void refreshTab() {
		activity.refreshTab();
	}

	public final void showProgress() {
		// Does nothing while a shared dialog already exists, so nested calls show a single dialog.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity, R.style.AlertTheme);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			((ProgressDialog) progressDialog).setMessage(activity.getResources().getString(R.string.progress_loading));

			try {
				progressDialog.show();
			} catch (Exception e) {
				progressDialog = null;
			}
		}
	}

	public static void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) try {
			progressDialog.dismiss();
		} catch (Exception e) {} finally {
			// The reference is cleared even when dismiss throws.
			progressDialog = null;
		}
	}

	public int titleButtonIcon() {
		return -1;
	}

	protected boolean handleBack() {
		return false;
	}

	public int titleIcon() {
		return -1;
	}

	public static int noTitleIcon() {
		return -1;
	}

	public static int noBadgeIcon() {
		return -1;
	}
}
