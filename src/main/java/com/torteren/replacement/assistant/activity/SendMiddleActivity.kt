/*
 * Lets the user pick up to 50 pictures, videos or audio files, then opens ScanActivity to get the
 * receiving device's address, and finally hands both to TransmissionActivity and closes. Tapping a
 * button launches the media picker with request code 1, 2 or 3. The picker callback stores that
 * code in type and the picked items in models, then starts ScanActivity through turn. The scan
 * callback reads those two fields, so they carry the selection across the scan step. init also
 * checks the hotspot state once and shows a notice dialog when it is off.
 */
package com.torteren.replacement.assistant.activity

import android.app.Activity
import android.content.Intent
import android.net.wifi.WifiManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.torteren.replacement.assistant.R
import com.torteren.replacement.assistant.ad.AdActivity
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.MediaModel
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter
import kotlinx.android.synthetic.main.activity_send_middle.*

class SendMiddleActivity : AdActivity() {
    // Media picker launcher; the request code set on each launch comes back in the result and
    // tells the callback which kind of media was picked.
    private var pickerMedia: ActivityResultLauncher<PickerMediaParameter>? = null

    private lateinit var wifiManager: WifiManager

    // ScanActivity launcher; the picker callback reaches it through a nullable call, and it is
    // assigned later in the same init before any pick can complete.
    private var turn: ActivityResultLauncher<Intent>? = null

    // Kind of media being sent: 1 pictures, 2 videos, 3 audio, mirroring the picker request codes.
    private var type = 1
    private val models = arrayListOf<MediaModel>()

    override fun getContentViewId() = R.layout.activity_send_middle

    override fun init() {
        topBar.setTitle("数据选择")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        pickerMedia =
            registerForActivityResult(PickerMediaContract()) { result ->
                if (result.isPicker) {
                    // The three branches differ only in the type they store; a cancelled pick or
                    // any other request code does nothing.
                    when (result.requestCode) {
                        1 -> {
                            type = 1
                            // Clearing first makes a new pick replace the earlier one instead of
                            // adding to it.
                            models.clear()
                            models.addAll(result.resultData)
                            turn?.launch(
                                Intent(
                                    this@SendMiddleActivity,
                                    ScanActivity::class.java
                                )
                            )
                        }
                        2 -> {
                            type = 2
                            models.clear()
                            models.addAll(result.resultData)
                            turn?.launch(
                                Intent(
                                    this@SendMiddleActivity,
                                    ScanActivity::class.java
                                )
                            )
                        }
                        3 -> {
                            type = 3
                            models.clear()
                            models.addAll(result.resultData)
                            turn?.launch(
                                Intent(
                                    this@SendMiddleActivity,
                                    ScanActivity::class.java
                                )
                            )
                        }
                    }
                }
            }
        // Only a RESULT_OK reply with data and a non-empty "ipAddress" extra moves on. Any other
        // reply keeps this screen open, so the user can pick or scan again.
        turn = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK && it.data != null) {
                val ipAddress = it.data!!.getStringExtra("ipAddress")
                if (!ipAddress.isNullOrEmpty()) {
                    TransmissionActivity.show(
                        this@SendMiddleActivity,
                        type,
                        models,
                        ipAddress
                    )
                    // Closing here means the back button from the transfer screen does not return
                    // to the selection.
                    finish()
                }
            }
        }
        ib_send_pic.setOnClickListener {
            // max(50) caps how many items one pick can return.
            pickerMedia?.launch(
                PickerMediaParameter()
                    .picture()
                    .max(50)
                    .requestCode(1)
            )
        }
        ib_send_vid.setOnClickListener {
            pickerMedia?.launch(
                PickerMediaParameter()
                    .video()
                    .max(50)
                    .requestCode(2)
            )
        }
        ib_send_audio.setOnClickListener {
            pickerMedia?.launch(
                PickerMediaParameter()
                    .audio()
                    .max(50)
                    .requestCode(3)
            )
        }
        wifiManager = getSystemService(WifiManager::class.java)
        isApOpen()
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    /**
     * 判断热点是否开启
     */
    private fun isApOpen() {
        // Reads the hotspot state by looking up isWifiApEnabled on the WifiManager instance
        // through reflection, and casts what it returns to Boolean.
        val method = wifiManager.javaClass.getDeclaredMethod("isWifiApEnabled")
        method.isAccessible = true
        val isApEnabled = method.invoke(wifiManager) as Boolean
        if (isApEnabled) {
            println("isApOpen")
        } else {
            // When the hotspot is off, only a dismissible notice is shown; picking and sending
            // stay available.
            println("isApClose")
            QMUIDialog.MessageDialogBuilder(this)
                .setMessage("请在同一网络下传输数据")
                .addAction("确认") { dialog, i ->
                    dialog.dismiss()
                }
                .show()
        }
    }

    private fun turnTransmission(type: Int, models: ArrayList<MediaModel>) {
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK && it.data != null) {
                val ipAddress = it.data!!.getStringExtra("ipAddress")
                if (!ipAddress.isNullOrEmpty()) {
                    TransmissionActivity.show(this@SendMiddleActivity, type, models, ipAddress)
                    finish()
                }
            }
        }.launch(Intent(this@SendMiddleActivity, ScanActivity::class.java))
    }
}
