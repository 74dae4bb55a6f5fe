/*
 * Keeps a private video album: picked videos are copied into a private folder under a ".p" suffix,
 * the originals are removed, and the result is shown in a three-column grid after an add tile. The
 * picker callback, loadData and orderData(type) share one pattern. A worker thread rebuilds or
 * sorts the shared mData list while holding its lock. The UI thread then gives the adapter a fresh
 * copy with an empty string in front. The move, delete and batch-delete paths each remove the
 * file, then drop its path from mData and from the adapter. RefshEvent types sent over EventBus
 * switch picker mode, selection, sort order and adding.
 */
package com.torteren.replacement.assistant.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.doris.media.picker.activity.PreviewVideoActivity
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.model.MediaPickerPreviewParameter
import com.doris.media.picker.result.contract.MediaPickerContract
import com.doris.media.picker.utils.MediaUtils
import com.doris.media.picker.widget.LoadingView
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.torteren.replacement.assistant.App
import com.torteren.replacement.assistant.R
import com.torteren.replacement.assistant.ad.AdFragment
import com.torteren.replacement.assistant.adapter.AlbumAdapter
import com.torteren.replacement.assistant.adapter.PickerAdapterListener
import com.torteren.replacement.assistant.entity.event.RefshEvent
import com.torteren.replacement.assistant.util.FileUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.permissions.MyPermissionsUtils
import java.io.File
import kotlin.concurrent.thread
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VedioFragment : AdFragment(), PickerAdapterListener {
    /**
     * Sort mode used by orderData(): 1 newest first, 2 oldest first, 3 smallest first, 4 largest
     * first. Any other value leaves the scan order. It starts at newest first.
     */
    private var mOrderType = 1
    /**
     * Holds full paths of the ".p" files only, never the add tile. Right after a publish, adapter
     * position n maps to mData index n - 1.
     */
    val mData = ArrayList<String>()

    private lateinit var mPickerImg: ActivityResultLauncher<MediaPickerParameter>
    private lateinit var mTurnPreview: ActivityResultLauncher<Intent>
    internal lateinit var mAdapter: AlbumAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Launchers are registered here because the Activity Result API requires registration
        // before the fragment reaches STARTED.
        mPickerImg =
            registerForActivityResult(MediaPickerContract()) { result ->
                if (result.isPicker) {
                    showLoadingC("正在添加")
                    thread {
                        val path = App.getContext().privateVedioPath
                        for (m in result.data) {
                            // The copy target appends ".p" to the picked name, so "clip.mp4"
                            // becomes "<privateVedioPath>/clip.mp4.p". The source is deleted only
                            // when copyFile reports true.
                            if (FileUtils.copyFile(m.path, path + "/" + m.name + ".p")) {
                                FileUtils.deleteFile(m.path)
                            }

                            // Any file under imgPath with the picked name is deleted and dropped
                            // from the media store. Files in subfolders can match too.
                            val datas = FileUtils.getAllDataFileNames(App.getContext().imgPath)
                            for (p in datas) {
                                if (File(p).name == m.name) {
                                    FileUtils.deleteFile(p)
                                    MediaUtils.deleteImage(mContext, p)
                                }
                            }
                        }
                        // The list is rebuilt from disk rather than appended to, so it holds only
                        // the ".p" files actually present after the copies. Workers hold mData's
                        // lock while they rebuild, sort or copy it.
                        synchronized(mData) {
                            mData.clear()
                            val ss = File(path).list()
                            ss?.let {
                                for (name in ss) {
                                    if (name.endsWith(".p")) {
                                        mData.add("$path/$name")
                                    }
                                }
                            }
                            orderData()
                        }
                        // If the fragment is no longer attached to an activity, the UI refresh is
                        // skipped, but mData has already been rebuilt.
                        activity?.runOnUiThread {
                            hideLoading()
                            val data = java.util.ArrayList<String>()
                            // The empty string at index 0 is the add tile; onItemClick and the
                            // long-click handler treat position 0 specially.
                            data.add("")
                            synchronized(mData) { data.addAll(mData) }
                            mAdapter.setNewInstance(data)
                        }

                    }
                }
            }

        // A finished activity that returns RESULT_OK triggers a full rescan; any other result
        // leaves the list as it is.
        mTurnPreview = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK)
                loadData()
        }
    }

    override fun initKotlinWidget() {
        mAdapter = AlbumAdapter(this)

        mAdapter.setOnItemLongClickListener() { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            // Position 0 is the add tile, which has no video to move or delete.
            if (position == 0) return@setOnItemLongClickListener false
            val path = mAdapter.getItem(position)
            QMUIDialog.MenuDialogBuilder(mContext)
                .addItems(
                    arrayOf<CharSequence>(
                        "移出私密相册",
                        "彻底删除视频"
                    )
                ) { dialog, which ->
                    dialog.dismiss()
                    // Item 0 moves the video out to the public video folder at once. Item 1 goes
                    // through deletePrivate, which asks for a second confirmation.
                    if (which == 0) {
                        movePrivate(path)
                    } else {
                        deletePrivate(path)
                    }
                }
                .show()
            true
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_album).layoutManager =
            GridLayoutManager(mContext, 3)

            (requireView().findViewById<RecyclerView>(R.id.recycler_album).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                false
        requireView().findViewById<RecyclerView>(R.id.recycler_album).adapter = mAdapter

        //loading页面的操作
        requireView().findViewById<LoadingView>(R.id.loading_view).setPermissionBtnColor(
            ContextCompat.getColor(
                mContext,
                R.color.colorPrimary
            )
        )
        requireView().findViewById<LoadingView>(R.id.loading_view).setPermissionBtnBorderColor(
            ContextCompat.getColor(
                mContext,
                R.color.colorPrimary
            )
        )
        // With storage access already granted, the list loads directly. Otherwise access is
        // requested, and the list loads only from the granted callback.
        requireView().findViewById<LoadingView>(R.id.loading_view).setPermissionBtnClickListener {
            if (XXPermissions.isGranted(mActivity, Permission.MANAGE_EXTERNAL_STORAGE)) {
                loadData()
            } else {
                MyPermissionsUtils.requestPermissions(
                    activity,
                    getString(R.string.permission_storage),
                    MyPermissionsUtils.HavePermissionListener { loadData() },
                    Permission.MANAGE_EXTERNAL_STORAGE
                )
            }
        }

        requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_delete).setOnClickListener {
            QMUIDialog.MessageDialogBuilder(mContext)
                .setMessage("确定删除选中的${mAdapter.pickerSize()}个视频吗？")
                .addAction("取消") { dialog, _ -> dialog.dismiss() }
                .addAction("确定") { dialog, _ ->
                    dialog.dismiss()
                    requireView().findViewById<LinearLayout>(R.id.ll_album_op).visibility =
                        View.GONE
                    // lifecycleScope runs this block on the main thread, so the deletes run there
                    // and the job is cancelled if the lifecycle is destroyed.
                    lifecycleScope.launch {
                        showLoadingC("")
                        // Each picked path is removed from disk, then from mData under its lock,
                        // then from the adapter, so the visible list and mData stay in step.
                        mAdapter.pickerData().forEach {
                            FileUtils.deleteFile(it)
                            synchronized(mData) { mData.remove(it) }
                            mAdapter.remove(it)
                        }
                        hideLoading()
                        // Leaving picker mode after the batch clears the selection state held by
                        // the adapter.
                        cancelPicker()
                    }
                }
                .show()
        }

    }

    override fun onResume() {
        super.onResume()
        // The album is rescanned on every resume, so files added or removed elsewhere show up.
        // Without access, the permission prompt is shown instead.
        if (XXPermissions.isGranted(mActivity, Permission.MANAGE_EXTERNAL_STORAGE)) {
            requireView().findViewById<LoadingView>(R.id.loading_view).showLoading()
            loadData()
        } else {
            requireView().findViewById<LoadingView>(R.id.loading_view).showPermission()
        }

    }

    /**
     * Runs on return from the system permission screen. It loads only if access is now granted and
     * otherwise leaves the current view unchanged.
     */
    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        if (XXPermissions.isGranted(mActivity, Permission.MANAGE_EXTERNAL_STORAGE)) {
            requireView().findViewById<LoadingView>(R.id.loading_view).showLoading()
            loadData()
        }

    }

    internal fun loadData() {
        // The background scan clears mData and refills it holding mData's lock, so two loads at
        // once still list each file once.
        thread {
            val path = App.getContext().privateVedioPath
            synchronized(mData) {
                mData.clear()
                val ss = File(path).list()
                ss?.let {
                    for (name in ss) {
                        if (name.endsWith(".p")) {
                            mData.add("$path/$name")
                        }
                    }
                }
                orderData()
            }
            activity?.runOnUiThread {
                // Both view and the loading view are looked up null-safely, so a destroyed view
                // hierarchy skips the update without throwing.
                view?.findViewById<LoadingView>(R.id.loading_view)?.hide()
                val data = java.util.ArrayList<String>()
                data.add("")
                synchronized(mData) { data.addAll(mData) }
                mAdapter.setNewInstance(data)
            }

        }
    }

    /**
     * Sorts mData in place and expects the caller to hold mData's lock. Lists of zero or one entry
     * are left alone. The comparators read file metadata on every comparison.
     */
    internal fun orderData() {
        if (mOrderType == 1) {
            if (mData.size > 1) {
                // Type 1 sorts newest first: b is compared against a, which reverses the order.
                // An empty or missing path counts as time 0, so it sorts last.
                mData.sortWith { a, b ->
                    (if (!b.isNullOrEmpty() && File(b).exists()) File(b).lastModified() else 0L).compareTo(
                        if (!a.isNullOrEmpty() && File(a).exists()) File(a).lastModified() else 0L
                    )
                }
            }

        } else if (mOrderType == 2) {
            if (mData.size > 1) {
                // Type 2 compares a against b in ascending time, so the oldest comes first and
                // missing files, at time 0, come before all others.
                mData.sortWith { a, b ->
                    (if (!a.isNullOrEmpty() && File(a).exists()) File(a).lastModified() else 0L).compareTo(
                        if (!b.isNullOrEmpty() && File(b).exists()) File(b).lastModified() else 0L
                    )
                }
            }
        } else if (mOrderType == 3) {
            if (mData.size > 1) {
                // Type 3 sorts smallest first; a missing or empty path counts as length 0 and
                // sorts first.
                mData.sortWith { a, b ->
                    (if (!a.isNullOrEmpty() && File(a).exists()) File(a).length() else 0L).compareTo(
                        if (!b.isNullOrEmpty() && File(b).exists()) File(b).length() else 0L
                    )
                }
            }
        } else if (mOrderType == 4) {
            if (mData.size > 1) {
                // Type 4 sorts largest first, because b is compared against a.
                mData.sortWith { a, b ->
                    (if (!b.isNullOrEmpty() && File(b).exists()) File(b).length() else 0L).compareTo(
                        if (!a.isNullOrEmpty() && File(a).exists()) File(a).length() else 0L
                    )
                }
            }
        }
    }

    private fun orderData(type: Int) {
        // Picking the current mode does nothing, so repeating a sort event triggers no re-sort or
        // adapter refresh. Example: event type 5 calls orderData(3), mOrderType becomes 3, and the
        // list is re-sorted by ascending size.
        if (mOrderType == type) return
        // The new mode is stored on the caller's thread before the worker sorts. A later loadData
        // therefore sorts with it too.
        mOrderType = type
        thread {
            synchronized(mData) { orderData() }
            activity?.runOnUiThread {
                val data = java.util.ArrayList<String>()
                data.add("")
                synchronized(mData) { data.addAll(mData) }
                mAdapter.setNewInstance(data)
            }
        }
    }

    override fun fragmentAdClose() {
        super.fragmentAdClose()
        requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_share).post {
            // Posting to the button's view runs the launch on the main thread after pending UI
            // work. The picker is limited to at most 50 videos.
            mPickerImg.launch(App.getContext().getMediaPickerParameter().max(50).video())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_vedio
    }

    fun getDataSize() : Int{
        // The count includes the add tile, so an empty album reports 1.
        return mAdapter.itemCount
    }

    internal fun movePrivate(item: String) {
        lifecycleScope.launch {
            //首先想办法拷贝出去
            showLoadingC("正在移出")
            try {
                // The public name is the text between the last "/" and the last ".", which strips
                // the ".p" suffix. For example, ".../clip.mp4.p" becomes
                // "<getVideoPath()>/clip.mp4".
                val path = App.getContext().getVideoPath() + "/" + item.substring(
                    item.lastIndexOf("/") + 1,
                    item.lastIndexOf(".")
                )
                // The video is deleted only after the copy succeeds; a failed copy goes to the
                // catch block and the video stays.
                if (!FileUtils.copyFile(item, path)) throw java.io.IOException("copy failed: $path")
                FileUtils.deleteFile(item)
                // A media scan is requested so the restored video appears in the system gallery.
                MediaUtils.refreshSystemMedia(mContext, path)
                hideLoading()
                // mData and the adapter are updated only after the copy and delete have run, so
                // the item disappears only on the success path.
                synchronized(mData) { mData.remove(item) }
                mAdapter.remove(item)
                showSuccessTip(requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_share), "移出成功")

            } catch (e: java.lang.Exception) {
                // Any exception, including the thrown copy failure or a bad substring range, ends
                // here and leaves the private file in place.
                e.printStackTrace()
                hideLoading()
                showSuccessTip(requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_share), "移出失败，请联系客服解决")

            }
        }
    }

    internal fun deletePrivate(item: String) {
        QMUIDialog.MessageDialogBuilder(mContext)
            .setMessage("确定删除？")
            .addAction("取消") { dialog, _ -> dialog.dismiss() }
            .addAction("确定") { dialog, _ ->
                dialog.dismiss()
                // The file is deleted, then removed from mData and the adapter once the user
                // confirms; cancelling changes nothing.
                FileUtils.deleteFile(item)
                synchronized(mData) { mData.remove(item) }
                mAdapter.remove(item)
                showSuccessTip(requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_share), "删除成功")
            }
            .show()
    }

    override fun onItemClick(position: Int) {
        // Tapping the add tile opens the picker through fragmentAdClose().
        if (position == 0) {
            fragmentAdClose()
        } else {
            // Other items open the preview titled with the stored file name, which still ends in
            // ".p".
            PreviewVideoActivity.show(
                mActivity,
                MediaPickerPreviewParameter().path(mAdapter.getItem(position)).title(
                    File(
                        mAdapter.getItem(
                            position
                        )
                    ).name
                )
            )
        }
    }

    override fun onPickerDataChange(size: Int) {
        // The operation bar is visible only while at least one item is picked.
        requireView().findViewById<LinearLayout>(R.id.ll_album_op).visibility =
            if (size > 0) View.VISIBLE else View.GONE
    }

    internal fun cancelPicker() {
        mAdapter.updatePicker(false)
    }

    /**
     * Delivered on the main thread. A null event or an unknown type matches no branch and is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun fraRefsh(event: RefshEvent?) {
        when (event?.type) {
            // Types 0 to 2 enter picker mode, pick all, and leave picker mode; types 3 to 6 map to
            // sort modes 1 to 4; type 7 opens the picker.
            0 -> mAdapter.updatePicker(true)
            1 -> mAdapter.pickerAll()
            2 -> mAdapter.updatePicker(false)
            3 -> orderData(1)
            4 -> orderData(2)
            5 -> orderData(3)
            6 -> orderData(4)
            7 -> fragmentAdClose()
        }
    }
}
