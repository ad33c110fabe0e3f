/*
 * First registration step: collects an email into a registration record and checks it with a
 * network request behind a progress dialog. On success it opens the phone step with the same
 * record. A format failure only shows a message, while an email rejected for another reason also
 * opens an account error screen. Result codes 1 and 2 from later steps are relayed upward and
 * close this screen; the back button returns 0.
 */
package com.calvero.kidney;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.calvero.common.network.CheckEmailCallback;
import com.calvero.common.network.CheckEmailTask;
import com.calvero.common.network.RegisterUserInfo;
import com.calvero.common.view.ItemPickerPopupWindow;
import com.calvero.common.view.LinearListAdapter;
import com.calvero.common.view.LinearListLayout;
import com.calvero.common.view.OnListItemClickListener;
import com.umeng.analytics.MobclickAgent;

public class RegisterEmailActivity extends BaseActivity implements View.OnClickListener, 
			CheckEmailCallback,
			OnListItemClickListener{
	
	/**
	 * One record is carried forward, and the phone step receives it through the intent.
	 */
	RegisterUserInfo userInfo = new RegisterUserInfo();
	LinearListAdapter adapter = new RegisterEmailItemAdapter(this);
	
	@Override
	public void onItemClick(LinearListLayout layout, int position) {
		// Only the second row opens the picker popup.
		if(position == 1){
			new ItemPickerPopupWindow(this, new RegisterEmailTipsListener(this)).show(this);
		}
	}
	
	@Override
	public void onEmailChecked(boolean validFormat, boolean validConstraint) {
		try {
			dismissDialog(0);
		} catch (Exception e) {
			;
		}
		// Checked in order: both flags true continue, a false format takes priority over a false
		// constraint, and the last branch is reached only with a valid format.
		if(validFormat && validConstraint){
			MobclickAgent.onEvent(this, "register_check_email");
			
			Intent intent = new Intent(this, RegisterPhoneActivity.class);
			
			intent.putExtra("intent_register_user_info", userInfo);
			
			startActivityForResult(intent, 0);
		}else if(!validFormat){
			Toast.makeText(this, R.string.register_email_format_error, Toast.LENGTH_LONG).show();
		}else if(!validConstraint){
			Toast.makeText(this, R.string.register_email_register_error, Toast.LENGTH_LONG).show();
			
			Intent intent = new Intent(this, AccountErrorActivity.class);
			
			intent.putExtra("error_type", AccountErrorActivity.ErrorType.EMAIL_REGISTED);
			
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onTitleBack() {
		this.setResult(0);
		finish();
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 1){
			this.setResult(1);
			finish();
		}else if(resultCode == 2){
			this.setResult(2);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Every click is treated as the next button, the only view given this listener.
		String email = userInfo.getEmail();
		if(email == null || "".equals(email))
			Toast.makeText(this, R.string.register_email_empty_error, Toast.LENGTH_LONG).show();
		else{
			// The keyboard is hidden before the progress dialog appears.
			IBinder token = this.findViewById(android.R.id.content).getWindowToken();
			((InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(token, 0);
			this.showDialog(0);
			new CheckEmailTask(userInfo.getEmail(), this).execute();
		}
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    MobclickAgent.onEvent(this, "register_email");
	    this.setContentView(R.layout.register_email);
	    this.setTitleLeftIcon(R.drawable.title_button_back_icon, R.drawable.title_button_icon);
	    LinearListLayout layout = (LinearListLayout)findViewById(R.id.lll_register_email);
	    layout.setAdapter(adapter);
	    layout.setOnItemClickListener(this);
	    findViewById(R.id.bt_register_email_next).setOnClickListener(this);
	}
}
