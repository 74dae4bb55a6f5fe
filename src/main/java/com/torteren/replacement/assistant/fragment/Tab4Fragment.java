/*
 * Shows a tab with a top bar titled in init and a bound RecyclerView list; its fragmentAdClose
 * hook is empty, so an ad closing here leads nowhere.
 */
package com.torteren.replacement.assistant.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.ad.AdFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab4Fragment extends AdFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.list)
    RecyclerView list;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab4;
    }


    @Override
    protected void init() {
        topbar.setTitle("语录");

    }

    @Override
    protected void fragmentAdClose() {

    }

}
