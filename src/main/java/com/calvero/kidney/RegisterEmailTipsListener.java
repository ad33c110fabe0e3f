/*
 * Stores the chosen entry of the forget_tips_list_item array in userInfo and refreshes the form
 * adapter so the tip row shows it. The position is used directly as the array index.
 */
package com.calvero.kidney;

import com.calvero.common.view.OnItemSelectedListener;

final class RegisterEmailTipsListener implements OnItemSelectedListener {

    final RegisterEmailActivity activity;

    RegisterEmailTipsListener(RegisterEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        String tips = activity.getResources().getStringArray(
                R.array.forget_tips_list_item)[position];
        activity.userInfo.setForgetTips(tips);
        activity.adapter.notifyDataSetChanged();
    }

}
