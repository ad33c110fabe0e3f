/*
 * Shows the account preference list after user info loads, with dialog 0 open until then. onResume
 * starts a load task on every resume, and the task answers through one of three callbacks, each of
 * which closes dialog 0 first. An empty account opens a confirm popup instead of the list. A
 * filled account marks the user as registered and tells the adapter its data changed. Results from
 * started activities either keep this screen open or close it, passing result codes 1 and 2 back
 * to the caller.
 */
package com.calvero.kidney;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.calvero.common.network.ShowableUserInfo;
import com.calvero.common.network.UserInfoCallback;
import com.calvero.common.network.UserInfoLoadTask;
import com.calvero.common.view.ConfirmHorizonPopupWindow;
import com.calvero.common.view.LinearListAdapter;
import com.calvero.common.view.LinearListLayout;
import com.calvero.common.view.OnListItemClickListener;

public class AccountActivity extends BaseActivity implements UserInfoCallback, OnListItemClickListener {
    private LinearListAdapter adapter = new AccountPreferenceAdapter(this);
    private LinearListLayout listLayout;
    /**
     * Stays null until a loaded account is stored here.
     */
    ShowableUserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account);
        setTitleLeftIcon(R.drawable.title_button_back_icon, R.drawable.title_button_icon);

        listLayout = (LinearListLayout) findViewById(R.id.lll_account);

        userInfo = null;
        listLayout.setAdapter(adapter);
        listLayout.setOnItemClickListener(this);

        // Stays open until one of the load callbacks closes it.
        showDialog(0);
    }

    @Override
    protected final void onTitleBack() {
        finish();
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, so returning from another screen fetches the info again.
        new UserInfoLoadTask(this, this).execute();

        super.onResume();
    }

    @Override
    public final void onUserInfoLoaded(ShowableUserInfo info) {
        try {
            // dismissDialog throws when the dialog is not showing, as on a later resume, and that
            // case is ignored.
            dismissDialog(0);
        } catch (Exception e) {
        }

        // A finishing activity shows no popup and keeps no data.
        if (!isFinishing()) {
            // A null account and an empty account both count as no account.
            if (info.getAccount() == null || "".equals(info.getAccount())) {
                ConfirmHorizonPopupWindow popwin = new ConfirmHorizonPopupWindow(AccountActivity.this,
                        new AccountDialogListener(this));
                popwin.setTips(getString(R.string.account_create_tips));
                popwin.showButtons(R.string.account_create_cancel, R.string.account_create_confirm);
                popwin.show(this);
                return;
            } else {
                // commit writes synchronously, so the flag is saved before the list is refreshed.
                getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putBoolean("is_registed", true).commit();

                userInfo = info;
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onItemClick(LinearListLayout layout, int index) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 reports success and keeps this screen open. Code 2 is passed on to the caller,
        // and every code other than 1 closes the screen.
        if (resultCode == 1) {
            Toast.makeText(this, R.string.account_register_success, Toast.LENGTH_LONG).show();

            setResult(1);
        } else {
            if (resultCode == 2) {
                setResult(2);
            }

            finish();
        }
    }

    @Override
    public final void onNotFound() {
        try {
            dismissDialog(0);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onNetworkError() {
        try {
            dismissDialog(0);
        } catch (Exception e) {
        }

        KidneyTipsActivity.showNetworkError(this);
    }
}
