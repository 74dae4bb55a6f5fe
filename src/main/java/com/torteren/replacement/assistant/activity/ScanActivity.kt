/*
 * Scans codes with the camera and returns the decoded text to the caller when it is a dotted IPv4
 * address; other text only shows a toast and the activity stays open. init starts the camera at
 * once if the camera permission is granted, or shows an empty view whose button requests it and
 * starts the camera once granted. turnSystemPermissionBack checks the permission again and either
 * starts the camera or shows a dialog offering to leave or open the permission page. The scanner
 * in mCameraScan is created in initCamera and released in onDestroy.
 */
package com.torteren.replacement.assistant.activity

import android.app.Activity
import android.content.Intent
import android.widget.FrameLayout
import android.widget.Toast

import androidx.camera.view.PreviewView

import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.king.zxing.CameraScan
import com.king.zxing.DefaultCameraScan
import com.torteren.replacement.assistant.R
import com.torteren.replacement.assistant.ad.AdActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.quexin.pickmedialib.permissions.MyPermissionsUtils

class ScanActivity : AdActivity() {
    private var mCameraScan: CameraScan? = null //相机实现类，可以自定义实现类替换

    override fun getContentViewId(): Int {
        return R.layout.activity_scan
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        if (XXPermissions.isGranted(this, Permission.CAMERA)) {
            initCamera()
        } else {
            //跳转开启权限
            findViewById<QMUIEmptyView>(R.id.empty_picker_media).show(
                false, "", "未授予相机权限及储存权限，无法使用", "去授权"
            ) {
                MyPermissionsUtils.requestPermissions(activity, "相机扫码", object : MyPermissionsUtils.HavePermissionListener {
                    override fun havePermission() {
                        initCamera()
                    }
                }, Permission.CAMERA
                )
            }
        }
        // Both banners are requested whichever permission branch ran above.
        showSecondPageAd_TwoBanner(
            findViewById<FrameLayout>(R.id.bannerView),
            findViewById<FrameLayout>(R.id.bannerView2)
        )
    }

    /**
     * If the permission is still missing, the blocking dialog from noPermission is shown instead
     * of the camera.
     */
    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        if (XXPermissions.isGranted(this, Permission.CAMERA)) {
            initCamera()
        } else {
            noPermission()
        }
    }

    private fun noPermission() {
        // Back and outside taps are disabled, so the user must pick one of the two actions: cancel
        // finishes the activity, the other opens the camera permission page.
        QMUIDialog.MessageDialogBuilder(mContext)
                .setMessage("未授予相机权限，无法进行扫描！")
                .addAction("取消", object : QMUIDialogAction.ActionListener {
                    override fun onClick(dialog: QMUIDialog, index: Int) {
                        dialog.dismiss()
                        finish()
                    }
                })
                .addAction("去授权", object : QMUIDialogAction.ActionListener {
                    override fun onClick(dialog: QMUIDialog, index: Int) {
                        dialog.dismiss()
                        XXPermissions.startPermissionActivity(this@ScanActivity, Permission.CAMERA)
                    }
                })
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .show()
    }


    fun initCamera() {
        // Hiding the empty view uncovers the preview surface the scanner draws into.
        findViewById<QMUIEmptyView>(R.id.empty_picker_media).hide()
        mCameraScan = DefaultCameraScan(this, findViewById<PreviewView>(R.id.preview_view))
        // Each decoded result is passed on as plain text.
        mCameraScan!!.setOnScanResultCallback { result ->
            turnResult(result.text)
            false
        }
        mCameraScan!!.startCamera()
    }

    override fun onDestroy() {
        // Safe-call because the scanner is null whenever initCamera never ran, for example when
        // the permission was refused.
        mCameraScan?.release()
        super.onDestroy()
    }

    private fun turnResult(result: String) {
        println("result=$result")
        // Accept only a plain IPv4 address
        val pattern = "((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)"
        val isMatch = result.matches(pattern.toRegex())

        if (isMatch) {
            val intent = Intent()
            intent.putExtra("ipAddress", result)
            // The caller reads the address from the "ipAddress" extra under RESULT_OK.
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            Toast.makeText(this, "未识别的设备！", Toast.LENGTH_SHORT).show()
        }
    }


}
