/*
 * Runs when the reset-sent dialog is confirmed: it relabels send as send-again and reveals the
 * jump-to-email button, captioned with a short name taken from the email's domain.
 */
package com.calvero.kidney;

import android.content.DialogInterface;
import android.view.View;

final class ResetSendSuccessListener implements DialogInterface.OnClickListener {
  final ResetPasswordActivity activity;

  ResetSendSuccessListener(ResetPasswordActivity act) {
    activity = act;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.sendButton.setText(R.string.reset_password_send_again);
    String email = activity.emailEdit.getText().toString();
    String resourceString =
        activity.getString(R.string.reset_password_jump_to_email);
    String domain = "";
    int atPos = email.indexOf("@");
    if (atPos != -1) {
      String host = email.substring(atPos + 1);
      int firstDot = host.indexOf(".");
      if (firstDot != -1) {
        domain = host.substring(0, firstDot).toUpperCase();
      }
    }

    resourceString = String.format(resourceString, domain);
    activity.jumpToEmailButton.setVisibility(View.VISIBLE);
    activity.jumpToEmailButton.setText(resourceString);
  }
}
