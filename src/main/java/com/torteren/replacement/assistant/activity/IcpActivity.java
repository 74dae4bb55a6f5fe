/*
 * Shows a web page for ICP/IP and domain filing lookups in a progress-reporting WebView under a
 * top bar with a back button. init sets up the bar, configures the WebView settings through
 * authorization, and then loads the URL from a string resource. Back presses move through the
 * WebView's history first and close the screen only when there is nothing to go back to.
 */
package com.torteren.replacement.assistant.activity;

import android.graphics.Color;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.torteren.replacement.assistant.App;
import com.torteren.replacement.assistant.ad.AdActivity;
import com.torteren.replacement.assistant.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import yfhecv.com.uzloxkjmtw.R;

/**
 * @Description: ICP备案查询
 */
public class IcpActivity extends AdActivity {

    /**
     * The web view id comes from the app's R class and the top bar id from the other imported R
     * class; IcpActivity_ViewBinding uses the same pairs.
     */
    @BindView(com.torteren.replacement.assistant.R.id.webView)
    ProgressWebView webView;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    private WebSettings webSettings;

    @Override
    protected void init() {
        // The top bar's left button goes through the same back handling as the system back key.
        topBar.addLeftImageButton(com.torteren.replacement.assistant.R.mipmap.feed_black_back,
                com.torteren.replacement.assistant.R.id.top_bar_right_image).setOnClickListener(v -> {
            doOnBackPressed();
        });
        // 启用整个文档的绘制
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        topBar.setTitle("ICP/IP地址/域名信息备案管理系统").setTextColor(Color.BLACK);
        // The settings object must be fetched before authorization runs, since authorization
        // writes to it.
        webSettings = webView.getSettings();
        // The settings are applied before loadUrl, so the first page load already uses them.
        authorization();
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(App.getContext().getString(com.torteren.replacement.assistant.R.string.icp_url));
    }

    @Override
    protected void doOnBackPressed() {
        super.doOnBackPressed();
        // When the page has history, back steps back one page; otherwise the activity is finished.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Sets up encoding, user agent, JavaScript, storage, caching, file access, zoom and layout on
     * the shared WebSettings.
     */
    private void authorization() {
        //设置编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUserAgentString("User-Agent:Android");   //设置用户代理
        webSettings.setJavaScriptEnabled(true);   //支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);   //允许js自动打开窗口
        // Pages always come from the network, never from the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);   //不使用缓存,从网络获取最新数据
        webSettings.setDomStorageEnabled(true);    //开启DOM storage API权限
        webSettings.setDatabaseEnabled(true);    //开启database storage(本地存储机制)API权限
        webSettings.setAppCacheEnabled(true);   //开启Application Caches(应用程序缓存)API权限,默认是false
        webSettings.setAllowFileAccess(true);   //启用或禁止WebView访问文件数据
        webSettings.setSavePassword(true);   //设置WebView是否保存密码
        webSettings.setSupportZoom(true);   //设置WebView是否支持缩放
        webSettings.setBuiltInZoomControls(true);   //设置WebView是否使用其内置的缩放机制
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);   //设置页面布局大小
        webSettings.setUseWideViewPort(true);   //支持页面的viewport设置
    }

    @Override
    protected int getContentViewId() {
        return com.torteren.replacement.assistant.R.layout.activity_icp;
    }
}
