/*
 * A settings screen with one image that toggles the state held by TTAdManagerHolder. init shows
 * the icon matching the stored state. Each click reads the stored state again, swaps the icon and
 * writes the opposite value with updateNotice. The icon therefore follows the stored value rather
 * than a local field.
 */
package com.torteren.replacement.assistant.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.ad.AdActivity;
import com.torteren.replacement.assistant.ad.TTAdManagerHolder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SetPersonalizedActivity extends AdActivity {

    @BindView(yfhecv.com.uzloxkjmtw.R.id.topBar)
    QMUITopBarLayout topBar;

    @BindView(R.id.qib_personalized_ad)
    ImageView qibPersonalizedAd;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_set_personalized;
    }

    @Override
    protected void init() {
        topBar.setTitle("设置").setTextColor(Color.BLACK);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());

        if (TTAdManagerHolder.getNoticeState()) {//开启
            qibPersonalizedAd.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            qibPersonalizedAd.setImageResource(R.mipmap.icon_set_notice_close);
        }
    }


    @OnClick({R.id.qib_personalized_ad})
    public void viewClick(View view) {
        int id = view.getId();
        // The id check lets more views share this handler; only qib_personalized_ad is registered
        // in @OnClick.
        if (id == R.id.qib_personalized_ad) {
            if (TTAdManagerHolder.getNoticeState()) {//开启
                // Each branch changes the icon and the stored state together, so they cannot drift
                // apart.
                qibPersonalizedAd.setImageResource(R.mipmap.icon_set_notice_close);
                TTAdManagerHolder.updateNotice(false);
            } else {
                qibPersonalizedAd.setImageResource(R.mipmap.icon_set_notice_open);
                TTAdManagerHolder.updateNotice(true);
            }
        }
    }
}
