/*
 * Shows this device's Wi-Fi IPv4 address as a QR code and a scrolling log of incoming transfer
 * messages. init checks storage permission and then runs initW, either directly or after a grant.
 * initW draws the QR code, starts a background loop calling ThisUtils.Receive once, restores the
 * earlier log when ThisUtils.receiveStatus is 1, and registers a connectivity receiver that
 * redraws the QR code. Log lines arrive as ReceiveFileEvent on the main thread. The ThisUtils
 * flags are shared beyond this activity, and onDestroy marks it destroyed and unregisters the
 * receiver.
 */
package com.torteren.replacement.assistant.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.view.View
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.king.zxing.util.CodeUtils
import com.torteren.replacement.assistant.R
import com.torteren.replacement.assistant.ad.AdActivity
import com.torteren.replacement.assistant.entity.event.ReceiveFileEvent
import com.torteren.replacement.assistant.util.ThisUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.permissions.MyPermissionsUtils
import kotlinx.android.synthetic.main.activity_waiting_connection.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WaitingConnectionActivity : AdActivity() {
    /**
     * Stays null until initW runs; updateQrCode returns early while it is null.
     */
    private var wifiManager: WifiManager? = null
    private var netReceiver: BroadcastReceiver? = null
    /**
     * Lets only one no-network dialog be open at a time, even across repeated connectivity
     * broadcasts; it is cleared when the user dismisses the dialog.
     */
    private var isShowWaitDialog = false
    override fun init() {
        // Reset on each start so shared code sees a live receiving screen again after an earlier
        // onDestroy set it to true.
        ThisUtils.isReceiveDestroy = false
        topBar.addLeftImageButton(R.mipmap.back_w, R.id.qmui_topbar_item_left_back)
            .setOnClickListener {
                finish()
            }

        // Either permission is enough, so the empty view shows only when both are missing; its
        // button requests only MANAGE_EXTERNAL_STORAGE and calls initW on success.
        if (!XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE) && !XXPermissions.isGranted(this, Permission.WRITE_EXTERNAL_STORAGE)){
            empty_picker_media.show(false,"未授予访问存储权限，无法访问本地文件","","去授权",
                View.OnClickListener {
                    MyPermissionsUtils.requestPermissions(activity, getString(R.string.permission_storage),
                        MyPermissionsUtils.HavePermissionListener { initW() },
                        Permission.MANAGE_EXTERNAL_STORAGE)
                })
        }else{
            initW()
        }
    }
    fun initW() {
        empty_picker_media.hide()
        wifiManager = getSystemService(WifiManager::class.java)
        updateQrCode()
        startReceiveFile()
        // A receive already in progress (status 1) with the log still hidden means the screen was
        // reopened, so the saved ThisUtils.receiveInfo text is restored instead of starting from
        // empty.
        if (ThisUtils.receiveStatus == 1) {
            if (sl_waiting_connection.visibility != View.VISIBLE) {
                ll_waiting_connection.visibility = View.GONE
                sl_waiting_connection.visibility = View.VISIBLE
                tv_waiting_connection.text = ThisUtils.receiveInfo
                // Posting delays fullScroll until the new text is laid out; scrolling at once
                // would use the old content height.
                tv_waiting_connection.post {
                    sl_waiting_connection.fullScroll(
                        ScrollView.FOCUS_DOWN
                    )
                }
            }
        }
        initReceiver()
    }
    private fun noPermission() {
        QMUIDialog.MessageDialogBuilder(this)
            .setMessage("未授予存储权限，无法进行接收！是否需要去授权？")
            .setCanceledOnTouchOutside(false)
            .setCancelable(false)
            .addAction("取消") { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            .addAction("去授权") { dialog, _ ->
                dialog.dismiss()
                XXPermissions.startPermissionActivity(
                    this,
                    arrayOf(Permission.MANAGE_EXTERNAL_STORAGE)
                )
            }
            .show()
    }
    /**
     * Back from the settings page opened by noPermission, only MANAGE_EXTERNAL_STORAGE is checked;
     * if it is still missing, the dialog returns, and its cancel action finishes the activity.
     */
    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        if (XXPermissions.isGranted(
                this,
                Permission.MANAGE_EXTERNAL_STORAGE
            )
        ) {
            initW()
        } else {
            noPermission()
        }
    }
    private fun updateQrCode() {
        val manager = wifiManager ?: return

        // Get information of current connected Wi-Fi network.
        val wifiInfo = manager.connectionInfo
        val ipAddress = wifiInfo.ipAddress
        val strIp =
            (ipAddress and 0xFF).toString() + "." +
                    (ipAddress shr 8 and 0xFF) + "." +
                    (ipAddress shr 16 and 0xFF) + "." +
                    (ipAddress shr 24 and 0xFF)

        println("WaitingConnection: $strIp")
        iv_waiting_connection.setImageBitmap(
            CodeUtils.createQRCode(
                strIp,
                800,
                ContextCompat.getColor(this, R.color.colorPrimary)
            )
        )

        if (strIp == "0.0.0.0") {
            if (!isShowWaitDialog) {
                isShowWaitDialog = true
                QMUIDialog.MessageDialogBuilder(this@WaitingConnectionActivity)
                    .setMessage("请保证两台设备同一热点或Wifi下，否则无法传输！")
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .addAction("知道了") { dialog, _ ->
                        isShowWaitDialog = false
                        dialog.dismiss()
                    }
                    .show()
            }
        }
    }
    private fun startReceiveFile() {
        // The flag lives in ThisUtils, so a later initW call or a recreated activity does not
        // start a second loop; the loop has no exit, so it keeps running after this activity is
        // gone.
        if (ThisUtils.isStartReceive) return
        ThisUtils.isStartReceive = true
        Thread {
            while (true) {
                ThisUtils.Receive()
            }
        }.start()
    }
    /**
     * MAIN mode is required because the handler touches views. The first event hides the waiting
     * layout and clears the text, and every event is appended and then scrolled to the end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doReceiveFileEvent(event: ReceiveFileEvent) {
        if (sl_waiting_connection.visibility != View.VISIBLE) {
            ll_waiting_connection.visibility = View.GONE
            sl_waiting_connection.visibility = View.VISIBLE
            tv_waiting_connection.text = ""
        }
        tv_waiting_connection.append(event.info)
        tv_waiting_connection.post { sl_waiting_connection.fullScroll(ScrollView.FOCUS_DOWN) }
    }
    /**
     * Redraws the QR code whenever connectivity changes, so it always shows the current address.
     */
    private fun initReceiver() {
        netReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                    updateQrCode()
                }
            }
        }
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(netReceiver, filter)
    }
    override fun getContentViewId(): Int {
        return R.layout.activity_waiting_connection
    }
    override fun onDestroy() {
        ThisUtils.isReceiveDestroy = true
        super.onDestroy()
        // netReceiver is null when initW never ran (permission denied), so unregistering is
        // skipped in that case.
        netReceiver?.let { unregisterReceiver(it) }
        netReceiver = null
    }
}
