/*
 * Starts the app at SplashActivity with different stored users and server states and checks where
 * it lands. tabsAfterSplash marks the questionnaire done and saves device id 5 first, so the
 * splash goes on to the tabs, whose count of tab buttons shows whether the boot setting enabled
 * the web tab: four with it, three without.
 */
package com.calvero.kidney;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.calvero.common.data.DeviceInfo;
import com.calvero.common.data.DeviceUtil;
import com.calvero.common.data.UserInfo;
import com.calvero.common.data.UserInfoStore;
import com.calvero.common.network.HostMapping;
import com.calvero.common.view.TabButton;
import com.calvero.kidney.data.Action;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ReturningStartTest extends AppTestBase {
    private static SplashActivity splash(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // the splash's minimum time runs on the main looper's clock
        waitUntil(() -> {
            // Each pass advances app time by 100 ms, while the real sleeps in waitUntil let
            // network tasks finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        return splash;
    }

    private static TabKidneyActivity tabsAfterSplash(Intent intent) {
        app().getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putBoolean("question_finish", true).commit();
        // Saving an id also sets DeviceInfo.deviceId for this run.
        DeviceUtil.saveDeviceId(app(), 5);
        return next(splash(intent), TabKidneyActivity.class);
    }

    private static int tabButtons(TabKidneyActivity tabs) {
        ViewGroup bar = (ViewGroup) tabs.findViewById(R.id.tabButtonContent);
        int count = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            count += bar.getChildAt(i) instanceof TabButton ? 1 : 0;
        }
        return count;
    }

    @Test
    public void aKnownUserGetsTheWebTabAndANoonReminderPlaysTheNoonAction() throws Exception {
        signUp();
        TabKidneyActivity tabs = tabsAfterSplash(new Intent(app(), SplashActivity.class)
                .putExtra("action_reminder", ActionReminder.ReminderType.noon));
        assertEquals(4, tabButtons(tabs));
        ActionTodoActivity todo = next(tabs, ActionTodoActivity.class);
        todo.findViewById(R.id.bt_action_todo_do).performClick();
        PlayActivity play = next(todo, PlayActivity.class);
        assertEquals(Action.getReminderActions(app())[1].getId(), play.action.getId());
    }

    @Test
    public void aTokenTheServerDoesNotKnowGetsThreeTabsAndNoReminder() throws Exception {
        UserInfo stranger = new UserInfo();
        // A token this server never issued gets the three-tab setting.
        stranger.setToken("0123");
        UserInfoStore.save(app(), stranger);
        TabKidneyActivity tabs = tabsAfterSplash(new Intent(app(), SplashActivity.class));
        assertEquals(3, tabButtons(tabs));
        // With no reminder extra the tabs start nothing.
        assertNull(shadowOf(tabs).getNextStartedActivity());
    }

    @Test
    public void aNewDeviceWithAStoredUserRegistersItAndOpensTheUnfinishedQuestionnaire() throws Exception {
        signUp();
        SplashActivity splash = splash(new Intent(app(), SplashActivity.class));
        // No id was saved, so the splash got one from the server; with the questionnaire
        // unfinished it opens QuestionActivity.
        assertNotEquals("-1", DeviceInfo.deviceId);
        next(splash, QuestionActivity.class);
    }

    @Test
    public void withoutTheServerAFinishedUserStillReachesTheTabs() throws Exception {
        signUp();
        // A socket bound and then closed leaves a local port with nothing listening, so requests
        // to the backend are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            HostMapping.hosts.put("backend.example", "127.0.0.1:" + closed.getLocalPort());
        }
        TabKidneyActivity tabs = tabsAfterSplash(new Intent(app(), SplashActivity.class));
        // The failure shows the network error toast, and the tabs still open with three buttons.
        assertEquals(app().getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(3, tabButtons(tabs));
    }
}
