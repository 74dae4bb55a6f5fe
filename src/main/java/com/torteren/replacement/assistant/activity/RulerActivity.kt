/*
 * Shows an on-screen ruler that can be laid over a live camera preview. A radio group switches
 * ruler_view between unit types 0 and 1. Turning the camera switch on checks or requests the
 * camera permission and then shows the preview, while turning it off only hides the preview. A
 * single Camera2Utils is created on the first granted switch-on, reused for later toggles and
 * destroyed in onDestroy.
 */
package com.torteren.replacement.assistant.activity

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.torteren.replacement.assistant.R
import com.torteren.replacement.assistant.ad.AdActivity
import com.torteren.replacement.assistant.view.ruler.Camera2Utils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.permissions.MyPermissionsUtils
import kotlinx.android.synthetic.main.activity_ruler.*

class RulerActivity : AdActivity() {

    // Stays null until the camera is first started, and is set back to null after being destroyed.
    private var camera2Utils: Camera2Utils? = null

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).apply {
            setTitle("直尺")
            addLeftBackImageButton().setOnClickListener { finish() }
        }
        rg_ruler.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.rb_ruler1) {
                ruler_view.setUnitType(0)
            } else {
                ruler_view.setUnitType(1)
            }
        }
        findViewById<SwitchCompat>(R.id.switch_camera).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                requestPermission()
            } else {
                // The camera object stays alive, so switching on again only makes the view
                // visible.
                texture_view.visibility = View.INVISIBLE
            }
        }
    }

    private fun requestPermission() {
        // When the permission is already granted, no request dialog is shown and the preview
        // starts at once.
        if (XXPermissions.isGranted(mContext, Permission.CAMERA)) {
            initCamera()
            return
        }
        MyPermissionsUtils.requestPermissions(
            activity,
            "相机测量",
            object : MyPermissionsUtils.HavePermissionListener {
                override fun havePermission() {
                    // initCamera runs only from this grant callback; this code does not handle a
                    // refusal.
                    initCamera()
                }
            },
            Permission.CAMERA
        )
    }

    private fun noPermission() {
        switch_camera.isChecked = false
        QMUIDialog.MessageDialogBuilder(this)
            .setMessage("未授予相机权限，无法打开摄像头，是否去授权？")
            .addAction("否") { dialog, index ->
                dialog.dismiss()
            }
            .addAction("是") { dialog, index ->
                dialog.dismiss()
                XXPermissions.startPermissionActivity(this)
            }
            .show()
    }

    private fun initCamera() {
        texture_view.visibility = View.VISIBLE
        // The null check creates and initialises the camera once, so repeated toggles only change
        // visibility.
        if (camera2Utils == null) {
            camera2Utils = Camera2Utils(this, texture_view)
            camera2Utils!!.initCamera()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the field after destroy keeps any later check from reusing a released camera.
        camera2Utils?.destroy()
        camera2Utils = null
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_ruler
    }
}
