/*
 * Login screen that checks the entered username and password are non-empty, shows a blocking
 * progress dialog and starts a login request. The outcome arrives through one of four callbacks.
 * On success it stores the user info, marks the device as registered and starts a boot request;
 * the boot result opens the question screen and closes this one with result 1. Password, username
 * and network errors dismiss the dialog and report the problem, and the username case also opens
 * an account error screen. Result code 1 from any child screen is passed up the same way.
 */
package com.calvero.kidney;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.calvero.common.data.UserInfo;
import com.calvero.common.data.UserInfoStore;
import com.calvero.common.network.BootCallback;
import com.calvero.common.network.BootTask;
import com.calvero.common.network.LoginListener;
import com.calvero.common.network.LoginTask;
import com.calvero.common.view.LinearListAdapter;
import com.calvero.common.view.LinearListLayout;
import com.calvero.kidney.data.BootSetting;

import java.io.IOException;

public class LoginActivity extends Activity implements View.OnClickListener, LoginListener, BootCallback{
	
	private LinearListAdapter adapter = new LoginItemAdapter(this);
	
	/**
	 * Read by the login button: both must be non-null and non-empty before a request is sent, and
	 * the username is checked first.
	 */
	String password , username;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1 from a child is relayed upward with the same code, so a whole chain of screens
		// closes once one of them completes.
		if(resultCode == 1){
			setResult(1);
			finish();
		}
	}

	@Override
	public void onPasswordError() {
		Toast.makeText(this, R.string.login_password_error, Toast.LENGTH_LONG).show();
		
		// dismissDialog throws if dialog 0 was never shown, so the failure is swallowed; each
		// error callback repeats this guard.
		try {
			dismissDialog(0);
		} catch (Exception e) {
			;
		}
	}

	@Override
	public void onLoginSuccess(UserInfo userInfo) {
		try {
			// A failed save is only logged; the flow still goes on to mark registration and start
			// the boot request.
			UserInfoStore.save(this, userInfo);
		} catch (IOException e) {
			Log.e("LoginActivity", "", e);
		}
		
		// The progress dialog is not dismissed here; it stays up until the boot callback finishes
		// the activity. The commit is synchronous, so the flag is stored before the boot request
		// starts.
		getSharedPreferences("setting", MODE_PRIVATE).edit().putBoolean("is_registed", true).commit();
		
		new BootTask(this, this).execute();
	}

	@Override
	public void onBootSettings(BootSetting bootSetting) {
		Intent intent = new Intent(this, QuestionActivity.class);
		
		intent.putExtra("boot_setting", bootSetting);
		
		startActivity(intent);
		
		// Result 1 tells the screen that opened this one that login finished.
		setResult(1);
		finish();
	}

	@Override
	public void onUsernameError() {
		Toast.makeText(this, R.string.login_username_error, Toast.LENGTH_LONG).show();
		
		try {
			dismissDialog(0);
		} catch (Exception e) {
			;
		}
		
		Intent intent = new Intent(this, AccountErrorActivity.class);
		
		intent.putExtra("error_type", AccountErrorActivity.ErrorType.ACCOUNT_NOT_EXIST);
		
		// Request code 0 is shared by every child screen; only the result code is inspected on
		// return.
		startActivityForResult(intent, 0);
	}

	@Override
	public void onNetworkError() {
		try {
			dismissDialog(0);
		} catch (Exception e) {
			;
		}
		
		KidneyTipsActivity.showNetworkError(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch(v.getId()){
		case R.id.bt_login_login:
			if(username == null || "".equals(username))
				Toast.makeText(this, R.string.login_username_emtpy_error, Toast.LENGTH_LONG).show();
			else if(password == null || "".equals(password))
				Toast.makeText(this, R.string.login_password_empty_error, Toast.LENGTH_LONG).show();
			else{
				// Dialog 0 is built by onCreateDialog as a non-cancelable spinner, so the user
				// cannot act until a callback dismisses it or the activity finishes.
				this.showDialog(0);
				new LoginTask(username, password, this).execute();
			}
			break;
		case R.id.bt_login_forget_password:
			intent = new Intent(this, ForgetPasswordActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.bt_login_forget_email:
			intent = new Intent(this, ForgetEmailActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.bt_login_no_account:
			intent = new Intent(this, KidneyTipsActivity.class);
			intent.putExtra("kidney_tips_type", KidneyTipsActivity.TipsType.preRegister);
			startActivityForResult(intent, 0);
			break;
		}
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    this.setContentView(R.layout.login);
	    ((LinearListLayout)this.findViewById(R.id.lll_login)).setAdapter(adapter);
	    this.findViewById(R.id.bt_login_login).setOnClickListener(this);
	    this.findViewById(R.id.bt_login_forget_password).setOnClickListener(this);
	    this.findViewById(R.id.bt_login_forget_email).setOnClickListener(this);
	    this.findViewById(R.id.bt_login_no_account).setOnClickListener(this);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		if(id == 0){
			ProgressDialog dialog = new ProgressDialog(this, R.style.AlertTheme);
			// Both cancel paths are off, so the callbacks are the only way the dialog goes away.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setMessage(getResources().getString(R.string.progress_loading));
			return dialog;
		}
		return super.onCreateDialog(id);
	}
}
