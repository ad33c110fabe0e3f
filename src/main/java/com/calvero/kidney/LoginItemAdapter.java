/*
 * Builds the two editable rows of the login form from the same editor layout: position 0 is the
 * username and position 1 the password. Each field's watcher writes every edit back into the
 * activity, so the activity reads its own fields rather than the views.
 */
package com.calvero.kidney;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calvero.common.view.LinearListAdapter;

final class LoginItemAdapter extends LinearListAdapter {

    final LoginActivity activity;

    LoginItemAdapter(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() { return 2; }

    @Override
    public View getView(int position, ViewGroup parent) {
        View v = null;

        if (0 == position) {
            LayoutInflater inflator = LayoutInflater.from(parent.getContext());
            v = inflator.inflate(R.layout.preference_item_editer, null);
            EditText mEditerText = (EditText) v.findViewById(R.id.ed_preference_item_edit);
            mEditerText.setHint(R.string.login_username_hint);
            mEditerText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

            // Prefilling from the activity keeps the typed username when the row is rebuilt; the
            // password row gets no prefill.
            mEditerText.setText(activity.username);
            mEditerText.addTextChangedListener(new UsernameWatcher(this));
        } else if (1 == position) {
            LayoutInflater inflator = LayoutInflater.from(parent.getContext());
            v = inflator.inflate(R.layout.preference_item_editer, null);
            EditText mEditerText = (EditText) v.findViewById(R.id.ed_preference_item_edit);
            mEditerText.setHint(R.string.login_password_hint);
            // The password variation combined with the text class masks characters as they are
            // typed.
            mEditerText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

            mEditerText.addTextChangedListener(new PasswordWatcher(this));
        }

        // Any position other than 0 or 1 yields null.
        return v;
    }

}
