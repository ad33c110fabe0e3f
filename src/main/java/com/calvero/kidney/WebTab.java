/*
 * Shows a web portal in a WebView and badges the tab when a new gift id is announced. Construction
 * starts a GiftIdTask, and onGiftIdLoaded compares its result with the id saved under "gift_id";
 * if they differ, it sets the badge flag and refreshes the tabs. Building the view clears the
 * flag, saves the pending id as seen, then posts the stored account data to the portal.
 */
package com.calvero.kidney;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvero.common.data.AccountData;
import com.calvero.common.network.GiftIdListener;
import com.calvero.common.network.GiftIdTask;
import com.calvero.common.network.HostMapping;

import java.net.MalformedURLException;
import java.net.URL;

public final class WebTab extends BaseTab implements GiftIdListener {
	private WebView webView;
	String title = "";
	private WebViewClient webViewClient = new WebPageClient(this);
	private WebChromeClient chromeClient = new TitleChromeClient(this);
	private boolean hasNewGift = false;
	private int giftId = -1;

	public WebTab(TabMainActivity activity) {
		super(activity);

		new GiftIdTask(this, this).execute();
	}

	public final View createView() {
		if (webView == null) {
			hasNewGift = false;
			// Saves only an id delivered by onGiftIdLoaded; opening the tab is what marks the gift
			// as seen.
			if (giftId != -1) {
				activity.getSharedPreferences("setting", MODE_PRIVATE).edit().putInt("gift_id", giftId).commit();
			}

			webView = new WebView(this);
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
			settings.setSupportZoom(true);
			settings.setBuiltInZoomControls(true);
			webView.setWebViewClient(webViewClient);
			webView.setWebChromeClient(chromeClient);
			String url = "https://portal.example/clientportal/android_kidney_portal/";

			try {
				URL uri = new URL(url);
				String host = uri.getHost();
				// When the portal host has an entry in the host mapping, its first occurrence in
				// the URL is replaced by the mapped address.
				if (HostMapping.hosts != null && HostMapping.hosts.containsKey(host)) {
					String ip = (String) HostMapping.hosts.get(host);
					url = url.replaceFirst(host, ip);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			String postData = AccountData.get(activity).toPostBody();
			webView.postUrl(url, postData.getBytes());
		}
		return webView;
	}

	public final void onGiftIdLoaded(int giftId) {
		int savedGiftId = activity.getSharedPreferences("setting", MODE_PRIVATE).getInt("gift_id", -1);
		// A result of -1, or the id already saved, leaves the badge unchanged.
		if (giftId != -1 && giftId != savedGiftId) {
			hasNewGift = true;
			this.giftId = giftId;
			refreshTab();
		}
	}

	public final void onGiftIdFailed() {}

	public final boolean hasUpdateBadge() {
		return hasNewGift;
	}

	public final int tabIconOffRes() {
		return R.drawable.tab_button_account_off;
	}

	public final int tabIconOnRes() {
		return R.drawable.tab_button_account_on;
	}

	public final int tabBadgeOffRes() {
		return R.drawable.transparent;
	}

	public final int tabBadgeOnRes() {
		return R.drawable.transparent;
	}

	@Override
	public final String getTitle() {
		return title;
	}

	@Override
	protected final boolean handleBack() {
		// Back first steps through the page history; only when there is none does the default
		// handling apply.
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.handleBack();
	}
}
