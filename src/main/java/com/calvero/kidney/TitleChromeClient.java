/*
 * Records each page title the web view reports in the owning tab and asks the tab to refresh its
 * display.
 */
package com.calvero.kidney;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class TitleChromeClient extends WebChromeClient {
    final WebTab owner;

    TitleChromeClient(WebTab owner) {
        this.owner = owner;
    }

    @Override
    public void onReceivedTitle(final WebView view, final String title) {
        owner.title = title;
        owner.refreshTab();
    }
}
