package com.torteren.replacement.assistant.ad;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torteren.replacement.assistant.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment version of AdActivity. It uses the same static AdActivity.curVideoClass, so a video
 * requested here ends here and not in the host activity.
 */
public abstract class AdFragment extends BaseFragment {

    private boolean isShowDialog = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示奖励广告,每次点击显示一次广告
     */
    protected void showVideoAd() {
        if (AdConfig.adDisable) {
            fragmentAdClose();
            return;
        }
        // Class and instance: pages of one fragment class (WjFragment) are alive side by side.
        AdActivity.curVideoClass = getClass().getName() + hashCode();
        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY){
            // requireActivity() throws if the fragment is detached. Ads are shown through the host
            // activity.
            AdManager.getInstance().setActivity(requireActivity()).showVideoAdOnce();
        }else if(AdConfig.isHuawei()){
            fragmentAdClose();
        }else {
            AdManager.getInstance().setActivity(requireActivity()).showVideoAdOnce();
        }
    }


    /**
     * 视频广告关闭
     *
     * @param event 关闭事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent event) {
        // Only the fragment that made the request reacts. The field is cleared first, so
        // repeated events do nothing.
        if ((this.getClass().getName() + hashCode()).equals(AdActivity.curVideoClass)) {
            AdActivity.curVideoClass = null;
            fragmentAdClose();
        }
    }

    /**
     * Dialog广告关闭
     *
     * @param event 关闭事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent event) {
        if (isShowDialog) {
            isShowDialog = false;
        }
    }

    protected void showFeedAd(ViewGroup container) {
        // Unlike AdActivity.showFeedAd, the vacation rules are checked here: nothing in
        // VACATION_WORKING, or in VACATION_OFF_WORK_NOPOPAD on the isHuawei()
        // channel.
        if (AdConfig.vacation == AdConfig.VACATION_WORKING||(AdConfig.isHuawei()&&AdConfig.vacation == AdConfig.VACATION_OFF_WORK_NOPOPAD)){
            return;
        }
        if (AdConfig.adDisable) {
            return;
        }
        AdManager.getInstance().setActivity(requireActivity()).loadExpressAd(container);
    }

    public void showToast(String msg) {
        // Throws when the fragment is not attached to an activity.
        Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 激励广告关闭回调
     */
    protected void fragmentAdClose() {

    }


}
