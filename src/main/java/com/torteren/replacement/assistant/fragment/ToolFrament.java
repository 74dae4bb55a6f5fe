/*
 * Shows a tab with a feed ad, three action tiles and a three-column grid of saved WorkModel
 * records, highest id first. Every tile tap or grid tap first requests a video ad. The
 * fragmentAdClose override then acts on clickedId for a tile, or on model for a grid item when
 * clickedId is -1. The photo and video tiles launch a media picker, and its result opens a
 * compression screen for the first picked file. The grid reloads on init, on each resume and on
 * every RefreshEvent.
 */
package com.torteren.replacement.assistant.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.activity.AllFileActivity;
import com.torteren.replacement.assistant.activity.CompressActivity;
import com.torteren.replacement.assistant.activity.PicCompressionActivity;
import com.torteren.replacement.assistant.activity.SimplePlayer;
import com.torteren.replacement.assistant.ad.AdFragment;
import com.torteren.replacement.assistant.adapter.Article2Adapter;
import com.torteren.replacement.assistant.decoration.GridSpaceItemDecoration;
import com.torteren.replacement.assistant.entity.WorkModel;
import com.torteren.replacement.assistant.entity.event.RefreshEvent;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.PickerMediaParameter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

@SuppressLint("NonConstantResourceId")
public class ToolFrament extends AdFragment {

    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(R.id.recyclerMyVideo)
    RecyclerView recyclerMyVideo;
    private ActivityResultLauncher<PickerMediaParameter> pickerMedia;

    /**
     * -1 means no tile is pending, which fragmentAdClose reads as a grid-item tap.
     */
    private int clickedId = -1;
    private int checkPos = -1;
    private int imgPos = -1;
    private Article2Adapter article2Adapter;
    private List<String> data;
    private WorkModel model;
    private Intent intent;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tool;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registration happens in onAttach because registerForActivityResult throws once the
        // fragment has reached STARTED.
        pickerMedia = registerForActivityResult(new PickerMediaContract(), result -> {
            if (result.isPicker()) {
                // Request codes match the launches below: 0 comes from the video tile and 2 from
                // the photo tile; only the first selected item's path is used.
                switch (result.getRequestCode()) {
                    case 0:
                        CompressActivity.Companion.show(mActivity, result.getResultData().get(0).getPath());
                        break;
                    case 2:
                        PicCompressionActivity.show(
                                mActivity,
                                result.getResultData().get(0).getPath()
                        );
                        break;
                }
            }
            // Reset even when nothing was picked, so the next ad close is read as a grid tap
            // rather than a stale tile tap.
            clickedId = -1;
        });
    }

    @Override
    protected void init() {
        showFeedAd(flFeed);
        recyclerMyVideo.setLayoutManager(new GridLayoutManager(mActivity, 3));
        // Both spacings are given in dp, 10 and 7, and converted to pixels; the span count matches
        // the layout manager's 3.
        recyclerMyVideo.addItemDecoration(new GridSpaceItemDecoration(
                3, QMUIDisplayHelper.dp2px(mContext, 10), QMUIDisplayHelper.dp2px(mContext, 7)));
        article2Adapter = new Article2Adapter();
        recyclerMyVideo.setAdapter(article2Adapter);
        article2Adapter.setOnItemClickListener((adapter, view, position) -> {
           // Only the tapped record is stored; what to open is decided after the ad.
           model = article2Adapter.getItem(position);
           showVideoAd();
        });
        article2Adapter.setEmptyView(R.layout.empty_view);
        loadData();
    }

    @OnClick({R.id.qib_photo, R.id.qib_video, R.id.qib_all})
    public void onClick(View view) {
        clickedId = view.getId();
        showVideoAd();
    }

    @Override
    protected void fragmentAdClose() {

        // View.post runs the branch on the main thread's queue after the current call returns.
        flFeed.post(() -> {
            switch (clickedId) {
                case -1:
                    if (model!= null){
                        // Type 0 opens an image preview and type 1 a video player on the record's
                        // path; other types, or a null model, do nothing.
                        switch (model.getType()) {
                            case 0:
                                ImagePreview.getInstance().setContext(mActivity)
                                        .setImage(model.getPath())
                                        .setShowCloseButton(true)
                                        .setShowDownButton(true)
                                        .start();
                                break;
                            case 1:
                                SimplePlayer.playVideo(mContext, "视频详情", model.getPath());
                                break;
                        }
                    }
                    break;
                case R.id.qib_all:
                    startActivity(new Intent(mActivity, AllFileActivity.class));
                    // no picker result follows, so clear the pending click here
                    clickedId = -1;
                    break;
                case R.id.qib_photo:
                    // clickedId stays set until the picker result callback clears it.
                    pickerMedia.launch(new PickerMediaParameter().picture().requestCode(2));
                    break;
                case R.id.qib_video:
                    pickerMedia.launch(new PickerMediaParameter().video().requestCode(0));
                    break;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up records saved while another screen was in front.
        loadData();
    }

    private void loadData() {
        flFeed.post(() -> {
            // Sorting by id descending puts the highest id first; an empty result shows the
            // empty_view set in init.
            List<WorkModel> models = LitePal.order("id desc").find(WorkModel.class);
            Log.d("89757", "loadData: " + models);
            article2Adapter.setNewInstance(models);
        });


    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshEvent refreshEvent) {
        loadData();
    }

}
