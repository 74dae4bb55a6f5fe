/*
 * A home screen with eight tappable views. onClick turns the clicked id into a type code from 1 to
 * 8 and calls showVideoAd. fragmentAdClose then opens the destination for that type. For types 1
 * and 2 it first checks the transfer state shared through ThisUtils (sendModels, sendAddress and
 * receiveStatus), so it may show a toast instead of navigating. Types 3 to 8 always navigate. type
 * is reset to -1 after each close.
 */
package com.torteren.replacement.assistant.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.activity.SendMiddleActivity;
import com.torteren.replacement.assistant.activity.ShowPhoneActivity;
import com.torteren.replacement.assistant.activity.TransmissionActivity;
import com.torteren.replacement.assistant.activity.WaitingConnectionActivity;
import com.torteren.replacement.assistant.activity.WjActivity;
import com.torteren.replacement.assistant.activity.YPActivity;
import com.torteren.replacement.assistant.ad.AdFragment;
import com.torteren.replacement.assistant.util.ThisUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class HomeFrament extends AdFragment {


    @BindView(yfhecv.com.uzloxkjmtw.R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(yfhecv.com.uzloxkjmtw.R.id.qib1)
    QMUIAlphaImageButton qib1;
    @BindView(yfhecv.com.uzloxkjmtw.R.id.qib2)
    ImageView qib2;
    @BindView(R.id.qib3)
    QMUIAlphaImageButton qib3;
    @BindView(R.id.qib4)
    QMUIAlphaImageButton qib4;
    @BindView(R.id.qib5)
    QMUIAlphaImageButton qib5;
    @BindView(R.id.qib6)
    QMUIAlphaImageButton qib6;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;

    /**
     * The pending choice passed from onClick to fragmentAdClose. -1 matches no case there, so a
     * close with no click does nothing.
     */
    private int type = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void init() {
        topBar.setTitle("首页").setTextSize(QMUIDisplayHelper.dp2px(mContext, 25));
        showFeedAd(flFeed);
    }

    @OnClick({yfhecv.com.uzloxkjmtw.R.id.qib1, yfhecv.com.uzloxkjmtw.R.id.qib2, R.id.qib3, R.id.qib4, R.id.qib5, R.id.qib6, R.id.qib_btn01, R.id.qib_btn02})
    public void onClick(View view) {
        // qib1 to qib6 map to types 1 to 6 and break to the shared showVideoAd call. qib_btn01 and
        // qib_btn02 map to 7 and 8 and make the same call before returning, which has the same
        // effect.
        switch (view.getId()) {
            case yfhecv.com.uzloxkjmtw.R.id.qib1:
                type = 1;
                break;
            case yfhecv.com.uzloxkjmtw.R.id.qib2:
                type = 2;
                break;
            case R.id.qib3:
                type = 3;
                break;
            case R.id.qib4:
                type = 4;
                break;
            case R.id.qib5:
                type = 5;
                break;
            case R.id.qib6:
                type = 6;
                break;
            case R.id.qib_btn01:
                type = 7;

                showVideoAd();
                return;
            case R.id.qib_btn02:
                type = 8;
                showVideoAd();
                return;
        }
        // This call is reached for qib1 to qib6, with type already set by the matching case.
        showVideoAd();
    }

    @Override
    protected void fragmentAdClose() {
        // The switch is posted on flFeed so navigation runs on the UI thread. type is cleared
        // inside the same runnable, after the switch.
        flFeed.post(() -> {
            switch (type) {
                case 1:
                    // Type 1 treats a send as pending only when both sendModels and sendAddress
                    // are non-empty. In that case it shows a "sending, please wait" toast instead
                    // of opening WaitingConnectionActivity.
                    if (ThisUtils.sendModels.isEmpty() || ThisUtils.sendAddress.isEmpty()) {
                        startActivity(new Intent(mActivity, WaitingConnectionActivity.class));
                    } else {
                        Toast.makeText(mActivity, "正在发送中，请稍后...", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    // Type 2 with no pending send checks receiveStatus. A value of 1 shows a
                    // "receiving, please wait" toast, and any other value opens
                    // SendMiddleActivity. If a send is pending, it opens TransmissionActivity
                    // instead.
                    if (ThisUtils.sendModels.isEmpty() || ThisUtils.sendAddress.isEmpty()) {
                        if (ThisUtils.receiveStatus == 1) {
                            Toast.makeText(mActivity, "正在接收中，请稍后...", Toast.LENGTH_SHORT).show();
                        } else {
                            startActivity(new Intent(mActivity, SendMiddleActivity.class));
                        }
                    } else {
                        startActivity(new Intent(mActivity, TransmissionActivity.class));
                    }
                    break;
                case 3:
                    startActivity(new Intent(mActivity, WjActivity.class));
                    break;
                case 4:
                    // Types 4 to 6 all open YPActivity and differ only in their extras. 4 sends
                    // video with type 2, 5 sends image with type 1, and 6 sends audio with type 3.
                    // This is the same 1/2/3 numbering ClearFrament passes to ClearActivity.
                    // intent is declared here and reused in the later cases, because all switch
                    // cases share one scope.
                    Intent intent = new Intent(mActivity, YPActivity.class);
                    intent.putExtra("title", "视频");
                    intent.putExtra("type", 2);
                    startActivity(intent);
                    break;
                case 5:
                    intent = new Intent(mActivity, YPActivity.class);
                    intent.putExtra("title", "图片");
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    break;
                case 6:
                    intent = new Intent(mActivity, YPActivity.class);
                    intent.putExtra("title", "音频");
                    intent.putExtra("type", 3);
                    startActivity(intent);
                    break;
                case 7:
                    // Types 7 and 8 come from qib_btn01 and qib_btn02 and pass 2 and 0
                    // respectively to ShowPhoneActivity.start.
                    ShowPhoneActivity.start(mContext, 2);
                    break;
                case 8:
                    ShowPhoneActivity.start(mContext, 0);
                    break;
            }
            // The reset runs for every type, including those that only show a toast. Each ad close
            // therefore consumes at most one click.
            type = -1;
        });
    }
}
