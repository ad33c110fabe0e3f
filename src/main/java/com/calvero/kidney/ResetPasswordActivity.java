/*
 * Password reset screen: the user enters an email, and send starts a ResetPasswordTask behind
 * progress dialog 0. The task's callbacks close that dialog and then show either a success dialog
 * or a not-found dialog that offers retry or registration; a network error shows nothing. After
 * success, ResetSendSuccessListener reveals the jump button, which opens a mail site for the
 * email's domain. The login button returns to LoginActivity, carrying the typed email.
 */
package com.calvero.kidney;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calvero.common.network.ResetPasswordListener;
import com.calvero.common.network.ResetPasswordTask;

public class ResetPasswordActivity extends BaseActivity implements
		View.OnClickListener, ResetPasswordListener {
	/** 邮箱输入框 */
	EditText emailEdit;
	/** 跳转按钮 */
	Button jumpToEmailButton;
	/** 发送按钮 */
	Button sendButton;

	/** 发送成功 */
	@Override
	public final void onResetMailSent() {
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.reset_password_send_ok);
		builder.setPositiveButton(R.string.reset_password_send_ok_button,
				new ResetSendSuccessListener(this));
		builder.show();
	}

	/** 显示错误 */
	@Override
	public final void showEmailNotExist() {
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.reset_password_not_exist);
		builder.setPositiveButton(R.string.reset_password_reinput,
				new ResetRetryListener(this));
		builder.setNegativeButton(R.string.reset_password_register,
				new PreRegisterTipsClickListener(this));
		builder.show();
	}

	/** 返回 */
	@Override
	protected final void onTitleBack() {
		this.setResult(RESULT_CANCELED);
		finish();
	}

	/** 网络错误 */
	@Override
	public final void onNetworkError() {
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}
	}

	/** 点击事件响应 */
	@Override
	public void onClick(View v) {
		// One handler serves all three buttons, which it tells apart by view id.
		if (v.getId() == R.id.bt_reset_password_send) {
			String email = emailEdit.getText().toString();
			showDialog(0);
			ResetPasswordTask task = new ResetPasswordTask(email, this);
			task.execute();
		} else if (v.getId() == R.id.bt_reset_password_jump_to_email) {
			String email = emailEdit.getText().toString();
			int atPos = email.indexOf("@");
			if (atPos != -1) {
				String domain = email.substring(atPos + 1);
				// 跳到邮箱网页
				this.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://mail." + domain)));
			}
		} else if (v.getId() == R.id.bt_reset_password_login) {
			Intent toLoginpage = new Intent(this, LoginActivity.class);
			// CLEAR_TOP brings an existing LoginActivity to the front and closes the screens above
			// it, so the reset flow does not stay on the stack.
			toLoginpage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			String email = emailEdit.getText().toString();
			toLoginpage.putExtra("email", email);
			startActivity(toLoginpage);
			this.setResult(RESULT_CANCELED);
			finish();
		}
	}

	/** 创建重置密码页面 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cancel is the default result, and no path in this class sets a different one.
		this.setResult(RESULT_CANCELED);
		this.setContentView(R.layout.reset_password);
		this.setTitleLeftIcon(R.drawable.title_button_back_icon,
				R.drawable.title_button_icon);
		jumpToEmailButton = (Button) findViewById(R.id.bt_reset_password_jump_to_email);
		sendButton = (Button) findViewById(R.id.bt_reset_password_send);
		View login = findViewById(R.id.bt_reset_password_login);
		login.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		jumpToEmailButton.setOnClickListener(this);
		emailEdit = (EditText) findViewById(R.id.ed_reset_password_email);
		// Prefills the field with the email passed under the email extra, if there is one.
		String email = this.getIntent().getStringExtra("email");
		emailEdit.setText(email);
	}
}
