/*
 * Shows PictureInfoModel items as title and content pairs.
 */
package com.torteren.replacement.assistant.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.entity.PictureInfoModel;

import java.util.List;

public class PictureInfoAdapter extends BaseQuickAdapter<PictureInfoModel.Item, BaseViewHolder> {
    public PictureInfoAdapter(List<PictureInfoModel.Item> data) {
        super(R.layout.item_picture_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PictureInfoModel.Item item) {
        helper.setText(R.id.tv_item1, item.getTitle());
        helper.setText(R.id.tv_item2, item.getContent());
        // The iv_item view is hidden on the last row only; with 4 items the row at position 3 has
        // it gone. The position comes from looking the item up in the data.
        helper.setGone(R.id.iv_item, getItemPosition(item) == getItemCount() - 1);
    }
}
