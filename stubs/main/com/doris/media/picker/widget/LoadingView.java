/** Stand-in for the doris media picker library (not served by any registry here): only the members this app calls. */
package com.doris.media.picker.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers its area with either a spinner (showLoading) or a storage-permission prompt with a 去授权
 * button (showPermission); hide() removes it. It starts out loading.
 */
public class LoadingView extends FrameLayout {
    private final ProgressBar mProgress;
    private final LinearLayout mPermission;
    private final TextView mPermissionBtn;
    private final GradientDrawable mBtnBorder = new GradientDrawable();

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setClickable(true);
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mPermission = new LinearLayout(context);
        mPermission.setOrientation(LinearLayout.VERTICAL);
        mPermission.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView hint = new TextView(context);
        hint.setText("未授予储存权限，无法获取本地数据");
        mPermission.addView(hint);
        mPermissionBtn = new TextView(context);
        mPermissionBtn.setText("去授权");
        mPermissionBtn.setPadding((int) (24 * density), (int) (8 * density), (int) (24 * density), (int) (8 * density));
        mBtnBorder.setCornerRadius(20 * density);
        mBtnBorder.setStroke((int) density, mPermissionBtn.getCurrentTextColor());
        mPermissionBtn.setBackground(mBtnBorder);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnParams.topMargin = (int) (16 * density);
        mPermission.addView(mPermissionBtn, btnParams);
        addView(mPermission, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showLoading();
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        mProgress.setVisibility(VISIBLE);
        mPermission.setVisibility(GONE);
    }

    public void showPermission() {
        setVisibility(VISIBLE);
        mProgress.setVisibility(GONE);
        mPermission.setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setPermissionBtnColor(int color) {
        mPermissionBtn.setTextColor(color);
    }

    public void setPermissionBtnBorderColor(int color) {
        mBtnBorder.setStroke((int) getResources().getDisplayMetrics().density, color);
    }

    public void setPermissionBtnClickListener(View.OnClickListener listener) {
        mPermissionBtn.setOnClickListener(listener);
    }
}
