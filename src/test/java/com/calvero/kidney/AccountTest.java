/*
 * Drives the account screens against the backend started by AppTestBase: listing a bound account,
 * dismissing the create prompt, the three-step registration of email, phone and password, and the
 * refusal of empty, malformed or already used entries. Users are made through signUp and post,
 * screens are built with start and next, and waitUntil or waitForStart let the app's background
 * tasks finish before anything is checked. Each registration step starts the next screen, and the
 * finished steps hand result code 1 back down the chain.
 */
package com.calvero.kidney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calvero.common.view.LinearListLayout;

import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {
    private static View lastPopup(Activity activity) {
        // popups lists window views with the newest last, so the last one is the popup just shown.
        List<View> views = popups(activity);
        return views.get(views.size() - 1);
    }

    /** Opens the createAccount prompt of a user with no account. */
    private static View prompt(AccountActivity account) {
        // The prompt appears only after the account info loads off the main thread, so the test
        // waits for a popup carrying the create tips and then reads the newest popup again.
        waitUntil(() -> findText(lastPopup(account), account.getString(R.string.account_create_tips)) != null);
        return lastPopup(account);
    }

    private static void type(Activity activity, int list, String text) {
        ((EditText) activity.findViewById(list).findViewById(R.id.ed_preference_item_edit)).setText(text);
    }

    /** Clicks next, waits for the task and checks the toast. */
    private static void nextFails(Activity activity, int next, int toast) {
        // Resetting first keeps a toast from an earlier step from satisfying the wait below.
        ShadowToast.reset();
        activity.findViewById(next).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    private static void assertError(Activity activity, AccountErrorActivity.ErrorType type) {
        waitForStart(activity);
        // getNextStartedActivity consumes the intent, so a later look at this activity's started
        // screens won't see the error screen again.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccountErrorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getSerializableExtra("error_type"));
    }

    @Test
    public void aBoundAccountIsListed() throws Exception {
        String token = signUp();
        // Binds an email, phone and password to the token before the screen opens, so the list has
        // an account to show.
        post("user_register/add_account/", "token", token, "email", "bound@example.com", "phone", "5550001",
                "password", "pw");
        String qdid = post("user_register/get_user_info/", "token", token).getString("qdid");
        AccountActivity account = start(AccountActivity.class);
        waitUntil(() -> account.userInfo != null);
        View list = account.findViewById(R.id.lll_account);
        // The qdid from get_user_info, the email and the phone must each appear as text somewhere
        // under the list.
        for (String text : new String[] {qdid, "bound@example.com", "5550001"}) {
            assertNotNull(text, findText(list, text));
        }
        // Showing a bound account also leaves is_registed true in the setting preferences.
        assertTrue(app().getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("is_registed", false));
    }

    @Test
    public void cancellingTheCreatePromptClosesTheScreen() throws Exception {
        signUp();
        AccountActivity account = start(AccountActivity.class);
        clickText(prompt(account), R.string.account_create_cancel);
        assertTrue(account.isFinishing());
    }

    @Test
    public void anAccountIsRegisteredThroughEmailPhoneAndPassword() throws Exception {
        signUp();
        AccountActivity account = start(AccountActivity.class);
        clickText(prompt(account), R.string.account_create_confirm);
        RegisterEmailActivity email = next(account, RegisterEmailActivity.class);
        assertEquals(email.getString(R.string.account_email), title(email));
        type(email, R.id.lll_register_email, "new@example.com");
        LinearListLayout emailList = email.findViewById(R.id.lll_register_email);
        // The third row opens a picker, and the index 2 given to its wheel must match the third
        // string of forget_tips_list_item read below.
        emailList.getChildAt(2).performClick();
        View picker = lastPopup(email);
        ((WheelView) picker.findViewById(R.id.wv_item_picker)).a(2);
        picker.findViewById(R.id.ib_popwin_select_ok).performClick();
        String tip = email.getResources().getStringArray(R.array.forget_tips_list_item)[2];
        assertNotNull(findText(emailList.getChildAt(2), tip));
        email.findViewById(R.id.bt_register_email_next).performClick();
        // The next screen starts only after the email check finishes on a background task, hence
        // the wait.
        waitForStart(email);

        RegisterPhoneActivity phone = next(email, RegisterPhoneActivity.class);
        assertEquals(phone.getString(R.string.account_phone), title(phone));
        LinearListLayout phoneList = phone.findViewById(R.id.lll_register_phone);
        phoneList.getChildAt(0).performClick();
        picker = lastPopup(phone);
        ((WheelView) picker.findViewById(R.id.wv_item_picker)).a(5);
        picker.findViewById(R.id.ib_popwin_select_ok).performClick();
        // Area entry 5 fills three things at once: the row's visible name, the area code (stored
        // as a String, hence the concatenation) and the country code.
        assertEquals(phone.areaData.areaNames[5],
                ((TextView) phoneList.getChildAt(0).findViewById(R.id.tv_preference_item_text_2)).getText().toString());
        assertEquals("" + phone.areaData.areaCodes[5], phone.userInfo.getAreaCode());
        assertEquals(phone.areaData.countryCodes[5], phone.userInfo.getCountry());
        type(phone, R.id.lll_register_phone, "5550002");
        phone.findViewById(R.id.bt_register_phone_next).performClick();
        waitForStart(phone);

        RegisterPasswordActivity password = next(phone, RegisterPasswordActivity.class);
        assertEquals(password.getString(R.string.account_password), title(password));
        EditText passwordEdit = password.findViewById(R.id.ed_register_password);
        passwordEdit.setText("secret");
        // The password field starts masked; checking the box switches it to plain text and
        // unchecking it restores the mask.
        int masked = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        assertEquals(masked, passwordEdit.getInputType());
        CheckBox showPassword = password.findViewById(R.id.cb_register_password);
        showPassword.performClick();
        assertTrue(showPassword.isChecked());
        assertEquals(InputType.TYPE_CLASS_TEXT, passwordEdit.getInputType());
        showPassword.performClick();
        assertEquals(masked, passwordEdit.getInputType());
        password.findViewById(R.id.bt_register_password_next).performClick();
        waitUntil(password::isFinishing);
        // Result code 1 from the password screen is fed to the phone screen by hand, then the
        // phone's result to the email screen and the email's to the account screen. Each one
        // finishes with 1 in turn, and the account screen answers with the success toast.
        assertEquals(1, shadowOf(password).getResultCode());
        shadowOf(phone).receiveResult(password.getIntent(), 1, null);
        assertTrue(phone.isFinishing());
        assertEquals(1, shadowOf(phone).getResultCode());
        shadowOf(email).receiveResult(phone.getIntent(), 1, null);
        assertTrue(email.isFinishing());
        assertEquals(1, shadowOf(email).getResultCode());
        shadowOf(account).receiveResult(email.getIntent(), 1, null);
        assertEquals(account.getString(R.string.account_register_success), ShadowToast.getTextOfLatestToast());
        // Logging in with the new email and password returns status 0, so the account reached the
        // server.
        assertEquals(0, post("user_register/login/", "username", "new@example.com", "password", "secret")
                .getInt("status"));
    }

    @Test
    public void registrationRejectsEmptyMalformedAndUsedEntries() throws Exception {
        post("user_register/add_account/", "token", signUp(), "email", "used@example.com", "phone", "5550003",
                "password", "pw");
        signUp();
        RegisterEmailActivity email = start(RegisterEmailActivity.class);
        // The checks run in order: an empty field, an email without an at sign, then an address
        // already bound.
        nextFails(email, R.id.bt_register_email_next, R.string.register_email_empty_error);
        type(email, R.id.lll_register_email, "no-at-sign");
        nextFails(email, R.id.bt_register_email_next, R.string.register_email_format_error);
        type(email, R.id.lll_register_email, "used@example.com");
        nextFails(email, R.id.bt_register_email_next, R.string.register_email_register_error);
        // A taken email opens AccountErrorActivity with EMAIL_REGISTED as well as showing the
        // toast.
        assertError(email, AccountErrorActivity.ErrorType.EMAIL_REGISTED);

        type(email, R.id.lll_register_email, "other@example.com");
        email.findViewById(R.id.bt_register_email_next).performClick();
        waitForStart(email);
        RegisterPhoneActivity phone = next(email, RegisterPhoneActivity.class);
        nextFails(phone, R.id.bt_register_phone_next, R.string.register_phone_empty_error);
        type(phone, R.id.lll_register_phone, "5550003");
        // On the phone screen the two refusals checked are an empty number and a taken one.
        nextFails(phone, R.id.bt_register_phone_next, R.string.register_phone_register_error);
        assertError(phone, AccountErrorActivity.ErrorType.PHONE_REGISTED);

        type(phone, R.id.lll_register_phone, "5550004");
        phone.findViewById(R.id.bt_register_phone_next).performClick();
        waitForStart(phone);
        RegisterPasswordActivity password = next(phone, RegisterPasswordActivity.class);
        // The password screen is checked only for an empty entry.
        nextFails(password, R.id.bt_register_password_next, R.string.register_password_empty_error);
    }
}
