/*
 * Base screen for video editing activities. It reads a source video path, or a list of paths, from
 * the launching intent and plays it in a filter player with play/pause, mute and elapsed/total
 * time controls. Player state changes reach subclasses through empty hook methods. Tapping Save
 * pauses playback, then either calls doExport directly or shows a video ad first, with
 * adCloseCallBack calling doExport after the ad closes. Subclasses do the export and report
 * through getRxFFmpegSubscriber or an OnEditorListener, which drive the progress or loading UI.
 * onDestroy clears the temporary cache folder, disposes the last FFmpeg subscriber and releases
 * the player.
 */
package com.torteren.replacement.assistant.activity

import VideoHandle.OnEditorListener

import android.app.Dialog
import android.media.MediaPlayer
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView

import com.torteren.replacement.assistant.App
import com.torteren.replacement.assistant.ad.AdActivity
import com.torteren.replacement.assistant.ad.AdConfig
import com.torteren.replacement.assistant.util.FileUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.MediaUtils
import com.video.playerlug.NiceUtil
import com.xiao.nicevideoplayer.NiceVideoFilterPlayer
import com.xiao.nicevideoplayer.NoneVideoPlayerController

import io.microshow.rxffmpeg.RxFFmpegSubscriber

import java.io.File
import java.util.ArrayList

import yfhecv.com.uzloxkjmtw.R

abstract class BaseFunctionActivity : AdActivity() {
    /**
     * An empty string means the intent gave no single path.
     */
    protected var mVideo = ""
    /**
     * Assigned in init before any other use; reading it earlier throws because it is lateinit.
     */
    protected lateinit var mVideos: ArrayList<String>
    private var mVideoPlayerView: NiceVideoFilterPlayer? = null
    private var mTopBar: QMUITopBarLayout? = null
    private var mPlayBtn: QMUIAlphaImageButton? = null
    private var mTimeView: TextView? = null
    private var mProgressDialog: Dialog? = null
    private var mRxFFmpegSubscriber: RxFFmpegSubscriber? = null
    private var mVoiceBtn: QMUIAlphaImageButton? = null
    /**
     * Volume restored on unmute. If the player starts at 0 it becomes half the maximum by integer
     * division, so a maximum of 15 gives 7.
     */
    private var mCurrentVolume = 0

    companion object {
        const val paramsVideo = "Video"
        const val paramsVideos = "Videos"
    }

    override fun init() {
        mVideo = intent.getStringExtra(paramsVideo) ?: ""
        mVideos = intent.getStringArrayListExtra(paramsVideos) ?: arrayListOf()
        // The screen closes only when the single path is missing or absent on disk and the list is
        // also empty. A bad single path with a non-empty list continues, and playVideo still
        // defaults to mVideo.
        if (mVideo.isEmpty() || !File(mVideo).exists()) {
            if (mVideos.isEmpty()) {
                Toast.makeText(this, "视频有误或不存在！", Toast.LENGTH_SHORT).show()
                finish()
                return
            }
        }
        initTopBar()
        initVideoPlayerView()
    }

