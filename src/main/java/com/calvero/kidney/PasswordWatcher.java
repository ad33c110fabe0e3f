/*
 * Copies the password field's full text into the login activity after every change, reached
 * through the adapter's activity field. The before-change and on-change callbacks do nothing.
 */
package com.calvero.kidney;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordWatcher implements TextWatcher {

    final LoginItemAdapter adapter;

    PasswordWatcher(LoginItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void afterTextChanged(Editable s) {
        adapter.activity.password = s.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
