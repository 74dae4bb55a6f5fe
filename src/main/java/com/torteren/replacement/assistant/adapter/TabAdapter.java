/*
 * Shows a list of images given as Integer values, each loaded into the row's image view by Glide.
 */
package com.torteren.replacement.assistant.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.replacement.assistant.R;

import java.util.List;

public class TabAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public TabAdapter(List<Integer> data) {
        super(R.layout.item_tab2_adapter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // Glide treats an Integer model as a resource id; no placeholder is set.
        Glide.with(getContext()).load(item).into((ImageView) helper.findView(R.id.img));
    }
}
