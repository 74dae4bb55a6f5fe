/*
 * Makes a new JPEG copy of one picture after a reward video. A quality button records its level
 * and starts the ad. When the ad closes, compress reads the chosen scale on the UI thread and
 * hands decoding, optional downscaling and encoding to a worker thread through compressTo. The
 * result returns through topbar.post, where the new size is shown and the copy is recorded only if
 * the write succeeded. quality is the state shared between the click and the later compress.
 */
package com.torteren.replacement.assistant.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torteren.replacement.assistant.App;
import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.ad.AdActivity;
import com.torteren.replacement.assistant.entity.WorkModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩. rg_type picks the output size (rb_main1 original, rb_main2 3/4, rb_main3 1/2), and a
 * tap on type1..type4 compresses at JPEG quality 80/60/40/20 after the reward video. The copy goes
 * to the app picture folder and is listed as a WorkModel of type 0.
 */
public class PicCompressionActivity extends AdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.type1)
    TextView type1;
    @BindView(R.id.type2)
    TextView type2;
    @BindView(R.id.type3)
    TextView type3;
    @BindView(R.id.type4)
    TextView type4;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(yfhecv.com.uzloxkjmtw.R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.rg_type)
    RadioGroup rgType;
    @BindView(R.id.rb_main1)
    RadioButton rbMain1;
    @BindView(R.id.rb_main2)
    RadioButton rbMain2;
    @BindView(R.id.rb_main3)
    RadioButton rbMain3;

    private String path;
    /**
     * Stays 80 until a button is tapped; compress uses whatever value is set when the ad closes.
     */
    private int quality = 80;

    /**
     * The picture path travels under the "path" extra.
     */
    public static void show(Context context, String path) {
        Intent intent = new Intent(context, PicCompressionActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pic_compression;
    }

    @Override
    protected void init() {
        topbar.setTitle("图片压缩");
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        path = getIntent().getStringExtra("path");
        // The return keeps Glide and the size label from running on a missing file while the
        // screen closes.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            Toast.makeText(this, "图片有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Glide.with(this).load(path).into(iv);
        tv1.setText("原图大小：" + Formatter.formatFileSize(mContext, new File(path).length()));
        showSecondPage_OneBanner(bannerView);
    }

    @OnClick({R.id.type1, R.id.type2, R.id.type3, R.id.type4})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.type1:
                quality = 80;
                break;
            case R.id.type2:
                quality = 60;
                break;
            case R.id.type3:
                quality = 40;
                break;
            case R.id.type4:
                quality = 20;
                break;
        }
        // 看完激励视频后在 adCloseCallBack 中压缩
        showVideoAd();
    }

    @Override
    protected void adCloseCallBack() {
        super.adCloseCallBack();
        // Posting runs compress later on the UI thread, where showLoading and the radio-group read
        // in getScale have to happen.
        topbar.post(this::compress);
    }

    private float getScale() {
        // With no button checked, or with rb_main1 checked, the code falls through to 1f, which
        // keeps the original size.
        int checkedId = rgType.getCheckedRadioButtonId();
        if (checkedId == R.id.rb_main2) {
            return 0.75f;
        } else if (checkedId == R.id.rb_main3) {
            return 0.5f;
        }
        return 1f;
    }

    private void compress() {
        showLoading("压缩中...");
        // Scale and quality are copied into finals so the worker uses the values from this moment,
        // even if the user changes them meanwhile.
        final float scale = getScale();
        final int q = quality;
        // The name comes from the current time in ms, so runs started in different milliseconds
        // get different files.
        final String savePath = App.getContext().getImgPath() + "/IMG_" + System.currentTimeMillis() + ".jpg";
        new Thread(() -> {
            boolean success = compressTo(path, savePath, scale, q);
            // Back on the UI thread: the size label, media refresh and WorkModel row happen only
            // after a successful write.
            topbar.post(() -> {
                hideLoading();
                if (!success) {
                    showErrorTip(topbar, "压缩失败，请重试！");
                    return;
                }
                tv2.setText("压缩后大小：" + Formatter.formatFileSize(mContext, new File(savePath).length()));
                MediaUtils.refreshSystemMedia(mContext, savePath);
                WorkModel workModel = new WorkModel();
                workModel.setPath(savePath);
                workModel.setType(0);
                workModel.save();
                showSuccessTip(topbar, "压缩成功~");
            });
        }).start();
    }

    private static boolean compressTo(String source, String savePath, float scale, int quality) {
        // decodeFile gives null for an unreadable or non-image file, which returns false before
        // any output file is opened.
        Bitmap bitmap = BitmapFactory.decodeFile(source);
        if (bitmap == null) {
            return false;
        }
        if (scale < 1f) {
            // Each side is truncated to int and kept at least 1 px. For example, 4000×3000 at 0.75
            // becomes 3000×2250, and 3×1 at 0.5 becomes 1×1, because the 0 height is raised to 1.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            // The full-size bitmap is freed at once, since only the scaled copy is encoded.
            bitmap.recycle();
            bitmap = scaled;
        }
        try (FileOutputStream out = new FileOutputStream(savePath)) {
            // The result of compress is returned as is, and the finally block still runs after it,
            // so the bitmap is freed on both success and failure.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            bitmap.recycle();
        }
    }
}
