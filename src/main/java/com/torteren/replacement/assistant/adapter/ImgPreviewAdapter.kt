/*
 * Shows each image path by loading it with Glide into the photo_view of item_img_preview, with no
 * click or selection handling of its own.
 */
package com.torteren.replacement.assistant.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torteren.replacement.assistant.R

class ImgPreviewAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_img_preview){


    override fun convert(holder: BaseViewHolder, item: String) {
        Glide.with(context).load(item).into(holder.getView<ImageView>(R.id.photo_view))
    }

}
