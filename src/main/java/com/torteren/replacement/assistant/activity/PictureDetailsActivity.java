/*
 * Displays one picture file in a zoomable view and builds its details panel in code. init loads
 * the image and collects name, size, resolution, modification time and absolute path in getInfo.
 * That list goes to a RecyclerView added to the hidden details layout. The click handler either
 * flips the layout's visibility and mirrors it in the button's selected state, or asks before
 * deleting the file. A successful delete closes the screen; a failed one leaves it open.
 */
package com.torteren.replacement.assistant.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.format.Formatter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.view.photoview.PhotoView;

import com.bumptech.glide.Glide;
import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.ad.AdActivity;
import com.torteren.replacement.assistant.adapter.PictureInfoAdapter;
import com.torteren.replacement.assistant.entity.PictureInfoModel;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.quexin.pickmedialib.MediaUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shows one picture. qib_open toggles a panel listing its name, size, resolution, date and path;
 * qtv_del deletes the file after a confirm and closes the screen.
 */
public class PictureDetailsActivity extends AdActivity {

    @BindView(yfhecv.com.uzloxkjmtw.R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.photo_view)
    PhotoView photoView;
    @BindView(R.id.qib_open)
    QMUIAlphaImageButton openDetails;
    @BindView(R.id.ll_details)
    LinearLayout detailsLayout;
    @BindView(yfhecv.com.uzloxkjmtw.R.id.bannerView)
    FrameLayout bannerView;

    /**
     * Set once in init from the intent and reused by the delete action.
     */
    private String path;

    /**
     * The picture path travels under the "path" extra.
     */
    public static void show(Context context, String path) {
        Intent intent = new Intent(context, PictureDetailsActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_picture_details;
    }

    @Override
    protected void init() {
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        path = getIntent().getStringExtra("path");
        File file = new File(path);
        // Only the last path segment becomes the title, e.g. "/sdcard/DCIM/a.jpg" gives "a.jpg".
        topBar.setTitle(file.getName());
        Glide.with(this).load(path).into(photoView);

        // The list is created here rather than in the layout. It is added with full width and
        // content height, so the panel grows with its rows.
        RecyclerView list = new RecyclerView(mContext);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.setAdapter(new PictureInfoAdapter(getInfo(file)));
        detailsLayout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The panel starts hidden, so the first tap on qib_open shows it.
        detailsLayout.setVisibility(View.GONE);
        showSecondPage_OneBanner(bannerView);
    }

    private List<PictureInfoModel.Item> getInfo(File file) {
        // 只读取尺寸，不解码像素
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With this flag decodeFile returns no bitmap and only fills outWidth and outHeight. If
        // the file cannot be decoded, both stay -1 and the row reads "-1×-1".
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        List<PictureInfoModel.Item> items = new ArrayList<>();
        items.add(new PictureInfoModel.Item("名称", file.getName()));
        // file.length() is 0 for a file that no longer exists, so the row then shows a zero size.
        items.add(new PictureInfoModel.Item("大小", Formatter.formatFileSize(mContext, file.length())));
        items.add(new PictureInfoModel.Item("分辨率", options.outWidth + "×" + options.outHeight));
        // The date is the file's last-modified time in the device's zone and locale, not a capture
        // time read from the picture.
        items.add(new PictureInfoModel.Item("日期", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()).format(new Date(file.lastModified()))));
        items.add(new PictureInfoModel.Item("路径", file.getAbsolutePath()));
        return items;
    }

    @OnClick({R.id.qib_open, R.id.qtv_del})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.qib_open:
                // open is true whenever the panel is not visible, so each tap inverts the state
                // and the button's selected look follows it.
                boolean open = detailsLayout.getVisibility() != View.VISIBLE;
                detailsLayout.setVisibility(open ? View.VISIBLE : View.GONE);
                openDetails.setSelected(open);
                break;
            case R.id.qtv_del:
                new QMUIDialog.MessageDialogBuilder(this)
                        .setMessage("确定删除这张图片吗？")
                        .addAction("取消", (dialog, index) -> dialog.dismiss())
                        .addAction("确定", (dialog, index) -> {
                            // The dialog closes before the result is known. On success
                            // refreshSystemMedia gets the removed path before the screen finishes;
                            // on failure the screen stays.
                            dialog.dismiss();
                            if (new File(path).delete()) {
                                MediaUtils.refreshSystemMedia(mContext, path);
                                showToast("删除成功！");
                                finish();
                            } else {
                                showToast("删除失败！");
                            }
                        })
                        .show();
                break;
        }
    }
}
