/*
 * Displays one bundled article. The launcher passes an ArticleModel; init reads its title and
 * loads the HTML at its asset path; getArticle rewrites that HTML on a worker thread before
 * handing it to the web view. The rewrite strips image styles so pictures scale to the page width,
 * removes link targets, and drops elements of class reply-read. Results and failures are posted
 * back to the main thread through topBar, where the loading dialog is also hidden.
 */
package com.torteren.replacement.assistant.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.torteren.replacement.assistant.ad.AdActivity;
import com.torteren.replacement.assistant.entity.ArticleModel;
import com.torteren.replacement.assistant.util.ThisUtils;
import com.torteren.replacement.assistant.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import yfhecv.com.uzloxkjmtw.R;

public class ArticleDetailActivity extends AdActivity {

    @BindView(com.torteren.replacement.assistant.R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(com.torteren.replacement.assistant.R.id.webView)
    ProgressWebView webView;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    /**
     * The ArticleModel travels as a Serializable extra under the key model, which init reads back
     * with the same key.
     */
    public static void showDetail(Context context, ArticleModel articleModel) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("model", articleModel);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return com.torteren.replacement.assistant.R.layout.web_ui;
    }

    @Override
    protected void init() {
        topBar.addLeftBackImageButton()
                .setOnClickListener(v -> finish());
        ArticleModel articleModel = (ArticleModel) getIntent().getSerializableExtra("model");
        topBar.setTitle(articleModel.title);

        String newsInfo = ThisUtils.getStringFromAssets(articleModel.filePath);
        getArticle(newsInfo);
    }

    private void getArticle(String info) {
        showLoading("加载中...");
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Document doc = Jsoup.parse(info);
                    Elements images = doc.getElementsByTag("img");
                    for (Element element : images) {
                        element.removeAttr("style");
                        // Width 100% with height auto fits each image to the web view's width
                        // while keeping its aspect ratio; the inline style is removed first
                        // because CSS in a style attribute would override these attributes.
                        element.attr("width", "100%").attr("height", "auto");
                    }

                    Elements links = doc.getElementsByTag("a");
                    for (Element element : links) {
                        // Without href the anchors still render their text but no longer act as
                        // links inside the web view.
                        element.removeAttr("href");
                    }
                    Elements dels = doc.getElementsByClass("reply-read");
                    if (dels != null) {
                        dels.remove();
                    }
                    String finalResult = doc.html();

                    // Jsoup parsing runs on this worker thread, but web view and dialog calls must
                    // run on the main thread, hence the post through a view.
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            //显示加载后的新闻内容
                            webView.loadDataWithBaseURL(null, finalResult, "text/html", "utf-8", null);
                        }
                    });

                } catch (Exception e) {
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            showErrorTip(topBar, "加载失败，请重试！");
                        }
                    });
                }
            }
        }.start();
    }

}
