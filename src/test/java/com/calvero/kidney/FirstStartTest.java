/*
 * Follows a first launch from SplashActivity. A device without a stored id registers with the
 * server and saves the id. After the splash delay the three-page guide opens, and its third page
 * leads to KidneyTipsActivity or LoginActivity. A device that has already stored an id skips
 * registration.
 */
package com.calvero.kidney;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.calvero.common.data.DeviceInfo;
import com.calvero.common.network.NetworkManager;

import java.time.Duration;

import org.junit.Test;

public class FirstStartTest extends AppTestBase {
    @Test
    public void aNewDeviceIsRegisteredAndTheGuideOpens() {
        SplashActivity splash = start(SplashActivity.class);
        // DeviceInfo.deviceId reads "-1" until registration returns, and the wait ends once it
        // holds the new id, which must also be saved as an int under device_id.
        waitUntil(() -> !"-1".equals(DeviceInfo.deviceId));
        assertEquals(Integer.parseInt(DeviceInfo.deviceId),
                app().getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("device_id", -1));

        // Moving the main looper 1500 ms ahead lets the splash delay run out so the guide starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        RegisterLoginActivity guide = next(splash, RegisterLoginActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_register_login);
        assertEquals(3, pager.getAdapter().getCount());
        // The guide's second page must show its own title string.
        assertEquals(guide.getString(R.string.register_login_guide_title_2),
                ((TextView) guide.page2.findViewById(R.id.tv_regist_login_guide_title)).getText().toString());

        guide.page3.findViewById(R.id.bt_register_login_register).performClick();
        KidneyTipsActivity tips = next(guide, KidneyTipsActivity.class);
        assertEquals(guide.getString(R.string.kidney_tips_pre_register),
                ((TextView) tips.findViewById(R.id.tv_kidney_tips)).getText().toString());
        guide.page3.findViewById(R.id.bt_register_login_login).performClick();
        next(guide, LoginActivity.class);
    }

    @Test
    public void aKnownDeviceIsNotRegisteredAgain() {
        // commit writes 42 at once, ahead of NetworkManager.init and the splash.
        app().getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putInt("device_id", 42).commit();
        NetworkManager.init(app());
        SplashActivity splash = start(SplashActivity.class);
        // No wait is needed here: the stored 42 is already in DeviceInfo.deviceId when the splash
        // is built.
        assertEquals("42", DeviceInfo.deviceId);
        // no registration first: the guide follows the splash's delay at once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        next(splash, RegisterLoginActivity.class);
    }
}
