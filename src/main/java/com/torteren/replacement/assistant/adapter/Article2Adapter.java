/*
 * Shows each WorkModel as a thumbnail loaded from its path, with a play overlay that depends on
 * the model's type.
 */
package com.torteren.replacement.assistant.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.entity.WorkModel;

public class Article2Adapter extends BaseQuickAdapter<WorkModel, BaseViewHolder> {
    public Article2Adapter() {
        super(R.layout.item_article2);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkModel item) {
        Glide.with(getContext()).load(item.getPath()).placeholder(R.mipmap.ic_empty).into((ImageView) helper.findView(R.id.img));
        // Type 0 hides the play icon and type 1 shows it; any other type leaves the icon as the
        // reused row last set it.
        switch (item.getType()) {
            case 0:
                helper.setVisible(R.id.iv_play, false);
                break;
            case 1:
                helper.setVisible(R.id.iv_play, true);
                break;
        }
    }
}
