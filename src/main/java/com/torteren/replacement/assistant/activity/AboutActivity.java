/*
 * Shows the about screen: a titled top bar with a back button, a fixed version label, and four
 * tappable views that open the user agreement, the privacy policy or the ICP page. ButterKnife
 * injects the views before init runs, and the single onClick handler picks the target screen from
 * the clicked view's id.
 */
package com.torteren.replacement.assistant.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.replacement.assistant.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import yfhecv.com.uzloxkjmtw.R;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(com.torteren.replacement.assistant.R.id.version)
    TextView version;
    @BindView(com.torteren.replacement.assistant.R.id.tv)
    TextView tv;

    @Override
    protected int getContentViewId() {
        return com.torteren.replacement.assistant.R.layout.activity_about;
    }

    @Override
    protected void init() {
        topBar.setTitle("关于我们")
                .setTextColor(Color.BLACK);
        topBar.addLeftImageButton(com.torteren.replacement.assistant.R.mipmap.feed_black_back,
                        com.torteren.replacement.assistant.R.id.top_bar_right_image)
                .setOnClickListener(v -> finish());
        // The version label is a literal string, so it has to be edited here whenever the shown
        // version should change.
        version.setText("V2.1.3");
    }

    @OnClick({com.torteren.replacement.assistant.R.id.qib_user, com.torteren.replacement.assistant.R.id.qib_private,
            com.torteren.replacement.assistant.R.id.tv, com.torteren.replacement.assistant.R.id.tv_icp})
    public void onClick(View view) {
        switch (view.getId()) {
            case com.torteren.replacement.assistant.R.id.qib_user:
                PrivacyActivity.showRule(activity, PrivacyActivity.ShowUserAgreement);
                break;
            case com.torteren.replacement.assistant.R.id.qib_private:
                PrivacyActivity.showRule(activity, PrivacyActivity.ShowPolicy);
                break;
            // The tv label and the tv_icp view share this case by falling through, so either one
            // opens IcpActivity.
            case com.torteren.replacement.assistant.R.id.tv:
            case com.torteren.replacement.assistant.R.id.tv_icp:
                startActivity(new Intent(mContext, IcpActivity.class));
                break;
        }
    }

}
