/*
 * First registration step: builds a two-row list (area and phone number) through
 * RegisterPhoneAdapter and keeps the shared RegisterUserInfo that the row listeners write into.
 * onCreate takes userInfo from the launching intent and preselects the area that matches the
 * country of the device locale. Next checks the number with CheckPhoneTask: an accepted number
 * opens RegisterPasswordActivity, a rejected one opens AccountErrorActivity, both for a result.
 * Results 1 and 2 from those screens are passed on to this screen's caller, and this screen
 * closes.
 */
package com.calvero.kidney;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.calvero.common.data.AreaCodeData;
import com.calvero.common.network.CheckPhoneTask;
import com.calvero.common.network.CheckPhoneCallback;
import com.calvero.common.network.RegisterUserInfo;
import com.calvero.common.view.LinearListAdapter;
import com.calvero.common.view.LinearListLayout;
import com.calvero.common.view.ItemPickerPopupWindow;
import com.calvero.common.view.OnListItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class RegisterPhoneActivity extends BaseActivity implements View.OnClickListener,
    CheckPhoneCallback, OnListItemClickListener {
  /** 注册用户信息 */
  RegisterUserInfo userInfo;
  /** 地区信息 */
  AreaCodeData areaData;
  /** 适配器 */
  LinearListAdapter adapter = new RegisterPhoneAdapter(this);

  /** 手机号检查结果 */
  @Override
  public final void onPhoneChecked(boolean isPhoneOK) {
    try {
      dismissDialog(0);
    } catch (Exception e) {
    }
    // Both outcomes open the next screen for a result with request code 0; onActivityResult looks
    // only at the result code.
    if (isPhoneOK) {
      MobclickAgent.onEvent(this, "register_check_phone");
      Intent toPasswordIntent =
          new Intent(this, RegisterPasswordActivity.class);
      toPasswordIntent.putExtra(
          "intent_register_user_info", this.userInfo);
      
      this.startActivityForResult(toPasswordIntent, 0);
    } else {
      Toast.makeText(this, R.string.register_phone_register_error,
          Toast.LENGTH_LONG).show();
      Intent toErrIntent =
          new Intent(this, AccountErrorActivity.class);
      toErrIntent.putExtra(
          "error_type",
          AccountErrorActivity.ErrorType.PHONE_REGISTED);
      this.startActivityForResult(toErrIntent, 0);
    }
  }

  /** 网络错误 */
  @Override
  public final void onNetworkError() {
    try {
      dismissDialog(0);
    } catch (Exception e) {
    }
    KidneyTipsActivity.showNetworkError(this);
  }

  /** 转发ActivityResult */
  @Override
  protected void onActivityResult(
      int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Result 1 (registration finished) and result 2 are copied to this screen's own result before
    // it closes. Any other code, such as RESULT_CANCELED after a back press, keeps this screen
    // open for another try.
    if (resultCode == 1) {
      this.setResult(1);
      finish();
    } else if (resultCode == 2) {
        this.setResult(2);
        finish();
    }
  }

  /** 返回 */
  @Override
  protected final void onTitleBack() {
    this.setResult(RESULT_CANCELED);
    this.finish();
  }

  /** 下一步 */
  @Override
  public void onClick(View v) {
    // Reads the number from userInfo, which PhoneTextWatcher updates on every edit, rather than
    // from the text field.
    String phone = this.userInfo.getPhone();
    if (phone == null || "".equals(phone)) {
      Toast.makeText(this, R.string.register_phone_empty_error,
          Toast.LENGTH_LONG).show();
      return;
    }

    // 关闭键盘
    View focusView = findViewById(android.R.id.content);
    IBinder token = focusView.getWindowToken();
    InputMethodManager imm =
        (InputMethodManager) this
            .getSystemService(INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(token, 0);

    // Dialog 0 stays up until onPhoneChecked or onNetworkError dismisses it.
    this.showDialog(0);

    new CheckPhoneTask(this.userInfo.getPhone(), this).execute();

  }

  /** 列表项点击 */
  @Override
  public final void onItemClick(LinearListLayout parent, int pos) {
    // Only row 0, the area row, reacts to a click; input on the phone row is left to its text
    // field.
    if (pos == 0) {
      ItemPickerPopupWindow areaPickWindow =
          new ItemPickerPopupWindow(
              RegisterPhoneActivity.this, this.areaData.areaNames,
              new AreaCodeSelectListener(this));
      // Preselects the area stored in userInfo, which is -1 when the locale's country was not
      // found.
      areaPickWindow.setSelection(this.userInfo.getAreaIndex());
      areaPickWindow.show(this);
    }
  }

  /** 创建 */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.register_phone);

    this.setTitleLeftIcon(R.drawable.title_button_back_icon,
        R.drawable.title_button_icon);

    String country = "zh_CN";// 默认为简体中文
    Locale currentLocal = Locale.getDefault();
    if (currentLocal != null) {
      // getCountry yields a country code such as "CN", which is the value indexOfCountry is
      // matched against.
      country = currentLocal.getCountry();
    }

    Intent queryIntent = this.getIntent();
    // The launching intent must carry this extra, because the setters below are called on it
    // without a null check.
    this.userInfo =
        (RegisterUserInfo) queryIntent
            .getSerializableExtra("intent_register_user_info");

    // 选择地区
    this.userInfo.setCountry(country);
    this.areaData = new AreaCodeData();

    // indexOfCountry gives -1 when the country is missing from the area data. The area code is
    // then left unset, and the area row shows empty text.
    int selectedIndex = this.areaData.indexOfCountry(country);
    this.userInfo.setAreaIndex(selectedIndex);

    if (selectedIndex != -1) {
      this.userInfo.setAreaCode("" + areaData.areaCodes[selectedIndex]);
    }

    // The list is attached only after userInfo and areaData are set. The adapter, created by the
    // field initializer before onCreate runs, reads both in getView.
    LinearListLayout preferenceContent =
        ((LinearListLayout) this.findViewById(R.id.lll_register_phone));
    preferenceContent.setAdapter(adapter);
    preferenceContent.setOnItemClickListener(this);
    // Default result, so closing this screen without finishing registration reports
    // RESULT_CANCELED.
    this.setResult(RESULT_CANCELED);

    View nextButton = this.findViewById(R.id.bt_register_phone_next);
    nextButton.setOnClickListener(this);
  }
}
