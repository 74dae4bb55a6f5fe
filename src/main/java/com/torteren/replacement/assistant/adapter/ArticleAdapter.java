/*
 * Binds each ArticleModel to a row with its title and an image loaded from its img field.
 */
package com.torteren.replacement.assistant.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.entity.ArticleModel;

import java.util.List;

public class ArticleAdapter extends BaseQuickAdapter<ArticleModel, BaseViewHolder> {
    public ArticleAdapter(List<ArticleModel> data) {
        super(R.layout.item_article, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleModel item) {
        // The empty-state image stands in while loading, and the fields are read directly rather
        // than through getters.
        Glide.with(getContext()).load(item.img).placeholder(R.mipmap.ic_empty).into((ImageView) helper.getView(R.id.img));
        helper.setText(R.id.title, item.title);
    }
}