    private fun initTopBar() {
        mTopBar = findViewById(R.id.topBar)
        mTopBar?.addLeftBackImageButton()?.setOnClickListener { view: View? -> finish() }
        mTopBar?.addRightTextButton("保存", com.torteren.replacement.assistant.R.id.topbar_right_btn)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A selected play button means playback is running; performClick runs its
                    // listener, which pauses before the export starts.
                    if (mPlayBtn?.isSelected == true) {
                        mPlayBtn?.performClick()
                    }
                    if (AdConfig.adDisable) {
                        doExport()
                    } else {
                        showVideoAd()
                    }
                }
            })
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // Posting to the top bar's queue defers doExport until the current ad-close handling has
        // returned.
        mTopBar?.post {
            doExport()
        }
    }

    /**
     * Subclasses start their export here, normally showing progress through getRxFFmpegSubscriber
     * or an editor listener.
     */
    abstract fun doExport()

    private fun initVideoPlayerView() {
        mVideoPlayerView = findViewById(com.torteren.replacement.assistant.R.id.video_player)
        mVoiceBtn = findViewById(com.torteren.replacement.assistant.R.id.qib_voice)
        mPlayBtn = findViewById(com.torteren.replacement.assistant.R.id.qib_play)
        mTimeView = findViewById(com.torteren.replacement.assistant.R.id.tv_time)
        mVideoPlayerView?.setController(object : NoneVideoPlayerController(this) {
            override fun updateProgress() {
                // Refreshed by the progress timer started on STATE_PREPARED, showing current
                // position over total duration.
                mTimeView?.text = "${NiceUtil.formatTime(mNiceVideoPlayer.getCurrentPosition())}/${
                    NiceUtil.formatTime(mNiceVideoPlayer.getDuration())}"
            }

            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    NiceVideoFilterPlayer.STATE_PREPARED -> {
                        startUpdateProgressTimer()
                        loadTotalTime()
                    }
                    NiceVideoFilterPlayer.STATE_PLAYING, NiceVideoFilterPlayer.STATE_BUFFERING_PLAYING -> {
                        mPlayBtn?.isSelected = true
                        playStart()
                    }
                    NiceVideoFilterPlayer.STATE_PAUSED, NiceVideoFilterPlayer.STATE_BUFFERING_PAUSED -> {
                        mPlayBtn?.isSelected = false
                        playPause()
                    }
                    // playback failed or finished
                    NiceVideoFilterPlayer.STATE_ERROR, NiceVideoFilterPlayer.STATE_COMPLETED -> {
                        // The timer stops on error or completion. When looping, the play button
                        // stays selected so it still reads as playing.
                        cancelUpdateProgressTimer()
                        if (!isLoop()) {
                            mPlayBtn?.isSelected = false
                        }
                        playCompleted()
                    }
                    NiceVideoFilterPlayer.STATE_VIDEO_SIZE -> loadVideoSize()
                }
            }
        })
        // The loop flag is set before playVideo starts the first playback.
        mVideoPlayerView?.loop(isLoop())
        // When isPlay returns false, the mute and play buttons get no listeners until a subclass
        // calls playVideo itself.
        if (isPlay()) {
            playVideo()
        }
    }

    protected open fun isPlay(): Boolean {
        return true
    }

    protected open fun isLoop(): Boolean {
        return true
    }

    /**
     * Each call starts the given path and replaces both button listeners, reading the player's
     * volume again.
     */
    protected fun playVideo(path: String = mVideo) {
        mVideoPlayerView?.setUpStart(path)
        mCurrentVolume = mVideoPlayerView?.getVolume() ?: 0
        if (mCurrentVolume == 0) {
            mCurrentVolume = (mVideoPlayerView?.getMaxVolume() ?: 0) / 2
            mVoiceBtn?.isSelected = true
        }
        mVoiceBtn?.setOnClickListener {
            // A selected voice button means muted: tapping restores mCurrentVolume, otherwise it
            // sets volume to 0 and marks the button muted.
            if (it.isSelected) {
                mVideoPlayerView?.setVolume(mCurrentVolume)
                it.isSelected = false
            } else {
                mVideoPlayerView?.setVolume(0)
                it.isSelected = true
            }
        }
        mPlayBtn?.setOnClickListener {
            // Buffering while playing counts as playing, so the tap pauses instead of calling
            // restart.
            if (mVideoPlayerView?.isPlaying() == true || mVideoPlayerView?.isBufferingPlaying() == true) {
                mVideoPlayerView?.pause()
            } else {
                mVideoPlayerView?.restart()
            }
        }
    }

    protected open fun loadVideoSize() {}

    protected open fun loadTotalTime() {}

    protected open fun playStart() {}

    protected open fun playPause() {}

    protected open fun playCompleted() {}

    protected open fun doVideoFail(message: String?) {}

    protected open fun doVideoSuccess(savePath: String) {}

    /**
     * Each call builds a new subscriber and overwrites the stored one, so onDestroy disposes only
     * the most recent.
     */
    protected fun getRxFFmpegSubscriber(savePath: String): RxFFmpegSubscriber {
        mRxFFmpegSubscriber = object : RxFFmpegSubscriber() {
            override fun onFinish() {
                hideProgressDialog()
                doVideoSuccess(savePath)
            }

            override fun onProgress(progress: Int, progressTime: Long) {
                // If no dialog is showing, updateProgressDialog creates one, so the first progress
                // event opens it.
                updateProgressDialog(progress)
            }

            override fun onCancel() {
                // Cancellation only closes the dialog; neither success nor failure hook runs.
                hideProgressDialog()
            }

            override fun onError(message: String) {
                hideProgressDialog()
                doVideoFail(message)
            }
        }
        return mRxFFmpegSubscriber!!
    }

    /**
     * Any dialog already showing is dismissed and replaced. The new one cannot be cancelled by
     * touch or back, so it stays until hideProgressDialog runs.
     */
    protected fun showProgressDialog(title: String = "", progress: Int = 0) {
        if (mProgressDialog != null && mProgressDialog?.isShowing == true) {
            mProgressDialog?.dismiss()
        }
        mProgressDialog = null
        mProgressDialog = Dialog(mContext, com.torteren.replacement.assistant.R.style.CustomDialog)
        mProgressDialog!!.setContentView(com.torteren.replacement.assistant.R.layout.dialog_progress)
        // With an empty title the layout's own title text is kept.
        if (title.isNotEmpty()) mProgressDialog!!.findViewById<TextView>(com.torteren.replacement.assistant.R.id.tv_dialog_title)?.text =
            title
        mProgressDialog!!.findViewById<ProgressBar>(com.torteren.replacement.assistant.R.id.progress_bar_dialog)?.progress = progress
        mProgressDialog!!.setCanceledOnTouchOutside(false)
        mProgressDialog!!.setCancelable(false)
        mProgressDialog!!.show()
    }

    protected fun updateProgressDialog(progress: Int) {
        if (mProgressDialog != null && mProgressDialog?.isShowing == true) {
            mProgressDialog?.findViewById<ProgressBar>(com.torteren.replacement.assistant.R.id.progress_bar_dialog)?.progress =
                progress
        } else {
            // Recreated without a title, so the layout's default title appears.
            showProgressDialog(progress = progress)
        }
    }

    protected fun hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog?.isShowing == true) {
            mProgressDialog?.dismiss()
        }
        // Cleared so the next progress update builds a fresh dialog.
        mProgressDialog = null
    }

    override fun onPause() {
        super.onPause()
        // Playback stops whenever the activity leaves the foreground.
        mVideoPlayerView?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The temporary cache folder is deleted on every destroy, including when init called
        // finish early.
        FileUtils.deleteFolder(App.getContext().cacheTempPath)
        mRxFFmpegSubscriber?.dispose()
        mVideoPlayerView?.release()
    }

    /**
     * Overload for a plain VideoView: looping is done by seeking to 0 and starting again on each
     * completion.
     */
    protected open fun playVideo(videoView: VideoView, path: String) {
        videoView.setVideoPath(path)
        videoView.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer?) {
                videoView.seekTo(0)
                videoView.start()
            }
        })
        videoView.start()
    }

    protected open fun onEditorListener(savePath: String): OnEditorListener {
        return object : OnEditorListener {
            override fun onSuccess() {
                println("onSuccess: ")
                // UI work is posted with runOnUiThread so it runs on the main thread whichever
                // thread the editor calls from.
                runOnUiThread {
                    hideLoading()
                    MediaUtils.refreshSystemMedia(mContext, savePath)
                    // The saved file starts playing and the activity finishes right after, so the
                    // preview is barely seen.
                    playVideo(savePath)
                    showToast("保存成功~")
                    this@BaseFunctionActivity.finish()
                }
            }

            override fun onFailure() {
                println("onFailure: ")
                runOnUiThread {
                    hideLoading()
                    // On failure the output is removed from the media store as both video and
                    // picture, and deleted from disk.
                    MediaUtils.deleteVideo(mContext, savePath)
                    MediaUtils.deletePicture(mContext, savePath)
                    FileUtils.deleteFile(savePath)
                    showToast("处理失败，可能格式不支持或已处理过！")
                }
            }

            override fun onProgress(progress: Float) {
                // Progress is only printed; no dialog is updated here.
                println("progress: $progress")
            }
        }
    }

    /**
     * Same as onEditorListener but does not play the result; a null savePath throws when either
     * callback runs because of the !! uses.
     */
    protected open fun onEditorListenerShowVideo(savePath: String?): OnEditorListener {
        return object : OnEditorListener {
            override fun onSuccess() {
                println("onSuccess: ")
                runOnUiThread {
                    hideLoading()
                    MediaUtils.refreshSystemMedia(mContext, savePath!!)
                    Toast.makeText(mContext, "保存成功~", Toast.LENGTH_SHORT).show()
                    this@BaseFunctionActivity.finish()
                }
            }

            override fun onFailure() {
                println("onFailure: ")
                runOnUiThread {
                    hideLoading()
                    MediaUtils.deleteVideo(mContext, savePath!!)
                    MediaUtils.deletePicture(mContext, savePath!!)
                    FileUtils.delFile(savePath)
                    Toast.makeText(mContext, "处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onProgress(progress: Float) {
                println("progress: $progress")
            }
        }
    }
}
