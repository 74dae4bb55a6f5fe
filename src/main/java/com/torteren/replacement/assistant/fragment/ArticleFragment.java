/*
 * A news screen that shows the first ArticleModel entry as a header image and title and the
 * remaining entries in a two-column grid. Tapping the header or a grid item stores that model in
 * the model field and calls showVideoAd. Navigation happens only in fragmentAdClose, which opens
 * ArticleDetailActivity for the stored model and then clears it. So the click and the close
 * callback communicate only through that field.
 */
package com.torteren.replacement.assistant.fragment;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.activity.ArticleDetailActivity;
import com.torteren.replacement.assistant.ad.AdFragment;
import com.torteren.replacement.assistant.adapter.ArticleAdapter;
import com.torteren.replacement.assistant.decoration.GridSpaceItemDecoration;
import com.torteren.replacement.assistant.entity.ArticleModel;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ArticleFragment extends AdFragment {


    @BindView(R.id.list)
    RecyclerView list;
    @BindView(yfhecv.com.uzloxkjmtw.R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(R.id.img)
    QMUIRadiusImageView2 img;
    @BindView(R.id.title)
    TextView title;
    private ArticleAdapter articleAdapter;
    /**
     * The selection waiting to be opened, written by the click handlers and consumed by
     * fragmentAdClose. Null means there is nothing to open.
     */
    private ArticleModel model;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article;
    }

    @Override
    protected void init() {
        topBar.setTitle("资讯");
        showFeedAd(flFeed);

        img.setOnClickListener(view -> {
            // getData is called again on each tap, and the header always maps to index 0.
            model = ArticleModel.getData().get(0);
            showVideoAd();
        });

        // The header uses get(0), so init needs getData to return at least one entry.
        Glide.with(mContext)
                .load(ArticleModel.getData().get(0).img)
                .into(img);
        title.setText(ArticleModel.getData().get(0).title);
        list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        list.addItemDecoration(new GridSpaceItemDecoration(2, QMUIDisplayHelper.dp2px(getContext(), 14), QMUIDisplayHelper.dp2px(getContext(), 10)));
        // subList(1, size) leaves out the header entry so it isn't shown twice. With exactly one
        // entry, the grid starts empty.
        articleAdapter = new ArticleAdapter(ArticleModel.getData().subList(1, ArticleModel.getData().size()));
        list.setAdapter(articleAdapter);
        articleAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes the sublist, so grid position 0 is getData's entry 1, the
            // second article.
            model = articleAdapter.getItem(position);
            showVideoAd();
        });
    }

    @Override
    protected void fragmentAdClose() {
        // The work is posted to topBar so the activity starts on the UI thread. model is reset
        // inside the same runnable, so a later close with no new tap opens nothing.
        topBar.post(() -> {
            if (model != null) {
                ArticleDetailActivity.showDetail(getContext(), model);
            }
            model = null;
        });
    }
}
