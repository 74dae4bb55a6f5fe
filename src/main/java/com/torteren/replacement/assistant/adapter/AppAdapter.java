/*
 * Binds each LargeFileModel to a row showing its name and an icon loaded through Glide.
 */
package com.torteren.replacement.assistant.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.entity.LargeFileModel;

import java.util.List;

public class AppAdapter extends BaseQuickAdapter<LargeFileModel, BaseViewHolder> {
    public AppAdapter(List<LargeFileModel> data) {
        super(R.layout.item_app, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LargeFileModel item) {
        // The launcher icon is shown as a placeholder until Glide finishes loading, so a row never
        // shows an empty image slot while the icon loads.
        Glide.with(getContext()).load(item.getIcon()).placeholder(R.mipmap.launcher_icon).into((ImageView) helper.findView(R.id.img));
        helper.setText(R.id.title, item.getName());
    }
}
