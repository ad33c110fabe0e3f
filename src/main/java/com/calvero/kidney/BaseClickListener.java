/*
 * Sends title bar clicks to the base activity. Either left button, text or image, calls
 * onTitleBack, and either right button calls onTitleRightClick; any other view id is ignored.
 */
package com.calvero.kidney;

import android.view.View;

final class BaseClickListener implements View.OnClickListener {

    final BaseActivity activity;

    BaseClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_title_left || id == R.id.ib_title_left_image) {
            activity.onTitleBack();
        } else if (id == R.id.bt_title_right || id == R.id.ib_title_right_image) {
            activity.onTitleRightClick();
        }
    }

}
