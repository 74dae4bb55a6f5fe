/*
 * Base fragment that inflates the subclass layout, binds ButterKnife to the fragment and that
 * view, and calls init each time a view is created, while initKotlinWidget runs only once per
 * instance. It keeps one loading slot and one tip slot built on the host activity. On destroy it
 * unregisters EventBus and cancels both dialogs.
 */
package com.torteren.replacement.assistant.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment基类
 *
 */

public abstract class BaseFragment extends QMUIFragment {
    public FragmentActivity mActivity;
    public Context mContext;

    /**
     * Stays true until the first onViewCreated, so initKotlinWidget is skipped when the view is
     * recreated later.
     */
    private boolean isFirst = true;

    private QMUITipDialog loadingDialog;
    private QMUITipDialog tipDialog;

    protected abstract int getLayoutId();

    protected void init() {
    }

    protected void initKotlinWidget() {
    }

    @Override
    protected View onCreateView() {
        mActivity = getActivity();
        mContext = getContext();
        // With a null parent, the layout attributes on the XML root are not applied, and the view
        // takes the parameters of the container that later adds it.
        View view = LayoutInflater.from(mActivity).inflate(getLayoutId(), null);
        // Binding targets the inflated view rather than the activity, so init below can use the
        // bound fields.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        if (isFirst) {
            initKotlinWidget();
            isFirst = false;
        }
    }

    protected void registerEventBus() {
        // Avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests from the XXPermissions settings screen go to the hook; other request codes go
        // only to super.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            turnSystemPermissionBack();
        }
    }

    /**
     * 从系统权限设置回到应用程序后回调，可在此检查权限是否设置成功以作下一步操作
     */
    protected void turnSystemPermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onDestroy() {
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

    protected void showLoading(String loadingTips) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // getActivity() is read at call time, so these dialogs need the fragment to be attached.
        loadingDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(loadingTips)
                .create();
        loadingDialog.show();
    }
    public void showLoadingC(String loadingTips) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(loadingTips)
                .create(false);
        loadingDialog.show();
    }


    public void hideLoading() {
        // Only dismisses the dialog; onDestroy later cancels and clears the instance.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private static final int TIP_DURATION = 1000;

    protected void showErrorTip(View view, String tips) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(tips)
                .create();
        tipDialog.show();
        // The dismiss is posted on the given view after TIP_DURATION and closes whatever tip is
        // current then, so an earlier call can end a newer tip early.
        view.postDelayed(this::dismissTip, TIP_DURATION);
    }

    protected void showSuccessTip(View view, String tips) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(tips)
                .create();
        tipDialog.show();
        view.postDelayed(this::dismissTip, TIP_DURATION);
    }

    protected void showNormalTip(View view, String tips) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(tips)
                .create();
        tipDialog.show();
        view.postDelayed(this::dismissTip, TIP_DURATION);
    }

    private void dismissTip() {
        // The checks keep late posted calls harmless after onDestroy has nulled the dialog.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }
}
