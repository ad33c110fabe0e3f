/*
 * Hides the soft keyboard when the key action of the phone field is pressed, reaching the input
 * service through the adapter's activity.
 */
package com.calvero.kidney;

import android.content.Context;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/** 响应键盘触发 */
final class PhoneEditorActionListener implements TextView.OnEditorActionListener {
  /** 注册号码列表适配器 */
  final RegisterPhoneAdapter adapter;

  /** 响应键盘 */
  PhoneEditorActionListener(RegisterPhoneAdapter adapterIn) {
    adapter = adapterIn;
  }

  /** 触发事件 */
  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    IBinder token = v.getWindowToken();
    InputMethodManager imm =
        (InputMethodManager) this.adapter.activity
            .getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(token, 0);
    // Returning true marks the action as handled for every actionId, so the editor does not run
    // its own default action, such as moving focus.
    return true;
  }
}
