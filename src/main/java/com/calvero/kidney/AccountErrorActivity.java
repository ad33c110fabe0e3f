/*
 * Shows one of three account error messages, chosen by the error_type extra, each with two
 * buttons. Both buttons in the not-exists case share one listener, and both buttons in the two
 * already-registered cases share another, so each listener receives clicks from two buttons. When
 * a started activity returns result code 1, that code is passed back and this screen closes.
 */
package com.calvero.kidney;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AccountErrorActivity extends Activity {
    public static enum ErrorType {
        ACCOUNT_NOT_EXIST, PHONE_REGISTED, EMAIL_REGISTED
    }

    private View.OnClickListener accountClickListener = new AccountErrorClickListener(this);
    private View.OnClickListener registeredClickListener = new AccountErrorLoginClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_error);

        // The extra must be present, since switching on a null enum throws NullPointerException.
        ErrorType errorType = (ErrorType) getIntent().getSerializableExtra("error_type");

        TextView tips = (TextView) findViewById(R.id.tv_account_error_tips);
        Button button1 = (Button) findViewById(R.id.bt_account_error_1);
        Button button2 = (Button) findViewById(R.id.bt_account_error_2);

        // Each case sets the message, both button labels and the listener shared by the two
        // buttons.
        switch (errorType) {
        case ACCOUNT_NOT_EXIST:
            tips.setText(R.string.login_account_error_tips);
            button1.setText(R.string.login_account_error_moidfy);
            button2.setText(R.string.login_account_error_register);
            button1.setOnClickListener(accountClickListener);
            button2.setOnClickListener(accountClickListener);
            break;
        case PHONE_REGISTED:
            tips.setText(R.string.register_error_phone_registed_tips);
            button1.setText(R.string.register_error_phone_registed_modify);
            button2.setText(R.string.register_error_phone_registed_login);
            button1.setOnClickListener(registeredClickListener);
            button2.setOnClickListener(registeredClickListener);
            break;
        case EMAIL_REGISTED:
            tips.setText(R.string.register_error_email_registed_tips);
            button1.setText(R.string.register_error_email_registed_modify);
            button2.setText(R.string.register_error_email_registed_login);
            button1.setOnClickListener(registeredClickListener);
            button2.setOnClickListener(registeredClickListener);
            break;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other result codes leave this screen open and its result unset.
        if (resultCode == 1) {
            setResult(1);
            finish();
        }
    }
}
