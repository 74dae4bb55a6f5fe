/*
 * Lists local pictures, videos or audio files, chosen by the launch type, and lets the user select
 * and delete them. init checks the storage permission and either calls initView straight away or
 * shows an empty view whose button requests the permission first. initView creates the adapter,
 * starts the matching MediaUtils load and sets the per-type preview handling. clearAll deletes the
 * checked files on a worker thread and updates the list on the main thread, and isEmpty keeps the
 * empty view and both buttons in step with the item count.
 */
package com.torteren.replacement.assistant.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.shinichi.library.ImagePreview;

import com.hjq.permissions.XXPermissions;
import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.ad.AdActivity;
import com.torteren.replacement.assistant.adapter.ClearAdapter;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.quexin.pickmedialib.FileUtils;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.MediaUtils;
import com.quexin.pickmedialib.permissions.MyPermissionsUtils;

import java.util.ArrayList;

public class ClearActivity extends AdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(yfhecv.com.uzloxkjmtw.R.id.bannerView)
    FrameLayout bannerView;
    @BindView(yfhecv.com.uzloxkjmtw.R.id.bannerView2)
    FrameLayout bannerView2;
    @BindView(R.id.qib_all_check)
    QMUIAlphaImageButton allCheck;
    @BindView(R.id.btn_clear)
    ImageView clearBtn;
    @BindView(R.id.empty_large_file)
    QMUIEmptyView emptyView;

    private ClearAdapter mAdapter;
    private ArrayList<MediaModel> mModels;

    /**
     * @param clearType 1图片，2视频，3音频
     */
    public static void start(Context context, int clearType) {
        Intent intent = new Intent(context, ClearActivity.class);
        intent.putExtra("type", clearType);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_clear;
    }

    @Override
    protected void init() {
        topbar.addLeftBackImageButton()
                .setOnClickListener(v -> finish());

        // A missing extra gives -1, which matches no case in initView: no title is set, nothing is
        // loaded, and both buttons stay disabled.
        int type = getIntent().getIntExtra("type", -1);

        if (XXPermissions.isGranted(activity, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            initView(type);
        } else {
            emptyView.show(false, "", "未授予储存权限，无法获取本地数据", "去授权", v ->
                    MyPermissionsUtils.requestPermissions(activity, getString(R.string.permission_storage), () -> initView(type), "android.permission.MANAGE_EXTERNAL_STORAGE"));
        }

        // Disabling here matters because mAdapter is still null until initView runs, and only
        // isEmpty re-enables these buttons once a load returns items.
        allCheck.setEnabled(false);
        clearBtn.setEnabled(false);
        allCheck.setOnClickListener(v -> {
            // The selected state is toggled first and then pushed to the adapter, so select-all
            // and deselect-all share one handler; the icon follows the new state.
            allCheck.setSelected(!allCheck.isSelected());
            mAdapter.allCheck(allCheck.isSelected());
            if (allCheck.isSelected()) {
                allCheck.setImageResource(R.mipmap.clear_all_check_sel);
            } else {
                allCheck.setImageResource(R.mipmap.clear_all_check_nor);
            }
        });
        clearBtn.setOnClickListener(v -> {
            // Deletion only starts when at least one item is checked; otherwise a tip is shown and
            // nothing changes.
            if (mAdapter.getCheckModels().size() > 0) {
                clearAll();
            } else {
                showNormalTip(topbar, "未选择文件！");
            }
        });

        showSecondPageAd_TwoBanner(bannerView, bannerView2);
    }

    private void initView(int type) {
        emptyView.hide();
        mAdapter = new ClearAdapter();
        // Only taps on the img child view reach the per-type preview listener set below.
        mAdapter.addChildClickViewIds(R.id.img);
        switch (type) {
            case 3:
                topbar.setTitle("音频管理");
                MediaUtils.loadAudios(activity, list -> {
                    mAdapter.setNewInstance(list);
                    isEmpty();
                });
                mAdapter.setOnItemChildClickListener((adapter, view, position) -> {

                });
                break;
            case 2:
                topbar.setTitle("视频管理");
                MediaUtils.loadVideos(activity, list -> {
                    mAdapter.setNewInstance(list);
                    isEmpty();
                });
                // Tapping a video thumbnail plays it in SimplePlayer by its name and path.
                mAdapter.setOnItemChildClickListener((adapter, view, position) ->
                        SimplePlayer.playVideo(activity, mAdapter.getItem(position).getName(), mAdapter.getItem(position).getPath()));
                break;
            case 1:
                topbar.setTitle("照片管理");
                MediaUtils.loadPictures(activity, list -> {
                    mAdapter.setNewInstance(list);
                    isEmpty();
                });
                mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                    ImagePreview.getInstance()
                            .setContext(activity)
                            //单张图片
                            .setImage(mAdapter.getItem(position).getPath())
                            .setShowCloseButton(true)
                            //隐藏下载按钮
                            .setShowDownButton(false)
                            .start();

                });
                break;
        }
        // This listener mirrors the boolean the adapter passes back into the select-all button's
        // selected state and icon.
        mAdapter.setListener(select -> {
            allCheck.setSelected(select);
            if (allCheck.isSelected()) {
                allCheck.setImageResource(R.mipmap.clear_all_check_sel);
            } else {
                allCheck.setImageResource(R.mipmap.clear_all_check_nor);
            }
        });
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(mAdapter);
    }

    /**
     * 删除选中文件
     */
    private void clearAll() {

        new QMUIDialog.MessageDialogBuilder(this)
                .setMessage("确定清理选中文件吗？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    dialog.dismiss();
                    showLoading("正在清理...");
                    // Each checked file is deleted and then passed to
                    // MediaUtils.refreshSystemMedia; its row is removed through runOnUiThread
                    // because adapter changes must happen on the main thread, not on this worker.
                    new Thread(() -> {
                        for (MediaModel model : mAdapter.getCheckModels()) {
                            FileUtils.delFile(model.getPath());
                            MediaUtils.refreshSystemMedia(activity, model.getPath());
                            runOnUiThread(() -> mAdapter.remove(model));
                        }
                        mAdapter.getCheckModels().clear();
                        // runOnUiThread called from this worker queues its runnables in order, so
                        // this final block runs after every queued remove and isEmpty sees the
                        // reduced item count.
                        runOnUiThread(() -> {
                            hideLoading();
                            showSuccessTip(topbar, "清理完成");
                            allCheck.setSelected(false);
                            allCheck.setImageResource(R.mipmap.clear_all_check_nor);
                            isEmpty();
                        });
                    }).start();
                })
                .show();
    }

    /**
     * Returns nothing; it sets the empty view and both buttons from the current item count, e.g. 0
     * items shows the no-files message and disables select-all and clear, while 3 items hides it
     * and enables both.
     */
    private void isEmpty() {
        if (mAdapter.getItemCount() > 0) {
            emptyView.hide();
            allCheck.setEnabled(true);
            clearBtn.setEnabled(true);
        } else {
            emptyView.show(false, "暂无可清理的文件", null, null, null);
            allCheck.setEnabled(false);
            clearBtn.setEnabled(false);
        }
    }
}
