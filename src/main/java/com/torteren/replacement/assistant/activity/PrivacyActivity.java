/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by an int "type"
 * extra that showRule sets. init configures the WebView, sets the title and starts one form POST
 * to api/getPolicyInfo; the two requests differ only in their umengid value and fallback file. A
 * reply with code 200 loads a remote page whose path comes from the response, while any other code
 * or a failure loads a bundled asset HTML. After each page finishes loading, two JavaScript
 * functions in the page are called to insert the company name and app name.
 */
package com.torteren.replacement.assistant.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.base.BaseActivity;
import com.torteren.replacement.assistant.entity.ChannelIdConfig;
import com.torteren.replacement.assistant.entity.PolicyInfoModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.ResourceObserver;

import rxhttp.wrapper.param.RxHttp;

public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    /**
     * Values of the "type" extra; any value other than ShowPolicy takes the user-agreement branch
     * in init.
     */
    public static final int ShowPolicy = 0;
    public static final int ShowUserAgreement = 1;


    /**
     * Passes the choice as the "type" extra that init reads back.
     */
    public static void showRule(Context context, int type){
        Intent intent =new Intent(context,PrivacyActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.privacy_ui;
    }

    @Override
    protected void init() {

        // A missing extra defaults to the privacy policy.
        int type =  getIntent().getIntExtra("type", ShowPolicy);
        // JavaScript must be enabled or the evaluateJavascript calls in onPageFinished would do
        // nothing.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every page load, remote or bundled, and the result is ignored, so a
                // page without setCompany or textModify just keeps its text. The names are spliced
                // into a single-quoted JS literal, so these resource strings must not contain a
                // quote or backslash.
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }

                });
                webView.evaluateJavascript("textModify('"+getString(R.string.app_name)+"')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
        if(type == ShowPolicy){
            topBar.setTitle("隐私政策");
            getPolicyInfo();
        }else{
            topBar.setTitle("用户协议");
            getUserRule();
        }
        // The back button only closes this screen.
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());

    }

    private void getUserRule(){
        // The loading indicator can be hidden twice on success, once in onNext and again in
        // onComplete, so hideLoading must tolerate an already hidden dialog.
        showLoading("加载中...");

        RxHttp.postForm("api/getPolicyInfo")
                .add("umengid", "yfhecv.com.uzloxkjmtw.UserRule")
                .add("channelId",ChannelIdConfig.getValue())
                .asClass(PolicyInfoModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<PolicyInfoModel>() {
                    @Override
                    public void onNext(PolicyInfoModel policyInfoModel) {
                        System.out.println("onNext: "+policyInfoModel);
                        hideLoading();
                        // getObj() is dereferenced without a check, so a 200 reply must carry obj.
                        if(policyInfoModel.getCode() == 200){
                            webView.loadUrl("http://pages.example/m/"+policyInfoModel.getObj().getPageUrl());
                        }else {
                            // Any non-200 code falls back to the bundled agreement page.
                            webView.loadUrl("file:///android_asset/user_agreement.html");
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        System.out.println("onError: "+e.getMessage());
                        webView.loadUrl("file:///android_asset/user_agreement.html");
                    }
                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        hideLoading();
                    }
                });
    }

    /**
     * Same flow as getUserRule, but it uses the bare umengid and falls back to the bundled privacy
     * policy.
     */
    private void getPolicyInfo(){
        showLoading("加载中...");

        RxHttp.postForm("api/getPolicyInfo")
                .add("umengid", "yfhecv.com.uzloxkjmtw")
                .add("channelId",ChannelIdConfig.getValue())
                .asClass(PolicyInfoModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<PolicyInfoModel>() {
            @Override
            public void onNext(PolicyInfoModel policyInfoModel) {
                System.out.println("onNext: "+policyInfoModel);
                hideLoading();
                if(policyInfoModel.getCode() == 200){
                    webView.loadUrl("http://pages.example/m/"+policyInfoModel.getObj().getPageUrl());
                }else {
                    webView.loadUrl("file:///android_asset/privacy_policy.html");
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                System.out.println("onError: "+e.getMessage());
                webView.loadUrl("file:///android_asset/privacy_policy.html");
            }

            @Override
            public void onComplete() {
                System.out.println("onComplete");
                hideLoading();
            }
        });
    }
}
