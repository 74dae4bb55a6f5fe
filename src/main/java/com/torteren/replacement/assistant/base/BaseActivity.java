/*
 * Base activity that fixes the creation order for subclasses and owns two dialog slots: one
 * loading dialog and one short-lived tip. onCreate sets the status bar mode, runs the pre-layout
 * hook, sets the subclass layout, binds ButterKnife views and then calls init. Each show method
 * replaces the dialog in its slot, and tips close themselves after TIP_DURATION. onDestroy
 * unregisters EventBus and cancels both dialogs.
 */
package com.torteren.replacement.assistant.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.torteren.replacement.assistant.R;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity基类
 */

public abstract class BaseActivity extends QMUIActivity {
    /**
     * Milliseconds a tip dialog stays up before the posted dismiss runs.
     */
    public static final int TIP_DURATION = 1000;

    public Context mContext;
    public BaseActivity activity;
    private QMUITipDialog loadingDialog;
    private QMUITipDialog tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the default of true, light mode is used, so the status bar text is dark.
        if (isStatusTextBlack()){
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        }else{
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        mContext = this;
        activity = this;
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        setContentViewBefore();
        setContentView(getContentViewId());
        // Binding must follow setContentView because ButterKnife looks views up in the layout that
        // has been set, and init comes last so subclasses see bound views.
        ButterKnife.bind(this);
        init();
    }

    protected void registerEventBus() {
        // The check avoids a second register, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code XXPermissions uses for the system permission screen is routed to
        // the hook.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            turnSystemPermissionBack();
        }
    }

    /**
     * 从系统权限设置回到应用程序后回调，可在此检查权限是否设置成功以作下一步操作
     */
    protected void turnSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the closing animation replaces the default exit transition.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    protected abstract int getContentViewId();

    /**不设置默认状态栏为深色*/
    protected boolean isStatusTextBlack(){
        return true;
    }
    protected abstract void init();

    /**
     * 用于在setContentView之前要执行的操作
     */
    protected void setContentViewBefore() {
    }

    public void showLoading(String loadingTips) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(loadingTips)
                .create();
        loadingDialog.show();
    }
    protected void showLoadingCc(){
        showLoadingC("");
    }
    protected void showLoadingC(String loadingTips) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // create(false) builds a loading dialog that the user cannot cancel, unlike the one from
        // showLoading.
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(loadingTips)
                .create(false);
        loadingDialog.show();
    }


    public void hideLoading() {
        // Only dismisses the dialog; the instance is kept until the next show replaces it or
        // onDestroy cancels it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    protected void showErrorTip(View view, String tips) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(tips)
                .create();
        tipDialog.show();
        // The posted dismiss closes whichever tip is current when it runs. If one tip is shown at
        // 0 ms and another at 600 ms, the second closes at 1000 ms, after only 400 ms.
        view.postDelayed(this::dismissTip, TIP_DURATION);
    }

    protected void showSuccessTip(View view, String tips) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(tips)
                .create();
        tipDialog.show();
        view.postDelayed(this::dismissTip, TIP_DURATION);
    }

    protected void showNormalTip(View view, String tips) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(tips)
                .create();
        tipDialog.show();
        view.postDelayed(this::dismissTip, TIP_DURATION);
    }

    protected void showNoIconTip(View view, String tips) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_NOTHING)
                .setTipWord(tips)
                .create();
        tipDialog.show();
        view.postDelayed(this::dismissTip, TIP_DURATION);
    }

    private void dismissTip() {
        // The null and showing checks let a delayed call arrive harmlessly after onDestroy has
        // cleared the dialog or after a newer tip has already closed.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }


    public void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

}
