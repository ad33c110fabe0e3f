/*
 * Handles a dialog button on the reset-password screen by opening the pre-register tips screen,
 * then reporting success and closing the reset screen.
 */
package com.calvero.kidney;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class PreRegisterTipsClickListener implements DialogInterface.OnClickListener {
	final ResetPasswordActivity activity;

	PreRegisterTipsClickListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, KidneyTipsActivity.class);
		intent.putExtra("kidney_tips_type", KidneyTipsActivity.TipsType.preRegister);
		// If a tips screen is already in the task, CLEAR_TOP closes the activities above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
