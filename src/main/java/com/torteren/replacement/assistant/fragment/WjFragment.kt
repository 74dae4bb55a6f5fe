/*
 * Lists the files of one category in a RecyclerView and lets the user copy, move, delete or view
 * details of an entry. Loading runs on a background thread and hands the list to the adapter on
 * the UI thread. Tapping an action icon stores the entry in model and the tapped view in mview,
 * then shows a video ad. fragmentAdClose later reads mview's id to choose the action and then
 * clears mview. Copy and move open SelectActivity and read the target directory from the returned
 * movePath extra.
 */
package com.torteren.replacement.assistant.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torteren.replacement.assistant.App
import com.torteren.replacement.assistant.R
import com.torteren.replacement.assistant.activity.SelectActivity
import com.torteren.replacement.assistant.ad.AdFragment
import com.torteren.replacement.assistant.adapter.WjAdapter
import com.torteren.replacement.assistant.entity.FileBean
import com.torteren.replacement.assistant.util.FileManager
import com.torteren.replacement.assistant.view.DetailsDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.quexin.pickmedialib.FileUtils
import java.io.File
import kotlin.concurrent.thread

/**
 * A pos of 0 loads getFilesByType(0); any other value is passed to getFilesByTypejt. pos is kept in
 * the saved state, so a page that the system makes again keeps it.
 */
