/*
 * Second registration step: collects a password for the RegisterUserInfo passed in by the phone
 * step and submits the registration. Pressing next copies the field into userInfo, rejects an
 * empty value, hides the keyboard, shows dialog 0 and starts a RegisterTask. The task's callbacks
 * dismiss that dialog. They then either report the failure or, on success, mark the device
 * registered and finish with result 1, which the phone step passes on. The checkbox switches the
 * field between plain and masked text.
 */
package com.calvero.kidney;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.calvero.common.network.RegisterListener;
import com.calvero.common.network.RegisterTask;
import com.calvero.common.network.RegisterUserInfo;

public class RegisterPasswordActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, RegisterListener {

	/** 密码输入框 */
	private EditText passwordEdit;

	/** 注册用户信息 */
	private RegisterUserInfo userInfo;

	/** 注册失败 */
	@Override
	public final void onRegisterError() {
		// dismissDialog throws when dialog 0 was never shown, so each callback wraps the call and
		// ignores that failure.
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}
		Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onRegisterSuccess() {
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}
		// Records that registration is done under the is_registed key of the setting preferences;
		// commit writes synchronously before the screen finishes.
		getSharedPreferences("setting", MODE_PRIVATE).edit()
				.putBoolean("is_registed", true)
				.commit();
		// Result 1 tells RegisterPhoneActivity to finish with 1 as well, which closes the whole
		// registration flow.
		setResult(1);
		finish();
	}

	/** 返回 */
	@Override
	protected final void onTitleBack() {
		finish();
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

	/** 选择是否显示密码的CheckBox状态改变监听器 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// setInputType with the password variation also switches the font to monospace, so both
		// branches set the default typeface again after changing the type.
		if (isChecked) {
			passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			passwordEdit.setTypeface(Typeface.DEFAULT);
		} else {
			passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			passwordEdit.setTypeface(Typeface.DEFAULT);
		}
	}

	/** 下一步 */
	@Override
	public void onClick(View v) {
		String password = this.passwordEdit.getText().toString();
		// The password is stored before the empty check, so userInfo holds even a rejected empty
		// value.
		userInfo.setPassword(password);
		if (password == null || "".equals(password)) {
			Toast.makeText(this, R.string.register_password_empty_error, Toast.LENGTH_LONG).show();
			return;
		}
		// 关闭键盘
		View focusView = findViewById(android.R.id.content);
		IBinder token = focusView.getWindowToken();
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(token, 0);
		// 注册
		this.showDialog(0);
		RegisterTask task = new RegisterTask(RegisterPasswordActivity.this, userInfo, this);
		task.execute();
	}

	/** 创建 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.register_password);

		Intent queryIntent = this.getIntent();
		this.userInfo = (RegisterUserInfo) queryIntent
				.getSerializableExtra("intent_register_user_info");

		CheckBox showWordCheckbox = (CheckBox) this
				.findViewById(R.id.cb_register_password);
		showWordCheckbox.setOnCheckedChangeListener(this);

		this.passwordEdit = (EditText) this
				.findViewById(R.id.ed_register_password);
		this.passwordEdit.requestFocus();
		this.passwordEdit.setTypeface(Typeface.DEFAULT);

		this.setTitleLeftIcon(R.drawable.title_button_back_icon,
				R.drawable.title_button_icon);
		// Default result, so leaving by back or by the title button reports RESULT_CANCELED to the
		// phone step, which then stays open.
		this.setResult(RESULT_CANCELED);

		View nextButton = this.findViewById(R.id.bt_register_password_next);
		nextButton.setOnClickListener(this);
	}
}
