/*
 * Supplies the four rows of the account screen's list: account id, email, phone and password, each
 * inflated from the same two-text row layout. Each row reads its value from the owning
 * AccountActivity's userInfo when the row is built. While userInfo is null, the value text keeps
 * whatever the layout holds. The email and password rows also show the arrow image.
 */
package com.calvero.kidney;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvero.common.view.LinearListAdapter;

/** 账户信息列表适配器 */
final class AccountPreferenceAdapter extends LinearListAdapter {
  /** 账户Activity */
  final AccountActivity activity;

  /** 构造账户列表单元项适配器 */
  AccountPreferenceAdapter(AccountActivity act) {
    activity = act;
  }

  /** 取列表项数目 */
  @Override
  public final int getCount() {
    // Fixed row count; getView builds a row only for positions 0 to 3.
    return 4;
  }

  /** 取列表项视图 */
  @Override
  public final View getView(int pos, ViewGroup parent) {
    // Stays null for any position outside 0..3, and that null is what gets returned.
    View returnView = null;
    if (pos == 0) {
      // 文本+文本列表项
      returnView =
          LayoutInflater.from(parent.getContext()).inflate(
              R.layout.preference_item_text_text, null);
      ((TextView) returnView.findViewById(R.id.tv_preference_item_text_1))
          .setText(R.string.account_id);
      if (this.activity.userInfo != null) {
        ((TextView) returnView.findViewById(R.id.tv_preference_item_text_2))
            .setText(this.activity.userInfo.getAccountId());
      }
    } else if (pos == 1) {
      returnView =
          LayoutInflater.from(parent.getContext()).inflate(
              R.layout.preference_item_text_text, null);
      ((TextView) returnView.findViewById(R.id.tv_preference_item_text_1))
          .setText(R.string.account_email);
      // The email row is the first of the two rows that reveal the arrow; the id and phone rows
      // leave it as the layout sets it.
      returnView.findViewById(R.id.iv_preference_item_arrow).setVisibility(
          View.VISIBLE);
      if (this.activity.userInfo != null) {
        ((TextView) returnView.findViewById(R.id.tv_preference_item_text_2))
            .setText(this.activity.userInfo.getEmail());
      }
    } else if (pos == 2) {
      returnView =
          LayoutInflater.from(parent.getContext()).inflate(
              R.layout.preference_item_text_text, null);
      ((TextView) returnView.findViewById(R.id.tv_preference_item_text_1))
          .setText(R.string.account_phone);

      if (this.activity.userInfo != null) {
        ((TextView) returnView.findViewById(R.id.tv_preference_item_text_2))
            .setText(this.activity.userInfo.getPhone());
      }
    } else if (pos == 3) {
      returnView =
          LayoutInflater.from(parent.getContext()).inflate(
              R.layout.preference_item_text_text, null);
      returnView.findViewById(R.id.iv_preference_item_arrow).setVisibility(
          View.VISIBLE);
      ((TextView) returnView.findViewById(R.id.tv_preference_item_text_1))
          .setText(R.string.account_password);
      // The password row never shows the real password: once userInfo is loaded it displays a
      // fixed six asterisks, whatever the password's length.
      if (this.activity.userInfo != null) {
        ((TextView) returnView.findViewById(R.id.tv_preference_item_text_2))
            .setText("******");
      }
    }

    return returnView;
  }
}
