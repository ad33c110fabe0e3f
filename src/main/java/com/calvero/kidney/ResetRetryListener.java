/*
 * Handles the retry button of the email-not-found dialog. The click does no work of its own, so
 * the dialog closes and the email field stays open for correction.
 */
package com.calvero.kidney;

import android.content.DialogInterface;

final class ResetRetryListener implements DialogInterface.OnClickListener {
  final ResetPasswordActivity activity;

  ResetRetryListener(ResetPasswordActivity act) {
    activity = act;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
  }
}
