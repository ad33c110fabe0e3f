/*
 * Exercises login and password recovery against the test backend. Accounts are made through post
 * with the password "secret" and the hint "my cat"; the screens are built with start, then filled
 * in and clicked. Waits cover the server round trips, while empty-field checks show their toast at
 * once. Covered are a good login, the refusals, a server that can't be reached, the
 * forgotten-email and hint tips, and reset mails for known and unknown addresses.
 */
package com.calvero.kidney;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calvero.common.data.DeviceUtil;
import com.calvero.common.data.UserInfoStore;
import com.calvero.common.network.HostMapping;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {
    private static String account(String email) throws Exception {
        // Creates an anonymous user, binds the email with password secret and hint my cat to it,
        // and returns the user's token.
        String token = post("user_register/add_user/", "birthyear", "1980", "gender", "f").getString("token");
        post("user_register/add_account/", "token", token, "email", email, "password", "secret", "forget_tips", "my cat");
        return token;
    }

    private static void login(LoginActivity login, String username, String password) {
        // Row 0 of lll_login holds the user name and row 2 holds the password.
        ViewGroup rows = (ViewGroup) login.findViewById(R.id.lll_login);
        ((EditText) rows.getChildAt(0).findViewById(R.id.ed_preference_item_edit)).setText(username);
        ((EditText) rows.getChildAt(2).findViewById(R.id.ed_preference_item_edit)).setText(password);
        login.findViewById(R.id.bt_login_login).performClick();
    }

    private static void waitForToast(int text) {
        waitUntil(() -> app().getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String popupTips(Class<? extends Activity> type) {
        Activity activity = start(type);
        // Waits until the latest dialog is no longer showing, then reads the tips from the newest
        // popup.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        List<View> popups = popups(activity);
        return ((TextView) popups.get(popups.size() - 1).findViewById(R.id.tv_confirm_popup_tips)).getText().toString();
    }

    /** The alert the app shows after the given one, past its progress dialog. */
    private static AlertDialog nextAlert(AlertDialog previous) {
        // Passing null accepts the first alert, while passing an earlier alert makes the wait skip
        // it; a ProgressDialog, itself an AlertDialog, is skipped as well.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != previous
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void anAccountLogsInAndTheQuestionnaireOpens() throws Exception {
        String token = account("ann@example.com");
        LoginActivity login = start(LoginActivity.class);
        login(login, "ann@example.com", "secret");
        waitForStart(login);
        // A good login stores the server's token and sets result code 1 before QuestionActivity
        // starts.
        assertEquals(token, UserInfoStore.load(app()).getToken());
        assertEquals(1, shadowOf(login).getResultCode());
        next(login, QuestionActivity.class);
    }

    @Test
    public void emptyFieldsWrongPasswordAndUnknownUserAreRefused() throws Exception {
        account("bob@example.com");
        LoginActivity login = start(LoginActivity.class);
        login(login, "", "");
        // Empty fields are refused at once, so the toast is read with no wait.
        assertEquals(login.getString(R.string.login_username_emtpy_error), ShadowToast.getTextOfLatestToast());
        login(login, "bob@example.com", "");
        assertEquals(login.getString(R.string.login_password_empty_error), ShadowToast.getTextOfLatestToast());
        login(login, "bob@example.com", "wrong");
        // A wrong password needs the server's answer, hence the wait, and nothing is stored after
        // it.
        waitForToast(R.string.login_password_error);
        assertNull(UserInfoStore.load(app()));

        login(login, "nobody@example.com", "secret");
        waitForStart(login);
        // An unknown user opens AccountErrorActivity with ACCOUNT_NOT_EXIST, and its second button
        // leads to BaseInfoActivity.
        AccountErrorActivity error = next(login, AccountErrorActivity.class);
        assertEquals(AccountErrorActivity.ErrorType.ACCOUNT_NOT_EXIST, error.getIntent().getSerializableExtra("error_type"));
        assertEquals(login.getString(R.string.login_account_error_tips),
                ((TextView) error.findViewById(R.id.tv_account_error_tips)).getText().toString());
        error.findViewById(R.id.bt_account_error_2).performClick();
        next(error, BaseInfoActivity.class);
    }

    @Test
    public void withoutTheServerLoginShowsTheNetworkErrorTips() throws Exception {
        // The socket is closed when the block ends, so the port mapped for backend.example has no
        // listener and the login's connection fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            HostMapping.hosts.put("backend.example", "127.0.0.1:" + closed.getLocalPort());
        }
        LoginActivity login = start(LoginActivity.class);
        login(login, "ann@example.com", "secret");
        waitForStart(login);
        assertEquals(login.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // The failure shows the network error toast and opens KidneyTipsActivity with the network
        // error text, and that screen's next button finishes it.
        KidneyTipsActivity tips = next(login, KidneyTipsActivity.class);
        assertEquals(tips.getString(R.string.kidney_tips_network_error),
                ((TextView) tips.findViewById(R.id.tv_kidney_tips)).getText().toString());
        tips.findViewById(R.id.bt_kidney_tips_next).performClick();
        assertTrue(tips.isFinishing());
    }

    @Test
    public void forgottenEmailAndHintComeFromTheLastAccountOfThisDevice() throws Exception {
        // Before any account exists, both screens show their tips with the none strings; once
        // account binds an email and hint, they show the has strings with the email or the hint
        // appended.
        DeviceUtil.saveDeviceId(app(), 77);
        assertEquals(app().getString(R.string.forget_email_tips, app().getString(R.string.forget_email_tips_none)),
                popupTips(ForgetEmailActivity.class));
        assertEquals(app().getString(R.string.forget_password_tips, app().getString(R.string.forget_password_tips_none)),
                popupTips(ForgetPasswordActivity.class));
        account("cy@example.com");
        assertEquals(app().getString(R.string.forget_email_tips, app().getString(R.string.forget_email_tips_has))
                + "cy@example.com", popupTips(ForgetEmailActivity.class));
        assertEquals(app().getString(R.string.forget_password_tips, app().getString(R.string.forget_password_tips_has))
                + "my cat", popupTips(ForgetPasswordActivity.class));
    }

    @Test
    public void aResetMailGoesOnlyToAKnownEmail() throws Exception {
        account("dan@example.com");
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                new Intent(app(), ResetPasswordActivity.class).putExtra("email", "dan@example.com")).setup().get();
        assertEquals(reset.getString(R.string.forget_password_reset), title(reset));
        View send = reset.findViewById(R.id.bt_reset_password_send);
        send.performClick();
        AlertDialog sent = nextAlert(null);
        assertEquals(reset.getString(R.string.reset_password_send_ok), shadowOf(sent).getMessage().toString());
        sent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling after the positive button lets the screen show the jump button.
        shadowOf(Looper.getMainLooper()).idle();
        Button jump = (Button) reset.findViewById(R.id.bt_reset_password_jump_to_email);
        assertEquals(View.VISIBLE, jump.getVisibility());
        assertEquals(reset.getString(R.string.reset_password_jump_to_email, "EXAMPLE"), jump.getText().toString());
        jump.performClick();
        assertEquals("http://mail.example.com", shadowOf(reset).getNextStartedActivity().getDataString());

        ((EditText) reset.findViewById(R.id.ed_reset_password_email)).setText("eve@example.com");
        send.performClick();
        // An address with no account gets the not_exist alert, and nextAlert(sent) waits for a new
        // alert rather than accepting the earlier one.
        assertEquals(reset.getString(R.string.reset_password_not_exist), shadowOf(nextAlert(sent)).getMessage().toString());
    }
}
