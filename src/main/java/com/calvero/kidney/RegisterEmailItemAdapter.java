/*
 * Builds the two rows of the email registration form. Position 0 is an editable email field that
 * writes every edit into the activity's userInfo through RegisterEmailWatcher. Position 1 is a
 * text row showing the forget tip, read from userInfo each time the row is built, so
 * notifyDataSetChanged after a tip choice redraws it with the new text.
 */
package com.calvero.kidney;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calvero.common.view.LinearListAdapter;

final class RegisterEmailItemAdapter extends LinearListAdapter {

    final RegisterEmailActivity activity;

    RegisterEmailItemAdapter(RegisterEmailActivity activity) {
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
            mEditerText.setHint(R.string.register_email_hint);
            // Prefilling from userInfo keeps the typed email when rows are rebuilt, for example
            // after a tip is picked.
            mEditerText.setText(activity.userInfo.getEmail());
            mEditerText.addTextChangedListener(new RegisterEmailWatcher(this));
            // The email field requests focus each time this row is built.
            mEditerText.requestFocus();
            mEditerText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (1 == position) {
            LayoutInflater inflator = LayoutInflater.from(parent.getContext());
            v = inflator.inflate(R.layout.preference_item_text, null);
            // Falls back to the register_email_tips string until a tip has been stored in
            // userInfo.
            if (activity.userInfo.getForgetTips() != null) {
                ((TextView) v.findViewById(R.id.tv_preference_item_text)).setText(activity.userInfo.getForgetTips());
            } else {
                ((TextView) v.findViewById(R.id.tv_preference_item_text)).setText(R.string.register_email_tips);
            }
        }

        return v;
    }

}
