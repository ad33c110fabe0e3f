/*
 * Mirrors every edit of the phone field into the activity's userInfo, which
 * RegisterPhoneActivity.onClick later reads instead of the field itself.
 */
package com.calvero.kidney;

import android.text.Editable;
import android.text.TextWatcher;

/** 输入修改检查器 */
final class PhoneTextWatcher implements TextWatcher {
  /** 注册号码列表适配器 */
  final RegisterPhoneAdapter adapter;

  /** 输入修改检查器 */
  PhoneTextWatcher(RegisterPhoneAdapter adapterIn) {
    adapter = adapterIn;
  }

  @Override
  public final void afterTextChanged(Editable s) {
    // Runs after each change with the whole current text, so clearing the field stores an empty
    // string.
    this.adapter.activity.userInfo.setPhone(s.toString());
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count,
      int after) {
    // Do nothing
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before,
      int count) {
    // Do nothing
  }
}
