/*
 * Lets the user pick a compression level and re-encodes the chosen video with FFmpeg. Two
 * horizontal option lists each turn a tap into an x264 CRF value in the shared field checkPos. The
 * last tap wins, whichever list it came from. Tapping save builds the FFmpeg command from that
 * value and runs it asynchronously. doVideoSuccess and doVideoFail handle the success and failure
 * cases.
 */
package com.torteren.replacement.assistant.activity

import android.content.Context
import android.graphics.Color
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.replacement.assistant.App
import com.torteren.replacement.assistant.R
import com.torteren.replacement.assistant.adapter.CompressAdapter
import com.torteren.replacement.assistant.entity.BtnModel
import com.torteren.replacement.assistant.entity.WorkModel
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.quexin.pickmedialib.FileUtils
import com.quexin.pickmedialib.MediaUtils
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import kotlinx.android.synthetic.main.activity_fun_compress.*
import org.jetbrains.anko.startActivity

/**
 * 视频压缩的界面
 */
class CompressActivity : BaseFunctionActivity() {

    private lateinit var mCompressAdapter: CompressAdapter // 分辨率压缩适配器
    private lateinit var mCompressAdapter2: CompressAdapter // 码率压缩适配器
    private var mCompressAdapter3: CompressAdapter? = null // 格式压缩适配器

    private var sizes = arrayListOf("720P", "960P", "1080P") // 分辨数数组
    private var frameRates = arrayListOf("30", "45", "60") // 码率数组
    private var formats = arrayListOf("MPEG", "MPG", "DAT", "MP4") // 格式数组

    private var type = "MPEG" // 类型
    private var mSavePath: String? = null // 保存路径

    /**
     * CRF used for encoding: 30 until a list item is tapped. Lower values keep more quality and
     * give larger files.
     */
    private var checkPos = 30 // 压缩质量（crf 值）

    //创建
    override fun init() {
        super.init()

        topBar.setTitle("视频压缩")
            .setTextColor(Color.WHITE)

        //设置导出事件
        save.setOnClickListener { doExport() }


        showSecondPageAd_TwoBanner(bannerView, bannerView2)


        // 分辨率压缩
        mCompressAdapter = CompressAdapter(BtnModel.getCheck().subList(0, 3))
        // Positions 0, 1 and 2 give CRF 30, 29 and 28.
        mCompressAdapter.setOnItemClickListener { _, _, position ->
            checkPos = 30 - position
            mCompressAdapter.updateCheckPosition(position)
        }
        recycler_compress.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        recycler_compress.adapter = mCompressAdapter

        // 码率压缩
        mCompressAdapter2 = CompressAdapter(BtnModel.getCheck().subList(3, 6))
        // Positions 0, 1 and 2 give CRF 27, 26 and 25, so this list always asks for higher quality
        // than the first.
        mCompressAdapter2.setOnItemClickListener { _, _, position ->
            checkPos = 27 - position
            mCompressAdapter2.updateCheckPosition(position)
        }
        recycler_rate.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        recycler_rate.adapter = mCompressAdapter2

    }

    // 视频导出
    override fun doExport() {
        showProgressDialog("正在导出")
        // The output always goes to the app's video folder as an .mp4 file with a random name.
        val savePath = App.getContext().videoPath + "/VID_" + FileUtils.getRandomFileName() + ".mp4"
        val ffmpegCmd = RxFFmpegCommandList()
        ffmpegCmd.append("-i").append(mVideo)
        // Re-encodes the video stream with libx264 at the selected CRF.
        ffmpegCmd.append("-c:v").append("libx264")
        ffmpegCmd.append("-crf").append(checkPos.toString())

        // The audio stream is copied unchanged, so only the video is compressed.
        ffmpegCmd.append("-c:a").append("copy")
        ffmpegCmd.append(savePath)
        // Runs off the calling flow, and the subscriber is given the same output path that was put
        // in the command.
        RxFFmpegInvoke.getInstance().runCommandRxJava(ffmpegCmd.build())
            .subscribe(getRxFFmpegSubscriber(savePath))
    }

    // 导出失败
    override fun doVideoFail(message: String?) {
        // Uses a generic failure text when message is null or empty, and the dialog can only be
        // closed with its button.
        QMUIDialog.MessageDialogBuilder(mContext)
            .setMessage(if (message.isNullOrEmpty()) "压缩失败，视频有误或格式不支持！" else message)
            .setCanceledOnTouchOutside(false)
            .setCancelable(false)
            .addAction("确定", QMUIDialogAction.ActionListener { dialog, _ -> dialog.dismiss() })
            .show()
    }

    //视频导出成功
    override fun doVideoSuccess(savePath: String) {
        // Refreshes the system media store so other apps can see the new file.
        MediaUtils.refreshSystemMedia(mContext, savePath)

        // Records the export as a WorkModel of type 1 before the screen closes.
        val workModel = WorkModel()
        workModel.path = savePath
        workModel.type = 1
        workModel.save()

        Toast.makeText(this, "导出成功~", Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_fun_compress
    }

    companion object {
        /**
         * Does nothing when context is null; otherwise starts the screen with the media path under
         * paramsVideo.
         */
        fun show(context: Context?, media: String) {
            context?.startActivity<CompressActivity>(paramsVideo to media)
        }
    }
}
