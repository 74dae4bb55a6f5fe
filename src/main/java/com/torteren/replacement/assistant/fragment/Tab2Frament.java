/*
 * Shows a tools tab: a horizontal list of entries from DataModel.getData() plus two image buttons.
 * A tap does not open a tool directly. It stores a number in `type` and calls showVideoAd, and the
 * tool opens in fragmentAdClose when the ad is closed. That shared field is the only link between
 * the tap and the later callback, so a tap must come before the close. After handling the close,
 * `type` is reset to -1.
 */
package com.torteren.replacement.assistant.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.activity.CurrengtTemActivity;
import com.torteren.replacement.assistant.activity.NetUtilActivity;
import com.torteren.replacement.assistant.activity.PmjcActivity;
import com.torteren.replacement.assistant.activity.RiQiActivity;
import com.torteren.replacement.assistant.ad.AdFragment;
import com.torteren.replacement.assistant.adapter.TabAdapter;
import com.torteren.replacement.assistant.entity.DataModel;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab2Frament extends AdFragment{

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.qib3)
    QMUIAlphaImageButton qib3;
    @BindView(R.id.qib4)
    QMUIAlphaImageButton qib4;
    @BindView(yfhecv.com.uzloxkjmtw.R.id.rv)
    RecyclerView rv;
    private TabAdapter mAdapter;
    /**
     * -1 means no tool is pending. It is set by a list tap or a button and read when the ad
     * closes.
     */
    private int type = -1;

    @Override
    protected void init() {
        topbar.setTitle("使用工具");
        rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new TabAdapter(DataModel.getData());
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The list position itself becomes the type. Tapping the second entry sets 1, so
                // after the ad NetUtilActivity opens with argument 0; position 2 matches no case.
                type = position;
                showVideoAd();
            }
        });
    }

    @Override
    protected void fragmentAdClose() {
        // The switch is posted to the top bar's message queue, so it runs on the main thread after
        // the ad-close callback returns.
        topbar.post(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case 0:
                        startActivity(new Intent(getActivity(), CurrengtTemActivity.class));
                        break;
                    case 1:
                        NetUtilActivity.showNetUtil(getContext(), 0);
                        break;
                    case 3:
                        startActivity(new Intent(getActivity(), RiQiActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(getActivity(), PmjcActivity.class));
                        break;
                }
                // Resetting means a later ad close with no fresh tap opens nothing.
                type = -1;
            }
        });
    }

    @OnClick({R.id.qib3, R.id.qib4})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qib3:
                // Fixed values 3 and 4 reach the same cases as list positions 3 and 4.
                type = 3;
                showVideoAd();
                break;
            case R.id.qib4:
                type = 4;
                showVideoAd();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }
}
