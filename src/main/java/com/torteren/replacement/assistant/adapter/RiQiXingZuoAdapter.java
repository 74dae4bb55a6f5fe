/*
 * Binds each XingZuoModel to a cell by copying its title1, title2 and title3 fields into the three
 * matching text views, reading the fields directly rather than through getters.
 */
package com.torteren.replacement.assistant.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.entity.XingZuoModel;

import java.util.List;

public class RiQiXingZuoAdapter extends BaseQuickAdapter<XingZuoModel, BaseViewHolder> {
    public RiQiXingZuoAdapter(List<XingZuoModel> data) {
        super(R.layout.xingzuo_cell, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, XingZuoModel item) {
        helper.setText(R.id.title1, item.title1);
        helper.setText(R.id.title2, item.title2);
        helper.setText(R.id.title3, item.title3);
    }
}
