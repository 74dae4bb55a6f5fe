/*
 * Renders media items as a single-selection list whose icon depends on type. Types 1 and 2 load
 * the file at the item's path through Glide, and type 3 shows the fixed ic_yp image. Each row also
 * shows the name, the duration in the size slot and the modified time. The row at adapter position
 * pos gets check level 2 and a visible edit button.
 */
package com.torteren.replacement.assistant.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.util.FileUtils;
import com.quexin.pickmedialib.MediaModel;

import java.util.ArrayList;
import java.util.List;

public class YpAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    private final ArrayList<MediaModel> checkModels = new ArrayList<>();
    /**
     * -1 means no row is selected.
     */
    private int pos = -1;
    private int type = 1;

    public YpAdapter(@Nullable List<MediaModel> data) {
        super(R.layout.item_yp, data);
    }

    public void setPos(int position) {
        pos = position;
        notifyDataSetChanged();
    }
    public int getPos(){
        return pos;
    }

    public void setType(int type) {
        this.type = type;
        // Every row is redrawn because the icon source of all of them depends on type.
        notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        // Any type other than 1 to 3 leaves the icon untouched, so a recycled row keeps the image
        // it last showed.
        switch (type) {
            case 1: {
                Glide.with(getContext()).load(item.getPath()).into((ImageView) helper.findView(R.id.iv_icon));
                break;
            }
            case 2: {
                Glide.with(getContext()).load(item.getPath()).into((ImageView) helper.findView(R.id.iv_icon));
                break;
            }
            case 3: {
                helper.setImageResource(R.id.iv_icon,R.mipmap.ic_yp);
                break;
            }
        }
        helper.setText(R.id.tv_name, item.getName());

        helper.setText(R.id.tv_size, item.getDuration());
        helper.setText(R.id.tv_time, FileUtils.getModifiedTime(item.getPath()));

        ImageView check = helper.getView(R.id.iv_item_home_file_check);

        if (helper.getAdapterPosition() == pos) {
            check.setImageLevel(2);
            //设置编辑按钮显示
            helper.setGone(R.id.edit,false);
        } else {
            check.setImageLevel(1);
            helper.setGone(R.id.edit,true);
        }

    }
    /**
     * Returns the adapter's own list instance. Nothing in this adapter adds to it, so callers fill
     * and clear it.
     */
    public ArrayList<MediaModel> getCheckModels() {
        return checkModels;
    }

}
