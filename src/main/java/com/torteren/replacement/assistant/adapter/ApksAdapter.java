/*
 * Backs a list of APK file paths in which each row shows the file name, a check mark, an icon and
 * an info line built from the file's modification time, package details and size. Taps reach
 * onItemClicked, which edits the shared checkModels list and rebinds rows, and convert then reads
 * that list to pick the checked or unchecked image. maxSize and canSelectMoreItem should be set
 * before the first tap, since they only act when a path is added.
 */
package com.torteren.replacement.assistant.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.entity.ApkModel;
import com.torteren.replacement.assistant.util.File2Utils;
import com.torteren.replacement.assistant.util.ThissUtils;

import java.io.File;
import java.util.ArrayList;

public class ApksAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Paths currently selected; the same list object is returned by getCheckModels and can be
     * swapped by setCheckModels, so a caller holding it sees every change.
     */
    private ArrayList<String> checkModels = new ArrayList<>();
    /**
     * A negative value means no cap on how many paths may be chosen.
     */
    private int maxSize = -1;
    private boolean canSelectMoreItem = false;
    private int mark = -1;
    public ApksAdapter() {
        super(R.layout.item_select_apk);
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
    public void setCanSelectMoreItem(boolean canSelectMoreItem) {
        this.canSelectMoreItem = canSelectMoreItem;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView image = helper.getView(R.id.iv_item_show_image);
        ImageView checkImage = helper.getView(R.id.item_img_checked);
        File file = new File(item);

        helper.setText(R.id.item_tv_name,file.getName());
        if (checkModels.contains(item)) {
            checkImage.setImageResource(R.mipmap.item_status_checked);
        } else {
            checkImage.setImageResource(R.mipmap.login_checkbox_nor);
        }

        // Package details and the icon are fetched again on every bind, so scrolling repeats this
        // work for each row that comes into view.
        ApkModel apkIn = ThissUtils.getApkInfo(item,getContext());
        long size=File2Utils.getFileSize(file);
        //文件时间
        long time=file.lastModified();
        String sizeStr=File2Utils.convertFileSize(size)+"";
        String timeStr=ThissUtils.formatTime(time) +"";
        // The three parts are joined with no separator, in the order time, package info, size.
        helper.setText(R.id.item_tv_info,timeStr+apkIn.getApkInfo()+sizeStr);
        image.setImageDrawable(apkIn.getAppDrawable());
    }

    /**
     * Toggles the path at this position and rebinds its row; position must be inside getData().
     * Without canSelectMoreItem a new path replaces the chosen one (every row is rebound), and a
     * maxSize of 0 or more caps the count.
     */
    public void onItemClicked(int position) {
        String item = getData().get(position);
        if (checkModels.contains(item)) {
            checkModels.remove(item);
        } else {
            if (!canSelectMoreItem) {
                checkModels.clear();
                notifyDataSetChanged();
            }
            if (maxSize < 0 || checkModels.size() < maxSize) {
                checkModels.add(item);
            }
        }

        notifyItemChanged(position);
    }

    public ArrayList<String> getCheckModels() {
        return checkModels;
    }

    public void setCheckModels(ArrayList<String> checkModels) {
        this.checkModels = checkModels;
    }
}
