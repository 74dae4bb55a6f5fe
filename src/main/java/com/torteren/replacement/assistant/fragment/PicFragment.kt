/*
 * Shows the pictures kept in the app's private folder as files ending in ".p", and lets the user
 * add pictures from a media picker, preview them, move them back out, or delete them. Both
 * loadData and the picker callback rebuild the shared mData list on a worker thread from the
 * folder listing and sort it by mOrderType. They then post a copy with a leading empty entry to
 * AlbumAdapter on the UI thread, so adapter positions are one higher than mData indices. EventBus
 * RefshEvent messages switch selection mode, select all, change the sort order or open the picker.
 */
package com.torteren.replacement.assistant.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.contract.MediaPickerContract
import com.doris.media.picker.utils.MediaUtils
import com.doris.media.picker.widget.LoadingView
import com.hjq.permissions.XXPermissions
import com.torteren.replacement.assistant.App
import com.torteren.replacement.assistant.R
import com.torteren.replacement.assistant.activity.ImgPreviewActivity
import com.torteren.replacement.assistant.ad.AdFragment
import com.torteren.replacement.assistant.adapter.AlbumAdapter
import com.torteren.replacement.assistant.adapter.PickerAdapterListener
import com.torteren.replacement.assistant.entity.event.RefshEvent
import com.torteren.replacement.assistant.util.FileUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.permissions.MyPermissionsUtils
import java.io.File
import java.io.IOException
import kotlin.concurrent.thread
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PicFragment : AdFragment(), PickerAdapterListener{
    /**
     * Launched by fragmentAdClose. Its result callback is registered in onAttach, before the
     * fragment starts, as the Activity Result API requires.
     */
    private lateinit var mPickerImg: ActivityResultLauncher<MediaPickerParameter>
    /**
     * Opens ImgPreviewActivity. A RESULT_OK coming back reloads the list from disk.
     */
    private lateinit var mTurnPreview: ActivityResultLauncher<Intent>

    private lateinit var mAdapter: AlbumAdapter

    /**
     * Only values 1 to 4 have a branch in orderData, and any other value leaves mData in listing
     * order. The value changes only through orderData(type).
     */
    private var mOrderType = 1  //1 新-> 旧 2 旧-> 新 3 小->大 4 大->小

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mPickerImg =
            registerForActivityResult(MediaPickerContract()) {
                // A cancelled pick leaves the list untouched.
                if (it.isPicker) {
                    showLoadingC("正在添加")
                    // Copying and scanning run on a plain thread, and hideLoading is called from
                    // runOnUiThread once the work is done.
                    thread {
                        val privatePath: String = App.getContext().privatePath
                        it.data.forEach { item ->
                            // 移动图片文件到私房照
                            if (FileUtils.copyFile(item.path, "$privatePath/${item.name}.p")){
                                // The source is removed from the media store only when the copy
                                // returned true, so a failed copy leaves the original in place. A
                                // picked item named "cat" becomes "<privatePath>/cat.p".
                                MediaUtils.deleteImage(mContext, item.path)
                            }

                            //删除图片目录中同名的原文件
                            val allDataFileNames = FileUtils.getAllDataFileNames(App.getContext().imgPath)
                            // Every file under imgPath with the picked name is removed, both from
                            // disk and from the media store. Files in subfolders can match too.
                            allDataFileNames.forEach {
                                // Only file names are compared, so a match in any folder under
                                // imgPath counts.
                                if (File(it).name == item.name){
                                    FileUtils.deleteFile(it)
                                    MediaUtils.deleteImage(mContext, it)
                                    Log.i("8989","init: ${item.name}" + "path:${it}")
                                }
                            }

                        }

                        // The list is rebuilt from the private folder instead of appending picked
                        // items, so it always matches what is on disk. Workers hold mData's lock
                        // while they rebuild, sort or copy it.
                        synchronized(mData) {
                            mData.clear()
                            File(privatePath).list()?.forEach { filename ->
                                if (filename.endsWith(".p"))
                                    mData.add("$privatePath/${filename}")
                            }
                            orderData()
                        }
                        // If the fragment is no longer attached, activity is null and the UI
                        // update is skipped.
                        activity?.runOnUiThread {
                            hideLoading()
                            // The adapter gets its own list, copied under the lock, so later
                            // worker changes to mData do not alter it.
                            val showList = arrayListOf<String>()
                            showList.add("")
                            synchronized(mData) { showList.addAll(mData) }
                            mAdapter.setNewInstance(showList)
                        }
                    }
                }
            }
        mTurnPreview =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // Any other result code, such as a back press, keeps the current list.
                if (it.resultCode == Activity.RESULT_OK) {
                    loadData()
                }
            }
    }

    override fun initKotlinWidget() {
        mAdapter = AlbumAdapter(this)
        mAdapter.setOnItemLongClickListener { _, _, position ->
            // Position 0 is the add tile, which has no picture to move or delete.
            if (position == 0) return@setOnItemLongClickListener false
            // Adapter data holds full paths after the leading add tile, so this is the path of the
            // pressed picture.
            val item = mAdapter.getItem(position)
            QMUIDialog.MenuDialogBuilder(mContext)
                .addItems(
                    arrayOf(
                        "移出私密相册",
                        "彻底删除图片",
                    )
                ) { dialog, which ->
                    dialog.dismiss()
                    // Index 0 is the first menu entry, which moves the picture out. Any other
                    // index deletes it.
                    if (which == 0) {
                        movePrivate(item)
                    } else {
                        deletePrivate(item)
                    }
                }
                .show()

            // Returning true consumes the long press, so no click follows.
            true
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_album).layoutManager =
            GridLayoutManager(mContext, 3)
        (requireView().findViewById<RecyclerView>(R.id.recycler_album).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        requireView().findViewById<RecyclerView>(R.id.recycler_album).adapter = mAdapter
        requireView().findViewById<LoadingView>(R.id.loading_view)
            .setPermissionBtnColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
        requireView().findViewById<LoadingView>(R.id.loading_view)
            .setPermissionBtnBorderColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
        requireView().findViewById<LoadingView>(R.id.loading_view).setPermissionBtnClickListener {
            // When the permission is already granted, the list loads at once. Otherwise it loads
            // from the grant callback.
            if (XXPermissions.isGranted(mActivity, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                loadData()
            } else {
                MyPermissionsUtils.requestPermissions(requireActivity(), getString(R.string.permission_storage), {
                    loadData()
                }, "android.permission.MANAGE_EXTERNAL_STORAGE")
            }
        }

        requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_delete).setOnClickListener {
            QMUIDialog.MessageDialogBuilder(mContext)
                .setMessage("确定删除选中的" + mAdapter.pickerSize() + "张图片吗？")
                .addAction("取消") { dialog, _ -> dialog.dismiss() }
                .addAction("确定") { dialog, _ ->
                    dialog.dismiss()
                    // The selection bar is hidden before the files go.
                    requireView().findViewById<LinearLayout>(R.id.ll_album_op)
                        .visibility = View.GONE
                    // The coroutine runs on the main dispatcher of the fragment's lifecycleScope.
                    lifecycleScope.launch {
                        showLoadingC("")
                        // Each selected path is removed from disk, from mData and from the
                        // adapter. cancelPicker then leaves selection mode.
                        mAdapter.pickerData().forEach {
                            FileUtils.deleteFile(it)
                            synchronized(mData) { mData.remove(it) }
                            mAdapter.remove(it)
                        }
                        hideLoading()
                        cancelPicker()
                    }
                }
                .show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads when access is granted, so files changed outside this screen show
        // up. Without access, the permission prompt is shown instead.
        if (XXPermissions.isGranted(mActivity, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            requireView().findViewById<LoadingView>(R.id.loading_view).showLoading()
            loadData()
        } else {
            requireView().findViewById<LoadingView>(R.id.loading_view).showPermission()
        }
    }

    /**
     * Runs on return from the system permission screen. If access is still refused, the current
     * view stays.
     */
    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        if (XXPermissions.isGranted(mActivity, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            requireView().findViewById<LoadingView>(R.id.loading_view).showLoading()
            loadData()
        }
    }

    /**
     * Holds the full paths of the ".p" files, without the add-tile entry. The list itself is the
     * lock object for every worker-thread access.
     */
    val mData = arrayListOf<String>()
    fun loadData() {
        // The worker clears the list and refills it from the private folder's ".p" files, holding
        // mData's lock, so two loads at once still list each file once.
        thread {
            val privatePath: String = App.getContext().privatePath
            synchronized(mData) {
                mData.clear()
                File(privatePath).list()?.forEach { filename ->
                    if (filename.endsWith(".p"))
                        mData.add("$privatePath/${filename}")
                }
                orderData()
            }
            activity?.runOnUiThread {
                view?.findViewById<LoadingView>(R.id.loading_view)?.hide()
                val showList = arrayListOf<String>()
                // 首项为空，对应添加图片的入口
                showList.add("")
                synchronized(mData) { showList.addAll(mData) }
                mAdapter.setNewInstance(showList)
            }
        }
    }

    /**
     * Every caller holds mData's lock while this runs. A file that is missing, or an empty path,
     * sorts with key 0. For example, newest-first with times 300, 100 and a missing file gives
     * 300, 100, missing. Kotlin's sortBy is stable, so equal keys keep their listing order.
     */
    fun orderData() {
        when (mOrderType) {
            1 -> {
                // Lists with zero or one entry need no sort, so the file lookups are skipped.
                if (mData.size > 1) {
                    mData.sortByDescending {
                        if (it.isNotEmpty() && File(it).exists()) File(it).lastModified() else 0
                    }
                }
            }
            2 -> {
                if (mData.size > 1) {
                    mData.sortBy {
                        if (it.isNotEmpty() && File(it).exists()) File(it).lastModified() else 0
                    }
                }
            }
            3 -> {
                if (mData.size > 1) {
                    mData.sortBy {
                        if (it.isNotEmpty() && File(it).exists()) File(it).length() else 0
                    }
                }
            }
            4 -> {
                if (mData.size > 1) {
                    mData.sortByDescending {
                        if (it.isNotEmpty() && File(it).exists()) File(it).length() else 0
                    }
                }
            }
        }
    }

    /**
     * Asking for the current order again returns at once. A new order is stored, applied on a
     * worker thread, and then posted to the adapter.
     */
    private fun orderData(type: Int) {
        if (mOrderType == type) {
            return
        }
        mOrderType = type
        thread {
            synchronized(mData) { orderData() }
            activity?.runOnUiThread {
                val showList = arrayListOf<String>()
                showList.add("")
                synchronized(mData) { showList.addAll(mData) }
                mAdapter.setNewInstance(showList)
            }
        }
    }



    override fun fragmentAdClose() {
        super.fragmentAdClose()
        // Posting to the button's queue delays the launch until the UI thread next runs its
        // messages.
        requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_share).post {
            // max(50) caps how many pictures one pick can return.
            mPickerImg.launch(App.getContext().mediaPickerParameter.max(50))
        }
    }

    /**
     * The leading add tile is part of the adapter data, so it is counted too.
     */
    fun getDataSize():Int{
        return mAdapter.itemCount
    }

    fun movePrivate(item: String) {
        lifecycleScope.launch {
            showLoadingC("正在移出")
            try {
                // For "/dir/cat.p", the text between the last "/" and the last "." is "cat", which
                // gives "<imgParentPath>/cat".
                val newImg = "${App.getContext().imgParentPath}/${
                    item.substring(
                        item.lastIndexOf("/") + 1,
                        item.lastIndexOf(".")
                    )
                }"
                // The private file is deleted only after the copy succeeds. If the copy fails, the
                // catch block shows the failure message and the file stays listed.
                if (!FileUtils.copyFile(item, newImg)) throw IOException("copy failed: $newImg")
                FileUtils.deleteFile(item)
                // The media store is told about the restored file so that gallery apps can list
                // it.
                MediaUtils.refreshSystemMedia(mContext, newImg)
                hideLoading()
                // The entry is dropped from the list only after the copy and the delete have run.
                synchronized(mData) { mData.remove(item) }
                mAdapter.remove(item)
                showSuccessTip(
                    requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_share),
                    "移出成功"
                )
            } catch (e: Exception) {
                e.printStackTrace()
                hideLoading()
                showSuccessTip(
                    requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_share),
                    "移出失败，请联系客服解决"
                )
            }
        }
    }

    fun deletePrivate(item: String) {
        QMUIDialog.MessageDialogBuilder(mContext)
            .setMessage("确定删除？")
            .addAction("取消") { dialog, _ -> dialog.dismiss() }
            .addAction("确定") { dialog, _ ->
                dialog.dismiss()
                // Deletion needs this second confirmation, and no copy is kept anywhere.
                FileUtils.deleteFile(item)
                synchronized(mData) { mData.remove(item) }
                mAdapter.remove(item)
                showSuccessTip(
                    requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_share),
                    "删除成功"
                )
            }
            .show()

    }



    /**
     * Position 0 opens the picker. Other positions open the preview over the list without the add
     * tile, so tapping position 3 opens preview index 2.
     */
    override fun onItemClick(position: Int) {
        if (position == 0) {
            fragmentAdClose()
        } else {
            mTurnPreview.launch(
                ImgPreviewActivity.showIntent(
                    mContext,
                    ArrayList(mAdapter.data.subList(1, mAdapter.data.size)),
                    position - 1
                )
            )
        }
    }

    override fun onPickerDataChange(size: Int) {
        // The operation bar shows only while at least one picture is selected.
        requireView().findViewById<LinearLayout>(R.id.ll_album_op).visibility = if (size > 0) View.VISIBLE else View.GONE
    }

    /**
     * Leaves selection mode in the adapter.
     */
    fun cancelPicker() {
        mAdapter.updatePicker(false)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pic
    }

    /**
     * MAIN thread mode keeps the adapter calls on the UI thread. Types 0 to 2 enter selection
     * mode, select all, and leave selection mode. Types 3 to 6 choose sort orders 1 to 4, and type
     * 7 opens the picker. A null event or any other type does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun fraRefsh(msg: RefshEvent?) {

        when (msg?.type) {
            0 -> {
                mAdapter.updatePicker(true)
            }
            1 -> {
                mAdapter.pickerAll()
            }
            2 -> {
                mAdapter.updatePicker(false)
            }
            3 -> {
                orderData(1)
            }
            4 -> {
                orderData(2)
            }
            5 -> {
                orderData(3)
            }
            6 -> {
                orderData(4)
            }
            7 -> {
                fragmentAdClose()
            }
        }

    }
}
