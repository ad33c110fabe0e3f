/*
 * Collects the user's gender and birthday, registers them, then fetches boot settings before
 * handing over to QuestionActivity. The next button validates the form, shows progress dialog 0
 * and starts RegisterTask. onRegistered stores the returned UserInfo, writes a flag to the
 * "setting" preferences and starts BootTask. onBootSettings closes the dialog, forwards the
 * BootSetting and finishes with result 1, which KidneyTipsActivity passes up. onNetworkError
 * closes the dialog and opens the network error tips screen.
 */
package com.calvero.kidney;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calvero.common.data.UserInfo;
import com.calvero.common.data.UserInfoStore;
import com.calvero.common.network.BootCallback;
import com.calvero.common.network.BootTask;
import com.calvero.common.network.RegisterCallback;
import com.calvero.common.network.RegisterTask;
import com.calvero.common.network.RegisterUserInfo;
import com.calvero.common.view.DatePickerPopupWindow;
import com.calvero.kidney.data.BootSetting;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class BaseInfoActivity extends Activity implements OnClickListener,
		RegisterCallback, BootCallback {
	TextView birthdayText;
	private RadioGroup genderGroup;
	RegisterUserInfo userInfo;

	@Override
	public final void onRegistered(UserInfo result) {
		try {
			UserInfoStore.save(this, result);
		} catch (IOException e) {
			e.printStackTrace();
		}
		SharedPreferences sp = getSharedPreferences("setting",
				MODE_PRIVATE);
		sp.edit().putBoolean("is_registed", false).commit();
		new BootTask(this, this).execute();
	}

	@Override
	public final void onBootSettings(BootSetting result) {
		// dismissDialog throws when dialog 0 was never shown, so the call is wrapped and any
		// exception dropped.
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}
		Intent intent = new Intent(this, QuestionActivity.class);
		intent.putExtra("boot_setting", result);
		startActivity(intent);
		// Result 1 makes KidneyTipsActivity finish as well.
		setResult(1);
		finish();

	}

	@Override
	public final void onNetworkError() {
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}
		KidneyTipsActivity.showNetworkError(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_list_item_frame:
			Date now = new Date();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(now);
			// The picker's lower bound is 100 years before today, and its upper bound is today.
			calendar.add(Calendar.YEAR, -100);
			Date userSetDate = userInfo.getBirthday();
			// default birthday shown in the picker: 1987-01-01
			Date min = new Date(87,0,1);

			// Until a birthday is chosen, the picker opens on the default date.
			if (userSetDate == null) {
				userSetDate = min;
			}
			new DatePickerPopupWindow(this, userSetDate, calendar.getTime(),
					now, new BirthdayPickerListener(this)).show(this);
			break;
		case R.id.bt_base_info_next:
			int checkedId = genderGroup.getCheckedRadioButtonId();
			// -1 means no radio button is checked; each failed check shows a toast and stops
			// without registering.
			if (checkedId == -1) {
				Toast.makeText(this, R.string.base_info_gender_error,
						Toast.LENGTH_LONG).show();
				break;
			}
			if (userInfo.getBirthday() == null) {
				Toast.makeText(this, R.string.base_info_birthday_error,
						Toast.LENGTH_LONG).show();
				break;
			}
			// Only the male button maps to 男; any other checked button is stored as 女.
			userInfo.setGender(checkedId == R.id.rb_base_info_male ? "男" : "女");
			// The progress dialog opens before the task starts, so the callbacks above can close
			// it.
			showDialog(0);
			new RegisterTask(userInfo, this).execute();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_info);
		userInfo = new RegisterUserInfo();
		birthdayText = (TextView) findViewById(R.id.tv_list_item_text);
		FrameLayout birthdayFrame = (FrameLayout) findViewById(R.id.fl_list_item_frame);
		genderGroup = (RadioGroup) findViewById(R.id.rg_base_info_gender);
		Button next = (Button) findViewById(R.id.bt_base_info_next);
		birthdayText.setText(R.string.base_info_birthday_hint);
		next.setOnClickListener(this);
		birthdayFrame.setOnClickListener(this);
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
}
