/*
 * Lists HomeFileModel files with name, time, optional count text, an icon and an always visible
 * check box. Row taps and long presses go to the Listener with the item's current position, while
 * taps on the check box edit checkModels, either as a single choice that rebinds every row or as a
 * toggle on that row alone. setCheck, setunCheck and checkAll reset or fill the selection and
 * rebind all rows.
 */
package com.torteren.replacement.assistant.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.entity.HomeFileModel;

import java.util.ArrayList;
import java.util.List;

public class HomeFileAdapter extends BaseQuickAdapter<HomeFileModel, BaseViewHolder> {
    private final ArrayList<HomeFileModel> checkModels = new ArrayList<>();
    private boolean isCheck;
    /**
     * When true, a check box tap replaces the selection with that one item.
     */
    private boolean single = false;
    private Listener listener;

    public HomeFileAdapter(List<HomeFileModel> data) {
        super(R.layout.item_home_file, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeFileModel item) {
        helper.setText(R.id.tv_item_home_file_name, item.getFileName());
        helper.setText(R.id.tv_item_home_file_time, item.getTime());
        ImageView iv_item_home_file = helper.getView(R.id.iv_item_home_file);
        // Flag 9 loads the file as a center-cropped image; other flags use the model's icon
        // resource.
        if (item.getFlag() != 9) {
            iv_item_home_file.setImageResource(item.getIcon());
        } else {
            Glide.with(getContext()).load(item.getFile()).placeholder(R.color.default_bg).apply(new RequestOptions().centerCrop()).into(iv_item_home_file);
        }
        TextView tv_item_home_file_des = helper.getView(R.id.tv_item_home_file_des);
        // Empty or null count text hides the description line.
        if (TextUtils.isEmpty(item.getCount())) {
            tv_item_home_file_des.setVisibility(View.GONE);
        } else {
            tv_item_home_file_des.setVisibility(View.VISIBLE);
            tv_item_home_file_des.setText(item.getCount());
        }
        ImageView iv_item_home_file_check = helper.getView(R.id.iv_item_home_file_check);
        iv_item_home_file_check.setVisibility(View.VISIBLE);
        // The level is taken from checkModels on each bind, so a reused row never keeps another
        // item's mark.
        iv_item_home_file_check.setImageLevel(checkModels.contains(item) ? 2 : 1);
        helper.getView(R.id.ll_item_home_file).setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(item, getItemPosition(item));
        });
        helper.getView(R.id.iv_item_home_file_check).setOnClickListener(v -> {
            // Tapping an already chosen item in single mode keeps it chosen, since the list is
            // cleared and the item added back.
            if (single) {
                // single selection: only this item stays checked
                checkModels.clear();
                checkModels.add(item);
                notifyDataSetChanged();
            } else {
                // In multi mode the toggle runs only when a Listener is set; without one the tap
                // changes nothing.
                if (listener != null) {
                    // image level 1 = unchecked, 2 = checked
                    int imageLevel = iv_item_home_file_check.getDrawable().getLevel() == 1 ? 2 : 1;
                    iv_item_home_file_check.setImageLevel(imageLevel);
                    if (imageLevel == 2) {
                        checkModels.add(item);
                    } else {
                        checkModels.remove(item);
                    }
                }
            }
        });
        // Returning false leaves the long press unconsumed, so the row click handler can also run
        // when the press ends.
        helper.getView(R.id.ll_item_home_file).setOnLongClickListener(v -> {
            if (listener != null) listener.onItemLongClick(item, getItemPosition(item));
            return false;
        });
    }

    public void setCheck(boolean check) {
        isCheck = check;
        checkModels.clear();
        notifyDataSetChanged();
    }

    /**
     * Clears the selection without changing single or check mode.
     */
    public void setunCheck() {
        checkModels.clear();
        notifyDataSetChanged();
    }

    public void checkAll(boolean checked) {
        checkModels.clear();
        if (checked) {
            checkModels.addAll(getData());
        }
        notifyDataSetChanged();
    }

    public ArrayList<HomeFileModel> getCheckModels() { return checkModels; }

    public void setListener(Listener listener) { this.listener = listener; }

  public interface Listener {
        void onItemClick(HomeFileModel item, int position);

        void onItemLongClick(HomeFileModel item, int position);
    }

    /**
     * Takes effect on the next check box tap; the current selection is kept.
     */
    public void setSingle(boolean single) {
        this.single = single;
    }
}
