/*
 * Shows the device's third-party apps in a four-column grid and opens the system app-details
 * screen for a tapped app. init sets up the grid and click handling, then loads the list at once
 * if the storage permission is granted; otherwise it shows an empty view whose button requests the
 * permission and loads on success. loadApp gathers the list through ThisUtils.getThirdParty on a
 * worker thread and hands it to the adapter on the main thread.
 */
package com.torteren.replacement.assistant.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.shinichi.library.permissions.MyPermissionsUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.permissions.XXPermissions;
import com.torteren.replacement.assistant.ad.AdActivity;
import com.torteren.replacement.assistant.adapter.AppAdapter;
import com.torteren.replacement.assistant.decoration.GridSpaceItemDecoration;
import com.torteren.replacement.assistant.entity.LargeFileModel;
import com.torteren.replacement.assistant.util.ThisUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.List;

import yfhecv.com.uzloxkjmtw.R;

public class ClearAppActivity extends AdActivity {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.empty_view)
    QMUIEmptyView empty_view;
    private AppAdapter mAdapter;
    private int clickPos = -1;

    @Override
    protected int getContentViewId() {
        return com.torteren.replacement.assistant.R.layout.activity_app_clear;
    }

    @Override
    protected void init() {
        topBar.setTitle("App清理");
        topBar.addLeftBackImageButton().setOnClickListener(view -> finish());
        // Four columns here must match the span count given to GridSpaceItemDecoration on the next
        // line, whose two 10dp spacing values are converted to pixels for this screen's density.
        rv.setLayoutManager(new GridLayoutManager(mContext, 4));
        rv.addItemDecoration(new GridSpaceItemDecoration(4, QMUIDisplayHelper.dp2px(mContext, 10), QMUIDisplayHelper.dp2px(mContext, 10)));
        // The adapter starts with no data; setNewInstance in loadApp supplies the list later.
        mAdapter = new AppAdapter(null);
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                LargeFileModel appModel = mAdapter.getItem(position);
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The explicit component targets the stock Settings class. Where that class is
                // absent, the same intent goes out without it, to whatever details page the system has.
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetails"));
                // The model's path field carries the package name here, e.g. a path of
                // com.example.app yields the URI package:com.example.app that the details screen
                // reads.
                intent.setData(Uri.parse("package:" + appModel.getPath()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Retrying with the component cleared lets the system resolve the details
                    // action itself; a second failure is not caught.
                    intent.setComponent(null);
                    startActivity(intent);
                }
            }
        });

        if (XXPermissions.isGranted(activity, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            loadApp();
        } else {
            empty_view.show(false, "", "未授予储存权限，无法获取本地数据", "去授权", v ->
                    MyPermissionsUtils.requestPermissions(activity, getString(com.torteren.replacement.assistant.R.string.permission_storage), () -> loadApp(), "android.permission.MANAGE_EXTERNAL_STORAGE"));
        }
    }

    private void loadApp() {
        showLoading("加载中...文件过大请耐性等候。");
        new Thread() {
            @Override
            public void run() {
                super.run();
                // getThirdParty runs on this worker; the dialog, the empty view and the adapter
                // are touched only inside runOnUiThread, because views belong to the main thread.
                List<LargeFileModel> appModels = ThisUtils.getThirdParty(mContext);
                activity.runOnUiThread(() -> {
                    hideLoading();
                    empty_view.hide();
                    mAdapter.setNewInstance(appModels);
                });
            }
        }.start();
    }
}
