/*
 * Looks up a hint about the account email and shows it in a confirm popup with login and register
 * buttons. onCreate sets result 0, shows progress dialog 0 and starts EmailTipsTask; each of the
 * three callbacks closes the dialog and shows the popup. A not-found result, a network error and
 * an empty hint all give the same "none" text.
 */
package com.calvero.kidney;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.calvero.common.network.EmailTipsCallback;
import com.calvero.common.network.EmailTipsTask;
import com.calvero.common.view.ConfirmPopupWindow;
import com.umeng.analytics.MobclickAgent;

public class ForgetEmailActivity extends Activity implements EmailTipsCallback {

	private void showTipsPopup(String tipsString) {
		ConfirmPopupWindow popup = new ConfirmPopupWindow(this,
				new ForgetEmailDialogListener(this));
		// Button presses go to the dialog listener and closing goes to the close listener, and
		// both are given this activity.
		popup.setOnDismissListener(new ForgetEmailCloseListener(this));
		popup.setTips(tipsString);
		popup.showButtons(R.string.forget_email_login,
				R.string.forget_email_register);
		popup.hideSecondTips();
		popup.show(this);
	}

	@Override
	public final void onNotFound() {
		// Wrapped because dismissDialog throws if dialog 0 was never shown.
		try {
			dismissDialog(0);
		} catch (Exception e2) {
		}
		showTipsPopup(getString(R.string.forget_email_tips,
				getString(R.string.forget_email_tips_none)));
	}

	@Override
	public final void onTipsLoaded(String result) {
		try {
			dismissDialog(0);
		} catch (Exception e2) {
		}
		
		String tips;
		// A non-empty result is appended after the formatted "has" text, so the hint ends with the
		// loaded string.
		if ("".equals(result)) {
			tips = getString(R.string.forget_email_tips,
					getString(R.string.forget_email_tips_none));
		} else {
			tips = getString(R.string.forget_email_tips,
					getString(R.string.forget_email_tips_has));
			tips += result;
		}
		showTipsPopup(tips);
	}

	@Override
	public final void onNetworkError() {
		try {
			dismissDialog(0);
		} catch (Exception e2) {
		}
		showTipsPopup(getString(R.string.forget_email_tips,
				getString(R.string.forget_email_tips_none)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Result 0 is set up front, so the caller gets 0 unless something later changes it.
		setResult(0);
		showDialog(0);
		new EmailTipsTask(this).execute();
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
