/*
 * Looks up a hint about the account's email and shows it in a confirm popup offering login or a
 * password reset. onCreate sets result 0, keeps the "email" extra, shows progress dialog 0 and
 * starts PasswordTipsTask; each callback closes the dialog and shows the popup. Not found, a
 * network error and an empty hint all show the "none" text, while a non-empty hint is appended
 * after the "has" text. A result coming back from a child activity is passed straight on to this
 * activity's caller.
 */
package com.calvero.kidney;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.calvero.common.network.PasswordTipsCallback;
import com.calvero.common.network.PasswordTipsTask;
import com.calvero.common.view.ConfirmPopupWindow;
import com.umeng.analytics.MobclickAgent;

public class ForgetPasswordActivity extends Activity implements
		PasswordTipsCallback {

	String email;

	private void showTipsPopup(String tipsString) {
		ConfirmPopupWindow popup = new ConfirmPopupWindow(this,
				new ForgetPasswordDialogListener(this));
		popup.setOnDismissListener(new ForgetPasswordCloseListener(this));
		popup.setTips(tipsString);
		popup.showButtons(R.string.forget_password_login,
				R.string.forget_password_reset);
		popup.hideSecondTips();
		popup.show(this);
	}

	@Override
	public final void onNotFound() {
		try {
			dismissDialog(0);
		} catch (Exception e2) {
		}
		showTipsPopup(getString(R.string.forget_password_tips,
				getString(R.string.forget_password_tips_none)));
	}

	@Override
	public final void onTipsLoaded(String email) {
		// Wrapped because dismissDialog throws if dialog 0 was never shown.
		try {
			dismissDialog(0);
		} catch (Exception e2) {
		}

		String tips;
		if ("".equals(email)) {
			tips = getString(R.string.forget_password_tips,
					getString(R.string.forget_password_tips_none));
			showTipsPopup(tips);
		} else {
			tips = getString(R.string.forget_password_tips,
					getString(R.string.forget_password_tips_has));
			tips += email;
			showTipsPopup(tips);
		}

	}

	@Override
	public final void onNetworkError() {
		try {
			dismissDialog(0);
		} catch (Exception e2) {
		}
		showTipsPopup(getString(R.string.forget_password_tips,
				getString(R.string.forget_password_tips_none)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is ignored: whatever result the child returns becomes this activity's
		// result, and then it closes.
		setResult(resultCode);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(0);
		email = getIntent().getStringExtra("email");
		showDialog(0);
		new PasswordTipsTask(this).execute();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			ProgressDialog progressDialog = new ProgressDialog(this,
					R.style.AlertTheme);
			dialog = progressDialog;
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(getResources().getString(
					R.string.progress_loading));
			break;

		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
