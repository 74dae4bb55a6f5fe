/** Stand-in for the quexin media picker library (not served by any registry here): only the members this app calls. */
package com.quexin.pickmedialib;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import com.quexin.pickmedialib.permissions.MyPermissionsUtils;

import java.util.ArrayList;

/**
 * Lists the device's pictures, videos or audio (extra TYPE 1/2/3) as checkable rows; 确定 returns
 * the checked models (at most MAX) under RESULT. Back returns nothing.
 */
public class PickerMediaActivity extends ComponentActivity {
    public static final String TYPE = "type";
    public static final String MAX = "max";
    public static final String RESULT = "resultData";

    protected TextView mTitleView;
    protected FrameLayout mContent;
    private ListView mList;
    private TextView mEmptyView;
    private final ArrayList<MediaModel> mModels = new ArrayList<>();
    protected int mType;
    private int mMax;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getIntent().getIntExtra(TYPE, 1);
        mMax = getIntent().getIntExtra(MAX, 1);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleView = new TextView(this);
        mTitleView.setText(mType == 2 ? "选择视频" : mType == 3 ? "选择音频" : "选择图片");
        mTitleView.setTextSize(18);
        mTitleView.setPadding(pad, pad, pad, pad);
        root.addView(mTitleView);

        mContent = new FrameLayout(this);
        mList = new ListView(this);
        mList.setChoiceMode(mMax == 1 ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        mList.setOnItemClickListener((parent, view, position, id) -> {
            if (mList.getCheckedItemCount() > mMax) {
                mList.setItemChecked(position, false);
                Toast.makeText(this, "最多选择" + mMax + "个", Toast.LENGTH_SHORT).show();
            }
        });
        mEmptyView = new TextView(this);
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setText("加载中...");
        mContent.addView(mList);
        mContent.addView(mEmptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mList.setEmptyView(mEmptyView);
        root.addView(mContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> finishPicked());
        root.addView(ok);
        setContentView(root);

        requestMedia();
    }

    /** Loads once storage access is there, asking for it first when missing. */
    protected void requestMedia() {
        MyPermissionsUtils.requestPermissions(this, "选择本地文件需要访问储存权限", this::loadMedia,
                "android.permission.MANAGE_EXTERNAL_STORAGE");
    }

    protected void loadMedia() {
        MediaUtils.LoadMediaCallback callback = this::showMedia;
        if (mType == 2) {
            MediaUtils.loadVideos(this, callback);
        } else if (mType == 3) {
            MediaUtils.loadAudios(this, callback);
        } else {
            MediaUtils.loadPictures(this, callback);
        }
    }

    protected void showMedia(ArrayList<MediaModel> list) {
        mModels.clear();
        mModels.addAll(list);
        ArrayList<String> rows = new ArrayList<>();
        for (MediaModel model : list) {
            rows.add(model.getName() + "\n" + model.getPath());
        }
        mEmptyView.setText("暂无文件");
        mList.setAdapter(new ArrayAdapter<>(this, mMax == 1 ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, rows));
    }

    private void finishPicked() {
        ArrayList<MediaModel> picked = new ArrayList<>();
        SparseBooleanArray checked = mList.getCheckedItemPositions();
        for (int i = 0; i < mModels.size(); i++) {
            if (checked != null && checked.get(i)) picked.add(mModels.get(i));
        }
        if (picked.isEmpty()) {
            Toast.makeText(this, "请选择文件", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(RESULT, picked));
        finish();
    }
}
