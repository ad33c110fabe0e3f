package com.calvero.kidney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import backend.KidneyBackend;

import com.calvero.common.data.UserInfo;
import com.calvero.common.data.UserInfoStore;
import com.calvero.common.network.HttpRequest;

import java.util.List;
import java.util.function.BooleanSupplier;
import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Runs the app under Robolectric against the stand-in server, started in-process. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static KidneyBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = KidneyBackend.start(0);
        // the machine trusts the stand-in's certificate, as a device trusts its server's
        HttpsURLConnection.setDefaultSSLSocketFactory(KidneyBackend.tls().getSocketFactory());
        String address = "127.0.0.1:" + backend.port();
        System.setProperty("backend.hosts", "backend.example=" + address + ",portal.example=" + address);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void mediaLasts() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Builds the activity that `from` started last, checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started by " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, while tasks work on their threads. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    static void waitForStart(Activity activity) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    /** Posts to the stand-in through the app's own request class. */
    static JSONObject post(String path, String... params) throws Exception {
        return new JSONObject(new HttpRequest().url("https://backend.example/" + path).params(params).execute());
    }

    /** An anonymous user, as the sign-up screen makes it, stored as the app stores it. */
    static String signUp() throws Exception {
        String token = post("user_register/add_user/", "birthyear", "1980", "birthmonth", "1", "birthday", "1",
                "gender", "f").getString("token");
        UserInfo user = new UserInfo();
        user.setToken(token);
        UserInfoStore.save(app(), user);
        return token;
    }

    /** The popups added to the window manager, newest last. */
    static List<View> popups(Activity activity) {
        WindowManager windowManager = activity.getWindowManager();
        return ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windowManager)).getViews();
    }

    /** Clicks the view under root whose text is the given string resource. */
    static void clickText(View root, int textRes) {
        View view = findText(root, root.getContext().getString(textRes));
        assertNotNull("no view with text " + root.getContext().getString(textRes), view);
        view.performClick();
    }

    /** The text of the title bar, as the screen shows it. */
    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
