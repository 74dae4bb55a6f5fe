/*
 * Shows local media of one kind (pictures, videos or audio, chosen by the "type" extra) and lets
 * the user copy, move, delete or inspect a single item. init sets up the list and click handling.
 * It then either shows a storage-permission prompt or calls loadData, which runs one of three
 * loaders that fill the adapter through a callback. Tapping an action button stores the item in
 * model and the button in mview before starting a video ad, and adCloseCallBack reads both fields
 * to run the action. Copy and move open SelectActivity and take the destination folder from its
 * "movePath" result extra.
 */
package com.torteren.replacement.assistant.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.torteren.replacement.assistant.R
import com.torteren.replacement.assistant.ad.AdActivity
import com.torteren.replacement.assistant.adapter.YpAdapter
import com.torteren.replacement.assistant.view.DetailsDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.quexin.pickmedialib.FileUtils
import com.quexin.pickmedialib.MediaModel
import com.quexin.pickmedialib.MediaUtils
import com.quexin.pickmedialib.permissions.MyPermissionsUtils
import kotlinx.android.synthetic.main.activity_ypactivity.*
import java.io.File

class YPActivity: AdActivity() {
    /**
     * Starts empty and is filled by the loaders; its pos field marks the checked row, with -1
     * meaning no row is checked.
     */
    var mAdapter = YpAdapter(ArrayList())
    override fun init() {
        // The title is used both for the top bar and inside the empty-state message shown when
        // storage access is missing.
        var title = intent.getStringExtra("title")

        topBar.setTitle(title)
        topBar.addLeftBackImageButton().setOnClickListener { onBackPressed() }
        recycler_mine.layoutManager = LinearLayoutManager(activity)
        recycler_mine.adapter = mAdapter
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
        // Only these five child views report clicks. The check icon toggles selection, and the
        // other four actions run only after the ad closes.
        mAdapter.addChildClickViewIds(R.id.qtv1, R.id.qtv3, R.id.qtv4, R.id.qtv5, R.id.iv_item_home_file_check)
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if (view.id == R.id.iv_item_home_file_check) {
                    // Tapping the checked row again clears the selection. With pos 2, tapping row
                    // 2 sets -1, while tapping row 4 sets 4.
                    if (mAdapter.pos == position) {
                        mAdapter.pos = -1
                    } else {
                        mAdapter.pos = position
                    }
                } else {
                    // Both fields must be set before showVideoAd, because adCloseCallBack reads
                    // them once the ad is closed.
                    model = mAdapter.getItem(position)
                    mview = view
                    showVideoAd()
                }
            }
        })
        // Loading goes ahead if either permission is granted, so the prompt appears only when both
        // are missing.
        if (!XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)
            && !XXPermissions.isGranted(this, Permission.WRITE_EXTERNAL_STORAGE)
        ) {
            empty_picker_media.show(
                false,
                "未授予访问存储权限，无法访问本地" + title + "！", "",
                "去授权", View.OnClickListener {
                    // Only MANAGE_EXTERNAL_STORAGE is requested here, and the list is loaded from
                    // the havePermission callback.
                    MyPermissionsUtils.requestPermissions(activity,
                        getString(R.string.permission_storage),
                        object : MyPermissionsUtils.HavePermissionListener {
                            override fun havePermission() {
                                loadData()
                            }
                        }, Permission.MANAGE_EXTERNAL_STORAGE)
                })
        } else {
            loadData()
        }
    }
    /**
     * Holds the clicked action button until the ad closes; it is reset to null after each
     * dispatch.
     */
    var mview: View? = null
    /**
     * Set only by action clicks, before the ad is shown; reading it earlier would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var model: MediaModel

    // Runs the action of the clicked item once the ad has been closed
    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // Posting to topBar runs the action on the main thread after the current callback returns,
        // and it also clears the checked row.
        topBar.post{
            mAdapter.pos = -1
            val intent = Intent(activity, SelectActivity::class.java)
            when (mview?.id) {
                R.id.qtv1 -> {
                    // The result callback builds the target path as the chosen folder plus the
                    // item name. For example, /sdcard/A and b.jpg give /sdcard/A/b.jpg.
                    val registerForActivityResult = activityResultRegistry.register("copy",
                        ActivityResultContracts.StartActivityForResult()
                    ){
                        if (it.resultCode == Activity.RESULT_OK) {
                            it.data?.let {
                                var destdir = it.getStringExtra("movePath")
                                // A missing or empty movePath shows an error toast and copies
                                // nothing.
                                if (TextUtils.isEmpty(destdir)){
                                    Toast.makeText(activity,"选择目录有误！",Toast.LENGTH_LONG).show()
                                }else {
                                    destdir += "/${model.name}"
                                    // Plain files go through copyFile and anything else through
                                    // copyFolder; the returned boolean picks the success or
                                    // failure toast.
                                    val copied = if (File(model.path).isFile){
                                        FileUtils.copyFile(File(model.path).absolutePath,destdir)
                                    }        else {
                                        FileUtils.copyFolder(File(model.path).absolutePath,destdir)
                                    }
                                    if (copied) {
                                        Toast.makeText(activity,"copy成功！",Toast.LENGTH_LONG).show()
                                    } else {
                                        Toast.makeText(activity,"copy失败！",Toast.LENGTH_LONG).show()
                                    }
                                }
                            }
                        } else {
                            // Any result other than RESULT_OK, including leaving the picker with
                            // back, is reported as a cancelled operation.
                            Toast.makeText(activity, "您取消了操作！", Toast.LENGTH_LONG).show()
                        }
                    }
                    registerForActivityResult.launch(intent)
                }
                R.id.qtv3 -> {
                    // Uses the same destination rule as copy: the chosen folder plus "/" and the
                    // item name.
                    val registerForActivityResult = activityResultRegistry.register("move",
                        ActivityResultContracts.StartActivityForResult()
                    ){
                        if (it.resultCode == Activity.RESULT_OK) {
                            it.data?.let {
                                var destdir = it.getStringExtra("movePath")
                                if (TextUtils.isEmpty(destdir)){
                                    Toast.makeText(activity,"选择目录有误！",Toast.LENGTH_LONG).show()
                                }else {
                                    destdir += "/${model.name}"
                                    // The row is removed from the list only when moveFile reports
                                    // success, so a failed move leaves the list unchanged.
                                    if (FileUtils.moveFile(File(model.path), destdir)){
                                        mAdapter.remove(model)
                                        Toast.makeText(activity,"移动成功！",Toast.LENGTH_LONG).show()
                                    }else{
                                        Toast.makeText(activity,"移动失败！",Toast.LENGTH_LONG).show()
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(activity, "您取消了操作！", Toast.LENGTH_LONG).show()
                        }
                    }
                    registerForActivityResult.launch(intent)
                }
                R.id.qtv4 -> {
                    // Deletion runs only from the confirm action; the cancel action just dismisses
                    // the dialog.
                    deleteFileOrDirDialog(QMUIDialogAction.ActionListener{dialog,index->
                        dialog.dismiss()
                        // Files go to delFile1 and folders to deleteDirectory, and the row is
                        // dropped only on a true result.
                        val deleted = if (File(model.path!!).isFile) {
                            FileUtils.delFile1(File(model.path!!).absolutePath)
                        } else {
                            FileUtils.deleteDirectory(File(model.path!!).absolutePath)
                        }
                        if (deleted){
                            Toast.makeText(activity,"删除成功！",Toast.LENGTH_LONG).show()
                            mAdapter.remove(model)
                        }else{
                            Toast.makeText(activity,"删除失败！",Toast.LENGTH_LONG).show()
                        }
                    })
                }
                R.id.qtv5 -> {
                    // The model is assigned before show so the dialog has an item to describe.
                    val detailsDialog = DetailsDialog(activity)
                    detailsDialog.model = model
                    detailsDialog.show()
                }
            }
            // The result callbacks and the delete listener read model, not mview, so clearing
            // mview here does not affect them.
            mview = null
        }
    }

    /**
     * Builds a two-button confirmation; only the confirm button runs the listener passed in.
     */
    internal fun deleteFileOrDirDialog(listener: QMUIDialogAction.ActionListener) {
        QMUIDialog.MessageDialogBuilder(activity)
            .setMessage("确定删除选中文件或文件夹（包含文件夹里的内容）吗？")
            .addAction("取消", QMUIDialogAction.ActionListener{ dialog, index -> dialog.dismiss() })
            .addAction("确定", listener).show()
    }

    internal fun loadData() {
        // Hides the permission prompt, since this is reached only once storage access is
        // available.
        empty_picker_media.hide()
        // A missing extra defaults to 1 (pictures). Any value outside 1 to 3 still sets the
        // adapter type but loads nothing.
        val type = intent.getIntExtra("type", 1)
        mAdapter.setType(type)
        when (type) {
            1 -> loadpic()
            2 -> loadsp()
            3 -> loadyp()
        }
    }

    private fun loadyp() {
        // The loading indicator stays up until the callback replaces the whole list through
        // setNewInstance.
        showLoading("加载中")
        MediaUtils.loadAudios(this,
            object : MediaUtils.LoadMediaCallback {
                override fun callback(mediaModels: java.util.ArrayList<MediaModel>) {
                    mAdapter.setNewInstance(mediaModels)
                    hideLoading()
                }
            })
    }

    private fun loadsp() {
        // Works the same way as loadyp but queries videos.
        showLoading("加载中")
        MediaUtils.loadVideos(this,
            object : MediaUtils.LoadMediaCallback {
                override fun callback(mediaModels: java.util.ArrayList<MediaModel>) {
                    mAdapter.setNewInstance(mediaModels)
                    hideLoading()
                }
            })
    }

    private fun loadpic() {
        // Works the same way as loadyp but queries pictures.
        showLoading("加载中")
        MediaUtils.loadPictures(this,
            object : MediaUtils.LoadMediaCallback {
                override fun callback(mediaModels: ArrayList<MediaModel>) {
                    mAdapter.setNewInstance(mediaModels)
                    hideLoading()
                }
            })
    }

    /**
     * This layout supplies the topBar, recycler_mine, both banner views and empty_picker_media
     * used above.
     */
    override fun getContentViewId(): Int {
        return R.layout.activity_ypactivity
    }
}
