/*
 * Renders a file list with a single selected row. Each FileBean row shows its icon, name, size and
 * the modified time read from its path. The row whose adapter position equals pos gets check level
 * 2 and a visible edit button, and every other row gets level 1 and a hidden edit button.
 */
package com.torteren.replacement.assistant.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.entity.FileBean;
import com.quexin.pickmedialib.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class WjAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {
    private final ArrayList<FileBean> checkModels = new ArrayList<>();
    /**
     * -1 selects no row, and the value must use the same numbering as getAdapterPosition.
     */
    private int pos = -1;
    private int type = 1;

    public WjAdapter(@Nullable List<FileBean> data) {
        super(R.layout.item_wj, data);
    }

    public void setPos(int position) {
        pos = position;
        // Redraws every row so that the previous selection is cleared and the new one is marked.
        notifyDataSetChanged();
    }
    public int getPos(){
        return pos;
    }

    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder helper, FileBean item) {
        helper.setImageResource(R.id.iv_icon, item.getIconId());
        helper.setText(R.id.tv_name, item.getName());

        helper.setText(R.id.tv_size, item.getSize());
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
}
