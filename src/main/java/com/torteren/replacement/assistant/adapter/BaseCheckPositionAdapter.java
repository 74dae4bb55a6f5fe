/*
 * Base for lists in which one row is marked as current: subclasses read baseCheckPosition while
 * binding, and updateCheckPosition moves the mark and rebinds the old and new rows.
 */
package com.torteren.replacement.assistant.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    /**
     * Starts at 0 unless a subclass changes it, so the first row counts as current by default.
     */
    protected int baseCheckPosition;


    public BaseCheckPositionAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public BaseCheckPositionAdapter(int layoutResId) {
        super(layoutResId);
    }


    /**
     * Returns false without rebinding when the position is unchanged or past the last row; with 3
     * items, 3 is rejected while 2 is accepted. Negative values are not filtered here.
     */
    public boolean updateCheckPosition(int newCheckPosition) {
        if (baseCheckPosition == newCheckPosition) {
            return false;
        }
        if (newCheckPosition > getItemCount() - 1) {
            return false;
        }
        int oldCheckPosition = baseCheckPosition;
        this.baseCheckPosition = newCheckPosition;

        // 更新原先选中position的item
        notifyItemChanged(oldCheckPosition);
        // 更新当前选中position的item
        notifyItemChanged(baseCheckPosition);
        return true;
    }

    /**
     * 更新当前选中的数据item
     *
     * @param updateData 更新之后的数据
     */
    public void updateCheckData(T updateData) {
        if (baseCheckPosition >= 0) {
            setData(baseCheckPosition, updateData);
        }
    }


    public int getBaseCheckPosition() {
        return this.baseCheckPosition;
    }


    public T getBaseCheckData() {
        if (this.baseCheckPosition >= 0 && this.baseCheckPosition < getItemCount()) {
            return getItem(baseCheckPosition);
        }
        return null;
    }


}
