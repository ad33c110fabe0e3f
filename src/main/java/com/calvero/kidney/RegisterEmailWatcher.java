/*
 * Copies the email field's full text into the registration activity's userInfo after every change,
 * reached through the adapter's activity field. The other two callbacks do nothing.
 */
package com.calvero.kidney;

import android.text.Editable;
import android.text.TextWatcher;

final class RegisterEmailWatcher implements TextWatcher {

    final RegisterEmailItemAdapter adapter;

    RegisterEmailWatcher(RegisterEmailItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void afterTextChanged(Editable s) {
        adapter.activity.userInfo.setEmail(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
