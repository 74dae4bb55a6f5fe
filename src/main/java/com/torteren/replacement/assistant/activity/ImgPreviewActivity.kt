/*
 * Shows a list of image paths as a horizontal gallery that settles on one image at a time. It is
 * opened through the Intent from showIntent, which packs the paths into a BigBinder along with a
 * start index. init reads both back and closes the screen when the extras, the binder or the path
 * list are missing or empty. It then wires the share and delete buttons to whichever page is fully
 * visible. Sharing stores the path in mShareImg and goes through adCloseCallBack, either directly
 * or after a video ad. Deleting removes the file, its media entry and the list item, and sets
 * RESULT_OK.
 */
package com.torteren.replacement.assistant.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.torteren.replacement.assistant.R
import com.torteren.replacement.assistant.ad.AdActivity
import com.torteren.replacement.assistant.ad.AdConfig
import com.torteren.replacement.assistant.adapter.ImgPreviewAdapter
import com.torteren.replacement.assistant.entity.BigBinder
import com.torteren.replacement.assistant.util.FileUtils
import com.torteren.replacement.assistant.util.Util
import com.doris.media.picker.utils.MediaUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.activity_img_preview.*

/**
 * 图片预览
 */
class ImgPreviewActivity : AdActivity() {

    // Path chosen by the share button; adCloseCallBack shares only when it is non-empty, and it is
    // reset after sharing so a later ad close does not share the same image again.
    private var mShareImg = ""

    private lateinit var mAdapter: ImgPreviewAdapter

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("图片预览")
        intent.extras?.let {
            val bigBinder = it.getBinder(paramsPaths)
            // Only a BigBinder is accepted; a missing or different binder ends the screen before
            // any view is wired.
            if (bigBinder == null || bigBinder !is BigBinder) {
                finish()
                return
            }
            if (bigBinder.data.isNullOrEmpty()) {
                finish()
                return
            }
            findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
                .setOnClickListener { finish() }
            mAdapter = ImgPreviewAdapter()
            val linearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            recycler_img_preview.adapter = mAdapter
            recycler_img_preview.layoutManager = linearLayoutManager
            // The snap helper makes every fling settle on a single image, which is what lets
            // findFirstCompletelyVisibleItemPosition identify the current page for share and
            // delete.
            PagerSnapHelper().attachToRecyclerView(recycler_img_preview)
            mAdapter.setNewInstance(bigBinder.data)
            val position = it.getInt(paramsPosition, 0)
            // Position 0 needs no scroll, and an index outside the list (for example 5 with 5
            // paths) is ignored, so the gallery opens on the first image.
            if (position > 0 && position < bigBinder.data.size) {
                recycler_img_preview.scrollToPosition(position)
            }
            qib_share.setOnClickListener {
                // Mid-swipe no page is fully shown (position -1), and the tap does nothing.
                mShareImg =
                    mAdapter.getItemOrNull(linearLayoutManager.findFirstCompletelyVisibleItemPosition()) ?: return@setOnClickListener
                // With ads off the callback runs at once, so sharing takes the same path whether
                // or not an ad is shown.
                if (AdConfig.adDisable) {
                    adCloseCallBack()
                } else {
                    showVideoAd()
                }
            }
            qib_delete.setOnClickListener {
                QMUIDialog.MessageDialogBuilder(mContext)
                    .setMessage("确定删除此图片？")
                    .addAction("取消") { dialog, index ->
                        dialog.dismiss()
                    }
                    .addAction("确定") { dialog, index ->
                        dialog.dismiss()
                        // As with sharing, when no page is fully visible the confirm button only
                        // closes the dialog.
                        val item =
                            mAdapter.getItemOrNull(linearLayoutManager.findFirstCompletelyVisibleItemPosition()) ?: return@addAction
                        FileUtils.deleteFile(item)
                        MediaUtils.deleteImage(mContext, item)
                        // The path leaves the adapter only after the file and media entry are
                        // deleted, because the item is looked up from the adapter first.
                        mAdapter.remove(item)
                        setResult(RESULT_OK)
                        // Removing the last image closes the screen instead of leaving an empty
                        // gallery.
                        if (mAdapter.itemCount == 0) {
                            finish()
                        }
                    }
                    .show()
            }
        } ?: finish()
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        if (mShareImg.isNotEmpty()) {
            Util.shareFile(mContext, mShareImg)
            // The reset is posted to the main thread's queue, so mShareImg is cleared on a later
            // pass after shareFile has returned.
            findViewById<QMUITopBarLayout>(R.id.topBar).post { mShareImg = "" }
        }
    }

    override fun getContentViewId() = R.layout.activity_img_preview


    companion object {
        private const val paramsPaths = "Paths"
        private const val paramsPosition = "Position"

        /**
         * Builds the Intent that init expects, with the paths under paramsPaths and the start
         * index under paramsPosition; the caller still has to start it.
         */
        fun showIntent(context: Context, paths: ArrayList<String>, position: Int = 0): Intent {
            val intent = Intent(context, ImgPreviewActivity::class.java)
            intent.putExtras(Bundle().also {
                val bigBinder = BigBinder(paths)
                it.putBinder(paramsPaths, bigBinder)
                it.putInt(paramsPosition, position)
            })
            return intent
        }
    }
}
