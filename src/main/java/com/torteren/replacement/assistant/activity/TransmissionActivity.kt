/*
 * Shows and drives the sending of the chosen media to a receiver, keeping the job in shared
 * ThisUtils fields so that a reopened screen shows a job that is still running. init clears the
 * destroy flag, builds the list and calls initData. Only when initData takes a new job from the
 * intent (returns 0) does it start ThisUtils.SendFile on a background thread. doSendFileEvent, an
 * EventBus subscriber run on the main thread, refreshes rows as events arrive. Position -1 marks
 * the whole batch, and for it a blocking finish dialog is shown. onDestroy sets the destroy flag
 * again.
 */
package com.torteren.replacement.assistant.activity

import android.content.Context
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.torteren.replacement.assistant.R
import com.torteren.replacement.assistant.ad.AdActivity
import com.torteren.replacement.assistant.adapter.TransmissionMediaAdapter
import com.torteren.replacement.assistant.entity.event.SendFileEvent
import com.torteren.replacement.assistant.entity.event.TransmissionType
import com.torteren.replacement.assistant.util.ThisUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.MediaModel
import kotlinx.android.synthetic.main.activity_transmission.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

class TransmissionActivity : AdActivity() {
    override fun getContentViewId() = R.layout.activity_transmission
    /**
     * Assigned only when sendType is 1, 2 or 3; doSendFileEvent uses it without a check.
     */
    private lateinit var mediaAdapter: TransmissionMediaAdapter

    override fun init() {
        // Cleared on every open and set again in onDestroy, so the flag reflects whether a
        // transfer screen is alive.
        ThisUtils.isSendDestroy = false
        topBar.addLeftBackImageButton()
            .setOnClickListener { finish() }
        recycler_transmission.layoutManager = LinearLayoutManager(this)
        (recycler_transmission.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
        // Called before the when because it may set ThisUtils.sendType from the intent.
        val initData = initData()
        when (ThisUtils.sendType) {
            1, 2, 3 -> {
                mediaAdapter = TransmissionMediaAdapter()
                recycler_transmission.adapter = mediaAdapter
                // A result of 2 means a job is already held in ThisUtils, so no second sender
                // thread is started. A result of 1 means the activity is already finishing.
                if (initData == 0)
                    Thread {
                        ThisUtils.SendFile()
                    }.start()
            }
        }
    }

    /**
     * return 0 正常，非0有问题  return 2 延续上次任务
     */
    private fun initData(): Int {
        // Resume path: with shared models and an address already set, only the title is updated
        // and the intent is ignored. A second call to show while an earlier list is still held
        // therefore returns 2, and the new selection is never used.
        if (ThisUtils.sendModels.isNotEmpty() && !ThisUtils.sendAddress.isNullOrEmpty()) {
            when (ThisUtils.sendType) {
                1 -> topBar.setTitle("图片")
                2 -> topBar.setTitle("视频")
                3 -> topBar.setTitle("音频")
            }
            return 2
        }
        val address = intent.getStringExtra(transmissionAddress)
        if (address.isNullOrEmpty()) {
            Toast.makeText(this, "传输错误！", Toast.LENGTH_SHORT).show()
            finish()
            return 1
        }
        ThisUtils.sendAddress = address
        // If the extra is missing, the type left from the previous job is kept.
        ThisUtils.sendType = intent.getIntExtra(transmissionType, ThisUtils.sendType)
        // The three branches differ only in title and error text. Each one requires a non-empty
        // list in the intent and replaces the shared list with it.
        when (ThisUtils.sendType) {
            1 -> {
                topBar.setTitle("图片")
                val list =
                    intent.getParcelableArrayListExtra<MediaModel>(transmissionData)
                if (list.isNullOrEmpty()) {
                    Toast.makeText(this, "图片错误！", Toast.LENGTH_SHORT).show()
                    finish()
                    return 1
                } else {
                    ThisUtils.sendModels.clear()
                    ThisUtils.sendModels.addAll(list)
                }
            }
            2 -> {
                topBar.setTitle("视频")
                val list =
                    intent.getParcelableArrayListExtra<MediaModel>(transmissionData)
                if (list.isNullOrEmpty()) {
                    Toast.makeText(this, "视频错误！", Toast.LENGTH_SHORT).show()
                    finish()
                    return 1
                } else {
                    ThisUtils.sendModels.clear()
                    ThisUtils.sendModels.addAll(list)
                }
            }
            3 -> {
                topBar.setTitle("音频")
                val list =
                    intent.getParcelableArrayListExtra<MediaModel>(transmissionData)
                if (list.isNullOrEmpty()) {
                    Toast.makeText(this, "音频错误！", Toast.LENGTH_SHORT).show()
                    finish()
                    return 1
                } else {
                    ThisUtils.sendModels.clear()
                    ThisUtils.sendModels.addAll(list)
                }
            }
            else -> {
                // An unknown type closes the screen without a message.
                finish()
                return 1
            }
        }
        return 0
    }

    companion object {
        private const val transmissionType = "transmissionType"
        private const val transmissionData = "transmissionData"
        private const val transmissionAddress = "transmissionAddress"
        @JvmStatic
        fun show(context: Context, type: Int, mediaModels: ArrayList<MediaModel>, address: String) {
            // Packs type, list and address as intent extras under the keys that initData reads
            // back; the list comes back through getParcelableArrayListExtra.
            AnkoInternals.internalStartActivity(
                context,
                TransmissionActivity::class.java,
                arrayOf(
                    transmissionType to type,
                    transmissionData to mediaModels,
                    transmissionAddress to address
                )
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doSendFileEvent(event: SendFileEvent) {
        when (event.type) {
            TransmissionType.SENDING -> {
                // SENDING also scrolls to the row, so the item currently being sent stays visible.
                mediaAdapter.notifyItemChanged(event.position)
                recycler_transmission.scrollToPosition(event.position)
            }
            TransmissionType.PROGRESS -> mediaAdapter.notifyItemChanged(event.position)
            TransmissionType.SUCCESS -> {
                // Position -1 stands for the whole batch rather than a row. The dialog cannot be
                // cancelled, so only its button closes it, and pressing it also finishes the
                // activity.
                if (event.position == -1) {
                    QMUIDialog.MessageDialogBuilder(this)
                        .setMessage("发送完成！")
                        .addAction("知道了") { dialog, i ->
                            dialog.dismiss()
                            finish()
                        }
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .show()
                } else {
                    mediaAdapter.notifyItemChanged(event.position)
                }
            }
            else -> {
                if (event.position == -1) {
                    QMUIDialog.MessageDialogBuilder(this)
                        .setMessage("发送失败！请检查两台设备是否在同一网络下！")
                        .addAction("知道了") { dialog, i ->
                            dialog.dismiss()
                            finish()
                        }
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .show()
                } else
                    mediaAdapter.notifyItemChanged(event.position)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Set after super.onDestroy, and only here; init clears it when the screen opens again.
        ThisUtils.isSendDestroy = true
    }
}
