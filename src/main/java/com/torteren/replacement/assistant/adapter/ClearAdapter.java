/*
 * Presents MediaModel files as a checkable list, with name, path, size and a thumbnail per row.
 * The adapter is its own item click listener, so taps toggle membership in checkModels, rebind
 * that row and report to the Listener whether every row is now checked; allCheck sets or clears
 * the whole selection at once.
 */
package com.torteren.replacement.assistant.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.replacement.assistant.R;
import com.quexin.pickmedialib.MediaModel;

import java.util.ArrayList;

public class ClearAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> implements OnItemClickListener {
    /**
     * Membership checks and removal use MediaModel equality; the list is returned live by
     * getCheckModels.
     */
    private final ArrayList<MediaModel> checkModels = new ArrayList<>();
    private Listener mListener;

    public ClearAdapter() {
        super(R.layout.item_clear_file);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        helper.setText(R.id.tv_item1, item.getName());
        helper.setText(R.id.tv_item2, item.getPath());
        helper.setText(R.id.tv_item3, item.getSize());
        // Paths that Glide cannot load as an image fall back to the audio icon.
        Glide.with(getContext()).load(item.getPath()).error(R.mipmap.audio_icon).into((ImageView) helper.findView(R.id.img));
        ImageView check = helper.getView(R.id.check);
        if (checkModels.contains(item)) {
            check.setImageResource(R.mipmap.clear_check_sel);
        } else {
            check.setImageResource(R.mipmap.clear_check_nor);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MediaModel item = getItem(position);
        if (checkModels.contains(item)) {
            checkModels.remove(item);
            notifyItemChanged(position);
            if (mListener != null) mListener.onCheckChange(false);
        } else {
            checkModels.add(item);
            notifyItemChanged(position);
            // Reports true only when the selection now holds as many items as the list, such as
            // the fifth pick out of 5 rows; unchecking always reports false.
            if (mListener != null)
                mListener.onCheckChange(checkModels.size() == getItemCount());
        }
    }

    /**
     * Does not notify the Listener, so callers update any select-all control themselves.
     */
    public void allCheck(boolean checked) {
        checkModels.clear();
        if (checked) {
            checkModels.addAll(getData());
        }
        notifyDataSetChanged();
    }

    public ArrayList<MediaModel> getCheckModels() {
        return checkModels;
    }

    public ClearAdapter setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    public interface Listener {
        void onCheckChange(boolean isAll);
    }
}
