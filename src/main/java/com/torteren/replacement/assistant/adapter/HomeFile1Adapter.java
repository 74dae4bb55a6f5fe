/*
 * Lists HomeFileModel files with name, time, optional count text and an icon, and has two modes
 * switched by setCheck. In normal mode row taps and long presses go to the Listener with the
 * item's current position; in check mode the check box is shown and row taps toggle the item in
 * checkModels. convert reattaches the click handlers on every bind so each one captures the item
 * and views of the row being shown.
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

public class HomeFile1Adapter extends BaseQuickAdapter<HomeFileModel, BaseViewHolder> {
    /**
     * Selected items, cleared whenever the mode changes and returned live by getCheckModels.
     */
    private final ArrayList<HomeFileModel> checkModels = new ArrayList<>();
    private boolean isCheck;
    private Listener listener;

    public HomeFile1Adapter(List<HomeFileModel> data) {
        super(R.layout.item_home_file1, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeFileModel item) {
        helper.setText(R.id.tv_item_home_file_name, item.getFileName());
        helper.setText(R.id.tv_item_home_file_time, item.getTime());
        ImageView iv_item_home_file = helper.getView(R.id.iv_item_home_file);
        // Flag 9 loads the file itself as a center-cropped image; every other flag uses the
        // model's icon resource.
        if (item.getFlag() != 9) {
            iv_item_home_file.setImageResource(item.getIcon());
        } else {
            Glide.with(getContext()).load(item.getFile()).placeholder(R.color.default_bg).apply(new RequestOptions().centerCrop()).into(iv_item_home_file);
        }
        TextView tv_item_home_file_des = helper.getView(R.id.tv_item_home_file_des);
        // An empty or null count hides the description line instead of leaving blank space.
        if (TextUtils.isEmpty(item.getCount())) {
            tv_item_home_file_des.setVisibility(View.GONE);
        } else {
            tv_item_home_file_des.setVisibility(View.VISIBLE);
            tv_item_home_file_des.setText(item.getCount());
        }
        ImageView iv_item_home_file_check = helper.getView(R.id.iv_item_home_file_check);
        if (isCheck) {
            iv_item_home_file_check.setVisibility(View.VISIBLE);
            iv_item_home_file_check.setImageLevel(checkModels.contains(item) ? 2 : 1);
        } else {
            iv_item_home_file_check.setVisibility(View.GONE);
        }
        helper.getView(R.id.ll_item_home_file).setOnClickListener(v -> {
            // The tap flips the drawable level in place and updates checkModels directly, with no
            // rebind needed for this row.
            if (isCheck) {
                // image level 1 = unchecked, 2 = checked
                int imageLevel = iv_item_home_file_check.getDrawable().getLevel() == 1 ? 2 : 1;
                iv_item_home_file_check.setImageLevel(imageLevel);
                if (imageLevel == 2) {
                    checkModels.add(item);
                } else {
                    checkModels.remove(item);
                }
            } else {
                // getItemPosition looks the item up at tap time, so the position stays correct
                // after rows above it are added or removed.
                if (listener != null) listener.onItemClick(item, getItemPosition(item));
            }
        });
        helper.getView(R.id.ll_item_home_file).setOnLongClickListener(v -> {
            if (listener != null) listener.onItemLongClick(item, getItemPosition(item));
            // Returning false leaves the long press unconsumed, so the click handler can still run
            // when the press ends.
            return false;
        });
    }

    /**
     * Switching mode in either direction starts with an empty selection and rebinds every row to
     * show or hide the check boxes.
     */
    public void setCheck(boolean check) {
        isCheck = check;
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

    public ArrayList<HomeFileModel> getCheckModels() {
        return checkModels;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onItemClick(HomeFileModel item, int position);

        void onItemLongClick(HomeFileModel item, int position);
    }
}
