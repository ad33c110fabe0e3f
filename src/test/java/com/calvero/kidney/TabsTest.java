package com.calvero.kidney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.calvero.common.view.TabButton;
import com.calvero.kidney.data.Action;
import com.calvero.kidney.data.BootSetting;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@Config(shadows = TabsTest.PostingWebView.class)
public class TabsTest extends AppTestBase {
    @Test
    public void theAppsRowOpensTheMarketOrSaysThereIsNone() {
        TabKidneyActivity tabs = tabs(null);
        ListView apps = (ListView) show(tabs, 1);
        apps.performItemClick(apps.getChildAt(0), 0, 0);
        assertEquals("market://details?id=com.example.period", shadowOf(tabs).getNextStartedActivity().getDataString());
        shadowOf(tabs.getApplication()).checkActivities(true);
        apps.performItemClick(apps.getChildAt(0), 0, 0);
        assertEquals(tabs.getString(R.string.tab_account_5_star_no_market), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAccountRowsOpenTheirScreensAndIntents() {
        TabKidneyActivity tabs = tabs(new BootSetting(null, "2.0", false));
        View account = show(tabs, 2);
        row(account, R.id.lll_tab_account_account, 0).performClick();
        assertEquals(AccountActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        row(account, R.id.lll_tab_account_guide, 0).performClick();
        next(tabs, GuideActivity.class);

        View version = row(account, R.id.lll_tab_account_other, 0);
        assertEquals(tabs.getString(R.string.tab_account_vserion_info_old, "1.0"),
                ((TextView) version.findViewById(R.id.tv_preference_item_text_2)).getText().toString());
        String market = "market://details?id=" + tabs.getPackageName();
        version.performClick();
        assertEquals(market, shadowOf(tabs).getNextStartedActivity().getDataString());
        row(account, R.id.lll_tab_account_other, 1).performClick();
        Intent sms = shadowOf(tabs).getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals(tabs.getString(R.string.tab_account_share_sms), sms.getStringExtra("sms_body"));
        row(account, R.id.lll_tab_account_other, 2).performClick();
        assertEquals(market, shadowOf(tabs).getNextStartedActivity().getDataString());
    }

    @Test
    public void atTheLatestVersionAnUnregisteredUserStillSeesTheAccountBadge() throws Exception {
        TabKidneyActivity tabs = tabs(new BootSetting(null, "1.0", false));
        row(show(tabs, 2), R.id.lll_tab_account_other, 0).performClick();
        assertEquals(tabs.getString(R.string.tab_account_vserion_info_no_update), ShadowToast.getTextOfLatestToast());
        assertTrue(badge(tabs, 2));
    }

    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        static String url;
        static byte[] body;

        @Implementation
        protected void postUrl(String url, byte[] body) {
            PostingWebView.url = url;
            PostingWebView.body = body;
        }
    }

    @Test
    public void theWebTabPostsTheTokenToThePortalShowsItsLoadingAndTitleAndBadgesANewGift() throws Exception {
        String token = signUp();
        TabKidneyActivity tabs = tabs(new BootSetting(null, null, true));
        waitUntil(() -> badge(tabs, 3));
        WebView web = (WebView) show(tabs, 3);
        assertEquals("https://127.0.0.1:" + backend.port() + "/clientportal/android_kidney_portal/", PostingWebView.url);
        assertTrue(new String(PostingWebView.body, "UTF-8").startsWith("token=" + token + "&"));

        HttpURLConnection portal = (HttpURLConnection) new URL(PostingWebView.url).openConnection();
        portal.setDoOutput(true);
        portal.getOutputStream().write(PostingWebView.body);
        String page = new String(portal.getInputStream().readAllBytes(), "UTF-8");
        assertFalse(page, page.contains("Guest"));
        String title = page.replaceAll("(?s).*<title>(.*)</title>.*", "$1");
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
        assertEquals(title, title(tabs));
        WebViewClient pages = shadowOf(web).getWebViewClient();
        pages.onPageStarted(web, PostingWebView.url, null);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        pages.onPageFinished(web, PostingWebView.url);
        assertFalse(progress.isShowing());

        TabKidneyActivity again = tabs(new BootSetting(null, null, true));
        settle();
        assertFalse(badge(again, 3));
    }

    @Test
    @Config(qualifiers = "w320dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onANarrowScreenTitlesStayClearOfTheTitleButtons() {
        TabKidneyActivity tabs = tabs(null);
        TextView title = (TextView) tabs.findViewById(R.id.tv_title);
        assertEquals(0, title.getLayout().getEllipsisCount(0));
        assertTrue(title.getRight() <= tabs.findViewById(R.id.ib_title_right_image).getLeft());

        Intent intent = new Intent(app(), PlayActivity.class).putExtra("action", Action.getAll(null)[0]);
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        title = (TextView) play.findViewById(R.id.tv_title);
        assertEquals(1, title.getLineCount());
        assertTrue(title.getLeft() >= play.findViewById(R.id.ib_title_left_image).getRight());
        assertTrue(title.getRight() <= play.findViewById(R.id.ib_title_right_image).getLeft());
    }

    /** Waits until the tasks queued so far have run and their results reached the main looper. */
    private static void settle() {
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitUntil(done::get);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TabKidneyActivity tabs(BootSetting setting) {
        Intent intent = new Intent(app(), TabKidneyActivity.class).putExtra("boot_setting", setting);
        return Robolectric.buildActivity(TabKidneyActivity.class, intent).setup().get();
    }

    /** Clicks the tab's button (buttons and dividers alternate) and returns the tab's view. */
    private static View show(TabKidneyActivity tabs, int tab) {
        ((ViewGroup) tabs.findViewById(R.id.tabButtonContent)).getChildAt(2 * tab).performClick();
        return ((ViewGroup) tabs.findViewById(R.id.content)).getChildAt(0);
    }

    /** A row of a LinearListLayout, whose rows and dividers alternate. */
    private static View row(View tab, int list, int row) {
        return ((ViewGroup) tab.findViewById(list)).getChildAt(2 * row);
    }

    private static boolean badge(TabKidneyActivity tabs, int tab) {
        try {
            java.lang.reflect.Field shown = TabButton.class.getDeclaredField("showNotify");
            shown.setAccessible(true);
            return shown.getBoolean(((ViewGroup) tabs.findViewById(R.id.tabButtonContent)).getChildAt(2 * tab));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
