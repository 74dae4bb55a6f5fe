/*
 * Adds a load indicator to a WebView: the constructor installs a private chrome client through the
 * superclass setter, and the overridden setter only stores the caller's client, to which the
 * private one forwards progress and title; other callbacks of the caller's client are not
 * delivered.
 */
package com.torteren.replacement.assistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * WebView with a thin loading bar along its top edge. Its own chrome client drives the bar; a
 * client set by the caller is kept and still gets progress and title callbacks.
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

    private final ProgressBar progressBar;
    private WebChromeClient chromeClient;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // WebView lays out children as an AbsoluteLayout, so x 0, y 0 pins the 3 dp bar to the top
        // edge across the full width.
        addView(progressBar, new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                QMUIDisplayHelper.dp2px(context, 3), 0, 0));
        super.setWebChromeClient(new ProgressChromeClient());
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        chromeClient = client;
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 加载完成后隐藏进度条
            if (newProgress >= 100) {
                // Any later value under 100, as when a new page starts, shows the bar again.
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            // Read at callback time, so a client set after construction, or cleared with null,
            // takes effect on the next event.
            if (chromeClient != null) {
                chromeClient.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (chromeClient != null) {
                chromeClient.onReceivedTitle(view, title);
            }
        }
    }
}
