/*
 * Walks the sign-up path from the pre-register tips to the base-info screen, where gender and a
 * picked birthday register the user, then through the questionnaire to the tabs. Date pickers and
 * confirm dialogs are popups, found as the newest view the window manager holds. Server state is
 * checked by posting with the stored token directly, and "question_finish" in preferences records
 * that the questionnaire is done.
 */
package com.calvero.kidney;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calvero.common.data.UserInfoStore;
import com.calvero.kidney.data.BootSetting;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignUpTest extends AppTestBase {
    private static boolean finished() {
        return app().getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("question_finish", false);
    }

    private static View openPicker(BaseInfoActivity base) {
        base.findViewById(R.id.fl_list_item_frame).performClick();
        List<View> popups = popups(base);
        // The picker just opened is the newest popup, last in the list.
        return popups.get(popups.size() - 1);
    }

    /**
     * The wheel is found inside the popup, not the activity, as the picker sits in its own window.
     */
    private static void move(View picker, int wheel, int index) {
        ((WheelView) picker.findViewById(wheel)).a(index);
    }

    @Test
    public void genderAndPickedBirthdayRegisterAndOpenTheQuestionnaire() throws Exception {
        Intent intent = new Intent(app(), KidneyTipsActivity.class)
                .putExtra("kidney_tips_type", KidneyTipsActivity.TipsType.preRegister);
        KidneyTipsActivity tips = Robolectric.buildActivity(KidneyTipsActivity.class, intent).setup().get();
        tips.findViewById(R.id.bt_kidney_tips_next).performClick();
        BaseInfoActivity base = next(tips, BaseInfoActivity.class);
        View nextButton = base.findViewById(R.id.bt_base_info_next);
        // The gender error comes before the birthday error, so gender is checked first.
        nextButton.performClick();
        assertEquals(base.getString(R.string.base_info_gender_error), ShadowToast.getTextOfLatestToast());
        ((RadioButton) base.findViewById(R.id.rb_base_info_female)).setChecked(true);
        nextButton.performClick();
        assertEquals(base.getString(R.string.base_info_birthday_error), ShadowToast.getTextOfLatestToast());

        TextView birthday = (TextView) base.findViewById(R.id.tv_list_item_text);
        View picker = openPicker(base);
        // the last day of the last month of the last year is today
        move(picker, R.id.wv_date_picker_year, 1000);
        move(picker, R.id.wv_date_picker_month, 11);
        move(picker, R.id.wv_date_picker_day, 30);
        picker.findViewById(R.id.ib_popwin_select_ok).performClick();
        // The picked date shows as yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), birthday.getText().toString());
        picker = openPicker(base);
        // the years start 100 years back; from 31 January a move to February keeps its last day
        move(picker, R.id.wv_date_picker_year, 1980 - (Calendar.getInstance().get(Calendar.YEAR) - 100));
        move(picker, R.id.wv_date_picker_month, 0);
        move(picker, R.id.wv_date_picker_day, 30);
        // Index 30 of January is the 31st; moving to February keeps its last day, the 29th, since
        // 1980 is a leap year.
        move(picker, R.id.wv_date_picker_month, 1);
        picker.findViewById(R.id.ib_popwin_select_ok).performClick();
        assertEquals("1980-02-29", birthday.getText().toString());
        assertNull(picker.getParent());

        nextButton.performClick();
        waitForStart(base);
        String token = UserInfoStore.load(app()).getToken();
        // The new token's initial questions are still open on the server, unlike the "empty"
        // status seen after answering.
        assertEquals("success", post("user_activity/get_initial_ques/", "token", token).getString("status"));
        assertEquals(1, shadowOf(base).getResultCode());
        QuestionActivity questions = next(base, QuestionActivity.class);
        // The boot setting reaches the questionnaire in its "boot_setting" extra with the web tab
        // on.
        assertTrue(((BootSetting) questions.getIntent().getSerializableExtra("boot_setting")).isWebTabEnabled());
    }

    @Test
    public void checkedAnswersAreSubmittedAndTheTabsOpen() throws Exception {
        String token = signUp();
        QuestionActivity activity = start(QuestionActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.lv_question);
        // The four questions load in the background, so the test waits for the adapter to fill.
        waitUntil(() -> list.getAdapter().getCount() == 4);
        list.performItemClick(null, 1, 0);
        // A fresh getView with no recycled row reflects the adapter's data, so the check is on the
        // item's state, not on one row view.
        assertTrue(((CheckBox) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.cb_list_item_checkbox)).isChecked());

        activity.findViewById(R.id.bt_question_next).performClick();
        List<View> popups = popups(activity);
        clickText(popups.get(popups.size() - 1), R.string.question_confirm_ok);
        waitForStart(activity);
        next(activity, TabKidneyActivity.class);
        assertTrue(finished());
        assertEquals("empty", post("user_activity/get_initial_ques/", "token", token).getString("status"));
    }

    @Test
    public void aUserWhoAnsweredGoesStraightToTheTabs() throws Exception {
        // Answers posted directly as "1,1" leave the questionnaire screen nothing to ask, so it
        // sets the flag and goes on to the tabs.
        post("user_activity/submit_initial_ques/", "token", signUp(), "answers", "1,1");
        QuestionActivity activity = start(QuestionActivity.class);
        waitForStart(activity);
        next(activity, TabKidneyActivity.class);
        assertTrue(finished());
    }
}
