/*
 * Builds the "my" tab: the title, a toggle icon for personalised recommendations, an app provider
 * label and a feed ad. The toggle's stored state lives in TTAdManagerHolder. init reads it to pick
 * the icon, and each tap reads it again, flips it, and updates the icon and a toast together. The
 * other rows open feedback, or PrivacyActivity in policy or user-agreement mode.
 */
package com.torteren.replacement.assistant.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.activity.FeedbackActivity;
import com.torteren.replacement.assistant.activity.PrivacyActivity;
import com.torteren.replacement.assistant.ad.AdFragment;
import com.torteren.replacement.assistant.ad.TTAdManagerHolder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingFragment extends AdFragment {
    @BindView(yfhecv.com.uzloxkjmtw.R.id.topBar)
    QMUITopBarLayout topBar;

    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(R.id.tv_provider)
    TextView tvProvider;
    /**
     * init shows tvProvider with this text when it is non-empty and hides the label when it is
     * empty.
     */
    private String provider = "\u7ca4ICP\u59070000000000\u53f7-1A"; //APP提供商

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void init() {
        topBar.setTitle("我的").setTextColor(Color.WHITE);
        // The icon is chosen from the stored state, not from any field of the fragment, so it
        // matches whatever was saved earlier.
        boolean stated = TTAdManagerHolder.getNoticeState();
        if (stated) {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }

        if (TextUtils.isEmpty(provider)) {
            tvProvider.setVisibility(View.GONE);
        } else {
            tvProvider.setVisibility(View.VISIBLE);
            tvProvider.setText(provider);
        }

        // showFeedAd is given flFeed as the container for the feed ad. It runs after the views are
        // filled in.
        showFeedAd(flFeed);
    }


    @OnClick({R.id.qib_user_notice, R.id.qib_private, R.id.qib_advice, R.id.qib_user})
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.qib_user_notice:
                // The stored state is read fresh on each tap rather than inferred from the icon.
                // For example, stored true sets the close icon, saves false and shows the off
                // toast.
                if (TTAdManagerHolder.getNoticeState()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    TTAdManagerHolder.updateNotice(false);
                    Toast.makeText(getActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    TTAdManagerHolder.updateNotice(true);
                    Toast.makeText(getActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.qib_advice:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.qib_private:
                // These two rows differ only in the mode constant passed to showRule.
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowPolicy);
                break;
            case R.id.qib_user:
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowUserAgreement);
                break;
        }
    }
}
