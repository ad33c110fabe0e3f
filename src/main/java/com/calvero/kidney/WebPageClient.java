/*
 * Ties the owning tab's progress indicator to page loading: a page start shows it, and a finished
 * page or a reported error hides it. Hiding goes through a static WebTab method, while showing
 * goes through this tab instance.
 */
package com.calvero.kidney;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageClient extends WebViewClient {
    final WebTab owner;

    WebPageClient(WebTab owner) {
        this.owner = owner;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        WebTab.dismissProgress();
    }

    @Override
    public void onPageStarted(final WebView view, final String url,
            final Bitmap favicon) {
        owner.showProgress();
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode,
            final String description, final String failingUrl) {
        // An error also hides the progress indicator, so a failed load does not leave it showing.
        WebTab.dismissProgress();
    }
}
