/*
 * Shows a row of BtnModel options in which the current option, starting with the first, uses its
 * imgSel image and every other option its imgNor image.
 */
package com.torteren.replacement.assistant.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.entity.BtnModel;

import java.util.List;

public class CompressAdapter extends BaseCheckPositionAdapter<BtnModel, BaseViewHolder> {
    public CompressAdapter(List<BtnModel> data) {
        super(R.layout.item_compress, data);
        baseCheckPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, BtnModel item) {
        ImageView check = helper.getView(R.id.check);
        // The position comes from looking the item up in the data.
        if (baseCheckPosition == getItemPosition(item)) {
            check.setImageResource(item.imgSel);
        } else {
            check.setImageResource(item.imgNor);
        }
    }
}