class WjFragment(var pos: Int = 0) : AdFragment() {
    /**
     * Tapped child view of the last action click; its id picks the action in fragmentAdClose, and
     * it is nulled there so a later call without a new click does nothing.
     */
    var mview: View? = null
    /**
     * mAdapter.pos is the checked row index, and -1 means no row is checked.
     */
    var mAdapter = WjAdapter(arrayListOf())
    /**
     * Replaced as a whole by loadFiles on the worker thread and handed to the adapter with
     * setNewInstance.
     */
    var list = arrayListOf<FileBean>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_wj
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no saved state the constructor value stays, and a bundle missing the key also falls
        // back to it.
        pos = savedInstanceState?.getInt("pos", pos) ?: pos
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("pos", pos)
    }

    override fun initKotlinWidget() {

        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager =
            LinearLayoutManager(mActivity)

        requireView().findViewById<RecyclerView>(R.id.rv).adapter = mAdapter


        // Called after the adapter is attached, so the new list and empty view go to the adapter
        // the RecyclerView shows.
        loadFiles()

        mAdapter.addChildClickViewIds(
            R.id.qtv1,
            R.id.qtv3,
            R.id.qtv4,
            R.id.qtv5,
            R.id.iv_item_home_file_check
        )
        // The check icon toggles one checked row: tapping the checked row clears it to -1, tapping
        // another moves the check, e.g. pos 2 then tapping row 2 gives -1. Every other listed view
        // starts an action through the ad.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_item_home_file_check) {
                if (mAdapter.pos == position) {
                    mAdapter.pos = -1
                } else {
                    mAdapter.pos = position
                }
            } else {
                model = mAdapter.getItem(position)
                mview = view
                showVideoAd()
            }
        }
    }

    /**
     * Shows a loading indicator, scans on a plain thread to keep file access off the UI thread,
     * then on the UI thread installs the list, sets the empty layout and hides the indicator.
     */
    private fun loadFiles() {
        showLoading("加载中")
        thread {
            if (pos != 0) {

                list =
                    FileManager.getInstance(App.getContext()).getFilesByTypejt(pos) as ArrayList<FileBean>
            } else {
                list =
                    FileManager.getInstance(App.getContext()).getFilesByType(0) as ArrayList<FileBean>
            }
            // If the fragment has no activity by then, the whole UI update is skipped.
            activity?.runOnUiThread {
                mAdapter.setNewInstance(list)
                mAdapter.setEmptyView(R.layout.enptyview)
                hideLoading()

            }
        }
    }

    /**
     * Entry the pending action works on; set by the child click before the ad and read by both
     * launchers and the delete listener. Being lateinit, reading it before any action click
     * throws.
     */
    lateinit var model: FileBean

    // Registered with the fragment, before it is created, as AndroidX requires; launched from
    // fragmentAdClose.
    private val copyLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->

        if (result.resultCode == Activity.RESULT_OK) {
            if (result.data != null) {
                val data = result.data!!.getStringExtra("movePath")
                // A null or empty movePath ends the callback with an error toast and no copy.
                if (TextUtils.isEmpty(data)) {
                    Toast.makeText(
                        getActivity(),
                        "选择目录有误！",
                        Toast.LENGTH_LONG
                    ).show()
                    return@registerForActivityResult
                }
                // The target keeps the entry's name inside the chosen directory, e.g. movePath
                // /sdcard/A and name b.txt give /sdcard/A/b.txt.
                val path = "$data/${model.name}"
                var copied = false
                // Anything that is not a regular file, including a path that no longer exists,
                // goes to the folder copy.
                if (File(model.path).isFile) {
                    //复制文件
                    copied = FileUtils.copyFile(
                        File(model.path).absolutePath,
                        path
                    )
                } else {
                    //复制文件夹
                    copied = FileUtils.copyFolder(
                        File(model.path).absolutePath,
                        path
                    )
                }

                if (copied) {
                    Toast.makeText(
                        getActivity(),
                        "copy成功！",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    Toast.makeText(
                        getActivity(),
                        "copy失败！",
                        Toast.LENGTH_LONG
                    ).show()
                }

            }
        } else {
            // Any result other than RESULT_OK is reported as cancelled; an OK result with no
            // Intent shows nothing.
            Toast.makeText(
                getActivity(),
                "您取消了操作！",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Same flow as copyLauncher, but moves the entry and, only on success, removes it from the
     * adapter so the list matches the disk.
     */
    private val moveLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->

        if (result.resultCode == Activity.RESULT_OK) {
            if (result.data != null) {
                val data = result.data!!.getStringExtra("movePath")
                if (TextUtils.isEmpty(data)) {
                    Toast.makeText(
                        getActivity(),
                        "选择目录有误！",
                        Toast.LENGTH_LONG
                    ).show()
                    return@registerForActivityResult
                }
                val path = "$data/${model.name}"
                if (FileUtils.moveFile(File(model.path), path)) {
                    mAdapter.remove(model)
                    Toast.makeText(
                        getActivity(),
                        "移动成功！",
                        Toast.LENGTH_LONG
                    ).show()

                } else {
                    Toast.makeText(
                        getActivity(),
                        "移动失败！",
                        Toast.LENGTH_LONG
                    ).show()
                }

            }
        } else {
            Toast.makeText(
                getActivity(),
                "您取消了操作！",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * The check mark is cleared on every call, before the stored view's id selects copy, move,
     * delete or details.
     */
    override fun fragmentAdClose() {
        super.fragmentAdClose()
        mAdapter.pos = -1
        if (mview != null) {
            when (mview!!.id) {
                R.id.qtv1 -> {
                    copyLauncher.launch(Intent(getActivity(), SelectActivity::class.java))


                }
                R.id.qtv3 -> {
                    moveLauncher.launch(Intent(getActivity(), SelectActivity::class.java))


                }
                R.id.qtv4 -> {
                    // Delete asks first; the file or folder is removed only on the confirm action,
                    // and its row leaves the list only when deletion reports success.
                    deleteFileOrDirDialog(
                        QMUIDialogAction.ActionListener { dialog, index ->
                            dialog.dismiss()
                            var deleted = false
                            if (File(model.path).isFile) {
                                //删除文件
                                deleted = FileUtils.delFile1(
                                    File(model.path).absolutePath
                                )
                            } else {
                                //删除文件夹
                                deleted = FileUtils.deleteDirectory(
                                    File(model.path).absolutePath
                                )
                            }

                            if (deleted) {
                                Toast.makeText(
                                    getActivity(),
                                    "删除成功！",
                                    Toast.LENGTH_LONG
                                ).show()
                                mAdapter.remove(model)
                            } else {
                                Toast.makeText(
                                    getActivity(),
                                    "删除失败！",
                                    Toast.LENGTH_LONG
                                ).show()
                            }

                        }
                    )
                }
                // Details need no confirmation and open straight away for model.
                R.id.qtv5 -> {
                    var dialog = DetailsDialog(
                        getActivity()
                    )
                    dialog.setFileBean(model)
                    dialog.show()
                }
            }
        }
        // Cleared on every path, so a further call does not repeat the action.
        mview = null
    }

    /**
     * The cancel action only dismisses; the confirm action runs listener, which must dismiss the
     * dialog itself, as the delete listener does first.
     */
    private fun deleteFileOrDirDialog(listener: QMUIDialogAction.ActionListener) {
        QMUIDialog.MessageDialogBuilder(
            getActivity()
        )
            .setMessage("确定删除选中文件或文件夹（包含文件夹里的内容）吗？")
            .addAction("取消") { dialog: QMUIDialog, _: Int -> dialog.dismiss() }
            .addAction("确定", listener)
            .show()
    }
}
