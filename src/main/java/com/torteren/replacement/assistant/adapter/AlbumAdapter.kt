/*
 * Renders an album grid whose row 0 is an add tile and whose other rows are image paths loaded
 * with Glide, with an optional multi-select picker mode. Selections live in mPickerData. Every
 * change to them redraws rows and reports the count through listener.onPickerDataChange, while
 * other clicks go to listener.onItemClick.
 */
package com.torteren.replacement.assistant.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torteren.replacement.assistant.R

class AlbumAdapter(val listener: PickerAdapterListener) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_album) {

    private var mIsPicker = false
    /**
     * Selected paths are matched by string equality, so equal paths count as one selection.
     */
    private val mPickerData = arrayListOf<String>()

    override fun convert(holder: BaseViewHolder, item: String) {
        // The row at position 0 shows the add tile instead of an image.
        val pos = getItemPosition(item)
        if (pos == 0) {
            holder.setImageResource(R.id.iv_item1, R.mipmap.ic_album_add)
                .setVisible(R.id.iv_item2, false)
        } else {
            Glide.with(context).load(item).into(holder.getView<ImageView>(R.id.iv_item1))
            holder.setVisible(R.id.iv_item2, mIsPicker)
                .setImageResource(
                    R.id.iv_item2,
                    if (mPickerData.contains(item)) R.mipmap.ic_img_picker_sel else R.mipmap.ic_img_picker_nor
                )
        }
    }

    fun updatePicker(isPicker: Boolean) {
        if (mIsPicker == isPicker) {return}
        mIsPicker = isPicker
        // Switching picker mode either way drops any earlier selection.
        mPickerData.clear()
        notifyItemRangeChanged(0, itemCount)
        listener.onPickerDataChange(mPickerData.size)
    }

    fun pickerAll() {
        mPickerData.clear()
        // drop(1) skips the add tile, so 50 rows of data yield 49 selected paths.
        mPickerData.addAll(data.drop(1))
        notifyItemRangeChanged(0, itemCount)
        listener.onPickerDataChange(mPickerData.size)
    }

    fun pickerSize() = mPickerData.size
    /**
     * Returns the live list, so callers also see later toggles.
     */
    fun pickerData() = mPickerData

    init {
        setOnItemClickListener { _, _, position ->
            if (position != 0 && mIsPicker) {
                val item = getItem(position)
                // remove returns false when the path was not selected, so this toggles the row's
                // selection.
                if (!mPickerData.remove(item)) {
                    mPickerData.add(item)
                }
                notifyItemChanged(position)
                listener.onPickerDataChange(mPickerData.size)
            } else listener.onItemClick(position)
        }
    }


}
