/*
 * A file-management screen with five buttons. Each click records the button's view id in clickedId
 * and calls showVideoAd. fragmentAdClose later maps that id to a destination: photo, video and
 * audio open ClearActivity with 1, 2 and 3; word opens WjActivity; app opens ClearAppActivity. The
 * id is then reset so the same choice is not acted on twice.
 */
package com.torteren.replacement.assistant.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.activity.ClearActivity;
import com.torteren.replacement.assistant.activity.ClearAppActivity;
import com.torteren.replacement.assistant.activity.WjActivity;
import com.torteren.replacement.assistant.ad.AdFragment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ClearFrament extends AdFragment {


    @BindView(yfhecv.com.uzloxkjmtw.R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    /**
     * The pending choice shared between onClick and fragmentAdClose. It holds a view id, not an
     * index.
     */
    private int clickedId = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clear;
    }

    @Override
    protected void init() {
        // The title is set and the feed ad is placed into flFeed once, during init.
        topBar.setTitle("文件管理").setTextSize(QMUIDisplayHelper.dp2px(mContext, 25));
        showFeedAd(flFeed);
    }


    /**
     * All five buttons share this handler. Only the clicked view's id is kept, and nothing
     * navigates until fragmentAdClose runs.
     */
    @OnClick({R.id.qib_photo, R.id.qib_video, R.id.qib_audio, R.id.qib_word, R.id.qib_app})
    public void onClick(View view) {
        clickedId = view.getId();
        showVideoAd();
    }

    @Override
    protected void fragmentAdClose() {
        // The switch is posted so activities start on the UI thread.
        topBar.post(() -> {
            switch (clickedId) {
                // Ids with no case here, including the reset value, fall through the switch with
                // no action.
                case R.id.qib_photo:
                    ClearActivity.start(mActivity, 1);
                    break;
                case R.id.qib_video:
                    ClearActivity.start(mActivity, 2);
                    break;
                case R.id.qib_audio:
                    ClearActivity.start(mActivity, 3);
                    break;
                case R.id.qib_word:
                    startActivity(new Intent(mContext, WjActivity.class));
                    break;
                case R.id.qib_app:
                    startActivity(new Intent(mContext, ClearAppActivity.class));
                    break;
            }
            // -1 equals View.NO_ID, which no button has, so a later close without a new click
            // matches no case.
            clickedId = -1;
        });
    }
}
