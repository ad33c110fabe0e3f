/*
 * Builds the two rows of the phone registration list: row 0 shows the name of the area chosen in
 * the activity's userInfo, and row 1 is the phone editor. The editor gets a PhoneTextWatcher that
 * copies input into userInfo and a PhoneEditorActionListener that hides the keyboard. Both reach
 * the activity through this adapter.
 */
package com.calvero.kidney;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calvero.common.view.LinearListAdapter;

/** 注册号码列表适配器 */
final class RegisterPhoneAdapter extends LinearListAdapter {
  /** 注册号码Activity */
  final RegisterPhoneActivity activity;

  /** 构造注册号码列表单元项适配器 */
  RegisterPhoneAdapter(RegisterPhoneActivity act) {
    activity = act;
  }

  /** 取列表项数目 */
  @Override
  public final int getCount() {
    return 2;
  }

  /** 取列表项视图 */
  @Override
  public final View getView(int pos, ViewGroup parent) {
    // Every call inflates a fresh row, so nothing is reused; positions other than 0 and 1 return
    // null.
    View returnView = null;
    if (pos == 0) {
      // 文本+文本列表项
      returnView =
          LayoutInflater.from(parent.getContext()).inflate(
              R.layout.preference_item_text_text, null);
      ((TextView) returnView.findViewById(R.id.tv_preference_item_text_1))
          .setText(R.string.register_phone_area_code);

      TextView areaCodeText =
          (TextView) returnView.findViewById(R.id.tv_preference_item_text_2);
      int index = this.activity.userInfo.getAreaIndex();
      // Index -1 means no area was matched and is shown as empty text; any other index must lie
      // inside areaNames.
      if (index != -1) {
        areaCodeText.setText(this.activity.areaData.areaNames[index]);
      } else {
        areaCodeText.setText("");
      }
    } else if (pos == 1) {
      // 标题+编辑项
      returnView =
          LayoutInflater
              .from(parent.getContext())
              .inflate(R.layout.preference_item_text_editer, null);
      ((TextView) returnView.findViewById(R.id.tv_preference_item_text))
          .setText(R.string.register_phone_number);
      EditText phoneEdit =
          (EditText) returnView.findViewById(R.id.ed_preference_item_edit);
      phoneEdit.setHint(R.string.register_phone_hint);

      phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
      phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
      phoneEdit.setOnEditorActionListener(new PhoneEditorActionListener(this));
      // Focus moves to the new editor each time row 1 is built.
      phoneEdit.requestFocus();
    }
    return returnView;
  }
}
