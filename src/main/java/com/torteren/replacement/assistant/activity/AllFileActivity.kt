/*
 * Browses external storage as a list of files and folders, with actions to enter and leave
 * folders, sort, rename, change a suffix, share, delete, zip a selection and unzip .zip archives.
 * loadFiles must run first: it sets the lateinit mCurrentFile and adapter, and the files getter
 * lists whatever mCurrentFile points to, so every navigation step assigns mCurrentFile and then
 * reloads from files. mPositions is a stack of clicked positions that onBack pops to restore
 * scrolling. Compression is split in two: the click only stores the selection in adCheckModels and
 * calls showVideoAd, and the zipping itself happens in adCloseCallBack on a worker thread, which
 * reports back through handler.
 */
package com.torteren.replacement.assistant.activity

import android.os.Environment
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.torteren.replacement.assistant.R
import com.torteren.replacement.assistant.ad.AdActivity
import com.torteren.replacement.assistant.adapter.HomeFileAdapter
import com.torteren.replacement.assistant.entity.HomeFileModel
import com.torteren.replacement.assistant.util.DecompressionUtils
import com.torteren.replacement.assistant.util.FileUtils
import com.torteren.replacement.assistant.util.OpenFileUtil
import com.torteren.replacement.assistant.util.Utils
import com.quexin.pickmedialib.permissions.MyPermissionsUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialog.EditTextDialogBuilder
import com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener

import java.io.File
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.LinkedList
import java.util.Locale

class AllFileActivity : AdActivity() {
    /**
     * Root of the browser: the first folder shown and the level at which onBack stops climbing.
     */
    private val absolutePath: String = Environment.getExternalStorageDirectory().absolutePath
    /**
     * Dates are formatted to the day, so string comparison in sort mode 3 is chronological but
     * treats entries from the same day as equal.
     */
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    /**
     * Stack of adapter positions pushed when entering a folder; onBack pops the last one so the
     * list scrolls back to the folder just left.
     */
    private val mPositions = LinkedList<Int>()
    /**
     * Selection mode flag, flipped only by the tv_home_check click handler; onBack and the
     * compress and delete flows leave the mode by clicking that view rather than by writing the
     * flag.
     */
    private var isChecked = false
    /**
     * Sort key: 1 is name, 2 is flag and 3 is date; any other value falls back to name.
     */
    private var sort = 1
    /**
     * Both lateinit fields are assigned only in loadFiles; reading them earlier, for example in
     * onBack or handler, throws UninitializedPropertyAccessException.
     */
    internal lateinit var mCurrentFile: File
    internal lateinit var adapter: HomeFileAdapter
    /**
     * Shows the root path and loads at once if either storage permission is granted; otherwise the
     * list stays unloaded until the empty view is tapped and permission is given.
     */
    override fun init() {
        val tvPath = findViewById<TextView>(R.id.tv_home_folder)
        tvPath.text = absolutePath
        findViewById<TextView>(R.id.tv_home_empty).setOnClickListener {
            // A request is made only when both permissions are missing; holding either one goes
            // straight to loadFiles.
            if (!XXPermissions.isGranted(
                    mContext, Permission.MANAGE_EXTERNAL_STORAGE
                ) && !XXPermissions.isGranted(
                    mContext, Permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                MyPermissionsUtils
                    .requestPermissions(
                        activity, "读取手机文件", object : MyPermissionsUtils.HavePermissionListener {
                            override fun havePermission() {
                                loadFiles()
                            }
                        }, Permission.MANAGE_EXTERNAL_STORAGE
                    )
            } else {
                loadFiles()
            }
        }
        if (XXPermissions.isGranted(
                mContext, Permission.MANAGE_EXTERNAL_STORAGE
            ) || XXPermissions.isGranted(
                mContext, Permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            loadFiles()
        }
    }

    /**
     * A copy of the selection taken when compress is clicked, so adCloseCallBack still has the
     * chosen entries after the ad.
     */
    internal var adCheckModels: MutableList<HomeFileModel> = ArrayList()
    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // Posting to the title view runs the work on the main thread after the current UI pass, so
        // the loading view can be shown before the thread starts.
        findViewById<RelativeLayout>(R.id.rl_home_title).post {
            showLoading("正在压缩")
            // Zipping runs off the main thread; the Boolean result travels back through handler,
            // because toasts and adapter updates must happen on the main thread.
            Thread {
                val files: MutableList<File> = ArrayList()
                for (model in adCheckModels) {
                    files.add(model.file)
                }
                // The archive gets a random name and is written into the folder that mCurrentFile
                // names when this line runs.
                val fileName = FileUtils.getRandomFileName() + ".zip"
                val outputFile = File(mCurrentFile.absolutePath + "/" + fileName)
                val result = DecompressionUtils.zipFiles(files, outputFile)
                val msg = handler.obtainMessage()
                msg.obj = result
                // what is set, but the handler callback ignores it and only casts obj to Boolean.
                msg.what = 10
                handler.sendMessage(msg)
            }.start()
            // Compress sits in the op bar, which the check toggle shows only while selecting, so
            // this click turns selection mode off.
            findViewById<TextView>(R.id.tv_home_check).callOnClick()
        }
    }

    /**
     * Resets to the root, clears the scroll stack, builds a new adapter with a new listener and
     * attaches it; initClickListener then sets the header listeners again, replacing any set
     * before.
     */
    internal fun loadFiles() {
        mCurrentFile = File(absolutePath)
        findViewById<TextView>(R.id.tv_home_folder).text = absolutePath
        mPositions.clear()
        adapter = HomeFileAdapter(files)
        adapter.setListener(object : HomeFileAdapter.Listener {
            override fun onItemLongClick(model: HomeFileModel, position: Int) {
                itemOpPopup(model, position)
            }

            override fun onItemClick(model: HomeFileModel, position: Int) {
                // getItemModel gives folders flag 0; any other flag is treated as a file.
                if (model.flag == 0) {
                    // The position is pushed before navigating so onBack can scroll back to this
                    // row.
                    mPositions.addLast(position)
                    val tvPath = findViewById<TextView>(R.id.tv_home_folder)
                    // trimIndent drops the blank first and last lines and the shared tab indent,
                    // leaving two lines: a back prompt and the folder path.
                    tvPath.text = """
	返回上一级
	${model.folderPath}
	""".trimIndent()
                    mCurrentFile = model.file
                    // files reads mCurrentFile, so the assignment above must come first.
                    adapter.setList(files)
                    if (adapter.itemCount > 0) findViewById<RecyclerView>(R.id.recycler_home).scrollToPosition(
                        0
                    )
                    // isEmpty is read only for its side effect of showing or hiding the empty
                    // view.
                    isEmpty
                } else {
                    openFile(model)
                }
            }
        })
        val layoutManager = LinearLayoutManager(activity)
        findViewById<RecyclerView>(R.id.recycler_home).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recycler_home).adapter = adapter
        isEmpty
        initClickListener()
    }

    /**
     * Reads the disk on every access, on the calling thread. Names starting with '.' and any entry
     * named exactly "Android" are skipped at every level, not only at the root. A folder that is
     * missing, is not a directory or cannot be listed yields an empty list.
     */
    internal val files: List<HomeFileModel>
        get() {
            val models: MutableList<HomeFileModel> = ArrayList()
            val files: Array<String>
            if (mCurrentFile.exists()) {
                if (mCurrentFile.isDirectory) {
                    // File.list() returns null when the folder cannot be read; in that case the
                    // empty list is returned unsorted.
                    files = if (mCurrentFile.list() != null) mCurrentFile.list()!! else return models
                    var itemFile: File
                    var path: String
                    for (itemName in files) {
                        if (itemName.startsWith(".") || "Android".equals(itemName)) continue
                        path = mCurrentFile.absolutePath + "/" + itemName
                        itemFile = File(path)
                        if (itemFile.exists()) {
                            models.add(getItemModel(itemName, itemFile))
                        }
                    }
                }
            }
            return sort(models)
        }

    /**
     * Files get their flag and icon from setFlagAndIcon; folders get flag 0, the folder icon and a
     * child count. The count comes from the raw list() and so includes hidden entries: a folder
     * holding ".nomedia" and "a.jpg" shows 2 items but lists 1 once opened.
     */
    private fun getItemModel(fileName: String, itemFile: File): HomeFileModel {
        val model = HomeFileModel()
        model.fileName = fileName
        model.file = itemFile
        model.folderPath = model.file.absolutePath
        model.time = simpleDateFormat.format(model.file.lastModified())
        if (model.file.isFile) {
            model.setFlagAndIcon()
        } else {
            model.count =
                if (model.file.list() == null) "0项" else model.file.list()!!.size.toString() + "项"
            model.flag = 0
            model.icon = R.mipmap.ic_file_folder
        }
        return model
    }

    /**
     * Sorts the given list in place and returns the same list. Collections.sort is stable, so
     * entries that compare equal under flag or date keep the order they already had.
     */
    internal fun sort(models: MutableList<HomeFileModel>): List<HomeFileModel> {
        Collections.sort(models) { model1, model2 ->
            val result: Int
            when (sort) {
                // Lowercasing with the default locale makes name order case-insensitive, for
                // example "b.txt" before "C.txt".
                1 -> result = model1.fileName.lowercase(Locale.getDefault())
                    .compareTo(model2.fileName.lowercase(Locale.getDefault()))
                // Groups entries by ascending flag value.
                2 -> result = model1.flag.compareTo(model2.flag)
                // Oldest first, comparing the day strings.
                3 -> result = model1.time.compareTo(model2.time)
                else -> result = model1.fileName.lowercase(Locale.getDefault())
                    .compareTo(model2.fileName.lowercase(Locale.getDefault()))
            }
            // Reduces the comparison result to -1, 0 or 1.
            if (result > 0) {
                return@sort 1
            } else if (result < 0) {
                return@sort -1
            }
            return@sort 0
        }
        return models
    }

    /**
     * A Unit property used as a refresh call: each read resets the empty view from the adapter's
     * current item count.
     */
    internal val isEmpty: Unit
        get() {
            findViewById<TextView>(R.id.tv_home_empty)
                .visibility =
                if (adapter.itemCount == 0) View.VISIBLE else View.GONE
            // The text is set only when the list is empty, because otherwise the view is hidden.
            if (adapter.itemCount == 0) findViewById<TextView>(R.id.tv_home_empty).text =
                "空文件夹！"
        }

    /**
     * Opens a popup of sort options that marks the current key; picking another key re-sorts the
     * rows already in the adapter without reading the disk again.
     */
    private fun sortPopup() {
        val sortView = LayoutInflater.from(activity).inflate(R.layout.popup_home_sort, null)
        // Focusable true lets a tap outside dismiss the popup.
        val sortPopup = PopupWindow(sortView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // The radio button is checked before the listener is attached, so showing the current
        // choice does not start a re-sort.
        when (sort) {
            1 -> sortView.findViewById<RadioGroup>(R.id.rg_sort).check(R.id.rb_sort_name)
            2 -> sortView.findViewById<RadioGroup>(R.id.rg_sort).check(R.id.rb_sort_type)
            3 -> sortView.findViewById<RadioGroup>(R.id.rg_sort).check(R.id.rb_sort_time)
        }
        sortView.findViewById<RadioGroup>(R.id.rg_sort)
            .setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
                when (checkedId) {
                    R.id.rb_sort_name -> sort = 1
                    R.id.rb_sort_type -> sort = 2
                    R.id.rb_sort_time -> sort = 3
                }
                sortPopup.dismiss()
                // Sorts adapter.data in place and hands it back to the adapter.
                val models = sort(adapter.data)
                adapter.setList(models)
                if (adapter.itemCount > 0) findViewById<RecyclerView>(R.id.recycler_home).scrollToPosition(
                    0
                )
            }
        // Offsets are given in dp and converted to pixels: 20 dp to the left and 10 dp down from
        // the sort icon.
        sortPopup.showAsDropDown(
            findViewById(R.id.iv_home_sort),
            -Utils.dp2px(activity, 20f),
            Utils.dp2px(activity, 10f)
        )
    }

    // Receives the zip result from the background thread and refreshes the list
    internal val handler = Handler(Handler.Callback { msg ->
        if (msg.obj as Boolean) {
            // Reloads the folder from disk so the new archive appears in its sorted place.
            adapter.setList(files)
            Toast.makeText(activity, "压缩成功！", Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(activity, "压缩失败！", Toast.LENGTH_LONG).show()
        }
        hideLoading()
        // Returning false leaves the message unhandled here, so Handler.handleMessage is called
        // after this callback.
        false
    })
    /**
     * One listener serves both compress and delete; it tells them apart by comparing the clicked
     * view with findViewById results.
     */
    private val opListener = View.OnClickListener { v: View? ->
        val models = adapter.checkModels
        // With nothing selected only a toast is shown and no other action is taken.
        if (models.size == 0) {
            Toast.makeText(activity, "您还未选择文件或文件夹！", Toast.LENGTH_LONG).show()
            return@OnClickListener
        }
        if (v === findViewById<View>(R.id.iv_home_file_compress)) {
            adCheckModels.clear()
            adCheckModels.addAll(models)
            // Compression continues in adCloseCallBack using adCheckModels.
            showVideoAd()
        } else if (v === findViewById<View>(R.id.iv_home_file_delete)) {
            deleteFileOrDirDialog(ActionListener { dialog, index ->
                dialog.dismiss()
                //判断文件或文件夹的类型
                showLoading("正在删除...")
                // Deletion runs synchronously in the dialog callback on the main thread. It stops
                // at the first failure: entries already deleted have left the adapter, and the
                // failed entry and all later ones stay.
                var del = true
                for (model in models) {
                    val itemFile = model.file
                    del =
                        if (itemFile.isFile) FileUtils.delFile(itemFile.absolutePath) else FileUtils.deleteDirectory(
                            itemFile.absolutePath
                        )
                    if (!del) break
                    adapter.remove(model)
                    isEmpty
                }
                // Selection mode is left only when every entry was deleted; after a partial
                // failure it stays on.
                if (del) {
                    Toast.makeText(activity, "删除成功！", Toast.LENGTH_LONG).show()
                    findViewById<TextView>(R.id.tv_home_check).callOnClick()
                } else
                    Toast.makeText(activity, "删除失败（部分或全部）！", Toast.LENGTH_LONG).show()
                hideLoading()
            })
        }
    }

    /**
     * Long-press menu for one row. position is the adapter index at the time of the long press and
     * is used by setData after a rename.
     */
    private fun itemOpPopup(model: HomeFileModel, position: Int) {
        val fileView = LayoutInflater.from(activity).inflate(R.layout.popup_home_item_op, null)
        val filePopup = PopupWindow(fileView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        val modifyListener = View.OnClickListener { v: View ->
            var name = ""
            var suffix = ""
            // Splits at the last dot. Because the test is indexName > 0, a leading-dot name such
            // as ".profile" counts as all name. "a.tar.gz" gives name "a.tar" and suffix "gz".
            // Folders are split too, so renaming "my.dir" keeps ".dir".
            val indexName = model.fileName.lastIndexOf(".")
            if (indexName > 0) {
                suffix = model.fileName.substring(indexName + 1)
                name = model.fileName.substring(0, indexName)
            } else {
                name = model.fileName
            }
            if (v === fileView.findViewById<View>(R.id.iv_file_update_name)) {
                val finalName = name
                modifyDialog("修改文件名", "请输入文件名", name, object : ModifyListener {
                    override fun onSure(dialog: QMUIDialog, name: String) {
                        // Only the base name is compared; an unchanged name returns without
                        // dismissing, so the dialog stays open.
                        if (name == finalName) {
                            Toast.makeText(activity, "没任何做修改！", Toast.LENGTH_LONG).show()
                            return
                        }
                        // The old suffix is added back: "photo.jpg" renamed to "pic" becomes
                        // "pic.jpg".
                        val modifyName = if (suffix.isEmpty()) name else name + "." + suffix
                        // A null result is treated as a failed rename; otherwise the returned File
                        // replaces the model's file.
                        val file = FileUtils.renameFile(
                            model.file.absolutePath, model.file.parent + "/" + modifyName
                        )
                        if (file != null) {
                            model.fileName = modifyName
                            model.file = file
                            // The row is updated first; the list is then re-sorted because the new
                            // name can change the order, and the row's new index is looked up so
                            // the list can scroll to it.
                            adapter.setData(position, model)
                            val models = sort(adapter.data)
                            adapter.setList(models)
                            val position = adapter.getItemPosition(model)
                            if (position >= 0) {
                                findViewById<RecyclerView>(R.id.recycler_home).scrollToPosition(
                                    position
                                )
                            }
                            Toast.makeText(activity, "修改成功！", Toast.LENGTH_LONG).show()
                        } else {
                            Toast.makeText(activity, "修改失败！", Toast.LENGTH_LONG).show()
                        }
                        dialog.dismiss()
                    }
                })
            } else if (v === fileView.findViewById<View>(R.id.iv_file_update_suffix)) {
                val finalName =
                    name
                val finalSuffix = suffix
                // Folders have no suffix to change, so only files open the dialog.
                if (!model.file.isFile) {
                    Toast.makeText(activity, "文件夹无后缀可修改！", Toast.LENGTH_LONG).show()
                } else {
                    modifyDialog("修改文件后缀(后缀修改可能导致文件不可用！)",
                        "请输入文件后缀",
                        suffix,
                        object : ModifyListener {
                            override fun onSure(dialog: QMUIDialog, name: String) {
                                if (name == finalSuffix) {
                                    Toast.makeText(activity, "没任何做修改！", Toast.LENGTH_LONG).show()
                                    return
                                }
                                // "a.txt" with the new suffix "md" becomes "a.md"; a file with no
                                // dot, such as "README", gets a dot added and becomes "README.md".
                                val modifyName = finalName + "." + name
                                val file = FileUtils.renameFile(
                                    model.file.absolutePath, model.file.parent + "/" + modifyName
                                )
                                if (file != null) {
                                    model.fileName = modifyName
                                    model.file = file
                                    adapter.setData(position, model)
                                    val models = sort(adapter.data)
                                    adapter.setList(models)
                                    val position = adapter.getItemPosition(model)
                                    if (position >= 0) {
                                        findViewById<RecyclerView>(R.id.recycler_home).scrollToPosition(
                                            position
                                        )
                                    }
                                    Toast.makeText(activity, "修改成功！", Toast.LENGTH_LONG).show()
                                } else {
                                    Toast.makeText(activity, "修改失败！", Toast.LENGTH_LONG).show()
                                }
                                dialog.dismiss()
                            }
                        })
                }
            }
            // The popup closes as soon as a dialog opens; the dialog callbacks keep their own
            // references to model and position.
            filePopup.dismiss()
        }
        // This local listener hides the field of the same name inside this method.
        val opListener = View.OnClickListener { v: View ->
            if (v === fileView.findViewById<View>(R.id.iv_file_share)) {
                val file = model.file
                FileUtils.shareFile(activity, file.absolutePath)
            } else if (v === fileView.findViewById<View>(R.id.iv_file_delete)) {
                // Single-entry delete; on failure the row stays in the list.
                deleteFileOrDirDialog(ActionListener { dialog, index ->
                    dialog.dismiss()
                    //判断文件或文件夹的类型
                    val itemFile = model.file
                    val del =
                        if (itemFile.isFile) FileUtils.delFile(itemFile.absolutePath) else FileUtils.deleteDirectory(
                            itemFile.absolutePath
                        )
                    if (del) {
                        Toast.makeText(activity, "删除成功！", Toast.LENGTH_LONG).show()
                        adapter.remove(model)
                        isEmpty
                    } else Toast.makeText(activity, "删除失败！", Toast.LENGTH_LONG).show()
                })
            }
            filePopup.dismiss()
        }
        fileView.findViewById<View>(R.id.iv_file_update_name).setOnClickListener(modifyListener)
        fileView.findViewById<View>(R.id.iv_file_update_suffix).setOnClickListener(modifyListener)
        fileView.findViewById<View>(R.id.iv_file_share).setOnClickListener(opListener)
        fileView.findViewById<View>(R.id.iv_file_delete).setOnClickListener(opListener)
        // The popup appears centered over the list.
        filePopup.showAtLocation(findViewById<View>(R.id.recycler_home), Gravity.CENTER, 0, 0)
    }

    private fun initClickListener() {
        // The title bar opens the sort popup.
        findViewById<RelativeLayout>(R.id.rl_home_title_).setOnClickListener { v: View? -> sortPopup() }
        // The folder label acts as a back button through onBack.
        findViewById<TextView>(R.id.tv_home_folder).setOnClickListener { v: View? -> onBack() }
        // The back icon closes the activity no matter how deep the user has gone.
        findViewById<ImageView>(R.id.tv_home_back).setOnClickListener { v: View? -> finish() }
        // Toggles selection mode: shows or hides the op bar, swaps the label and passes the mode
        // to the adapter.
        findViewById<TextView>(R.id.tv_home_check).setOnClickListener { v: View? ->
            if (isChecked) {
                findViewById<View>(R.id.ll_home_file_op).visibility = View.GONE
                findViewById<TextView>(R.id.tv_home_check).text = "选择"
                adapter.setCheck(false)
                isChecked = false
            } else {
                findViewById<View>(R.id.ll_home_file_op).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_home_check).text = "取消"
                adapter.setCheck(true)
                isChecked = true
            }
        }
        findViewById<View>(R.id.iv_home_file_compress).setOnClickListener(opListener)
        findViewById<View>(R.id.iv_home_file_delete).setOnClickListener(opListener)
    }

    /**
     * The listener runs only on confirm; cancel just dismisses the dialog.
     */
    private fun deleteFileOrDirDialog(listener: ActionListener) {
        MessageDialogBuilder(activity).setMessage("确定删除选中文件或文件夹（包含文件夹里的内容）吗？")
            .addAction("取消") { dialog: QMUIDialog, index: Int -> dialog.dismiss() }
            .addAction("确定", listener).show()
    }

    /**
     * Text-input dialog. Empty input shows the placeholder as a toast and leaves the dialog open;
     * non-empty input goes to listener.onSure, which is then responsible for dismissing the
     * dialog.
     */
    private fun modifyDialog(
        title: String, placeholder: String, defaultText: String, listener: ModifyListener
    ) {
        val builder = EditTextDialogBuilder(
            activity
        ).setTitle(title).setPlaceholder(placeholder).setDefaultText(defaultText)
            .addAction("取消") { dialog: QMUIDialog, index: Int -> dialog.dismiss() }
        builder.addAction("确定") { dialog: QMUIDialog, index: Int ->
            val name = builder.editText
                .text
                .toString()
            if (!TextUtils.isEmpty(name)) {
                listener.onSure(dialog, name)
            } else Toast.makeText(activity, placeholder, Toast.LENGTH_SHORT).show()
        }
        builder.show()
    }

    /**
     * Nothing happens if the file no longer exists. Flag 1 goes to the unzip prompt; every other
     * flag is handed to OpenFileUtil.
     */
    private fun openFile(model: HomeFileModel) {
        if (model.file.exists()) {
            if (model.flag != 1) {
                OpenFileUtil.openAllFile(activity, model.file)
            } else upZip(model)
        }
    }

    /**
     * Asks for confirmation, then unzips into a sibling folder named after the archive.
     */
    private fun upZip(model: HomeFileModel) {
        MessageDialogBuilder(activity).setMessage("是否需要解压此文件？").addAction(
            "否"
        ) { dialog: QMUIDialog, index: Int -> dialog.dismiss() }.addAction("是") { dialog: QMUIDialog, index: Int ->
            dialog.dismiss()
            val fileName = model.fileName
            val suffixIndex = fileName.lastIndexOf(".")
            val name = model.fileName.substring(0, suffixIndex)
            val suffix = model.fileName.substring(suffixIndex)
            // Only the exact lowercase ".zip" suffix is accepted; "a.ZIP" is rejected.
            if (suffix != ".zip") {
                Toast.makeText(activity, "暂不支持此类型解压！", Toast.LENGTH_LONG).show()
                return@addAction
            }
            showLoading("正在解压...")
            // "/x/a.zip" is extracted into "/x/a".
            val path = model.file.parent + "/" + name
            Thread {
                val unZipResult =
                    DecompressionUtils.upZipFile(model.file, path)
                // Back on the main thread the result is shown and the folder is reloaded, whether
                // extraction succeeded or failed.
                runOnUiThread {
                    if (unZipResult) {
                        Toast.makeText(activity, "解压成功！", Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(activity, "解压失败", Toast.LENGTH_LONG).show()
                    }
                    adapter.setList(files)
                    hideLoading()
                }
            }.start()
        }.show()
    }

    /**
     * Returns true when it handled the back action. Selection mode is left first; otherwise it
     * climbs one folder. At the root it returns false, leaving the back action to the caller.
     */
    fun onBack(): Boolean {
        if (isChecked) {
            findViewById<TextView>(R.id.tv_home_check).callOnClick()
            return true
        }
        val path = mCurrentFile.absolutePath
        if (path != absolutePath) {
            // Drops the last path segment: "<root>/DCIM/Camera" becomes "<root>/DCIM". The label
            // shows the two-line prompt unless the new folder is the root itself.
            val lastPath = path.substring(0, path.lastIndexOf("/"))
            if (lastPath == absolutePath) {
                val tvPath = findViewById<TextView>(R.id.tv_home_folder)
                tvPath.text = absolutePath
            } else {
                val tvPath = findViewById<TextView>(R.id.tv_home_folder)
                tvPath.text = """
	返回上一级
	$lastPath
	""".trimIndent()
            }
            // mCurrentFile must change before files is read below.
            mCurrentFile = File(lastPath)
            adapter.setList(files)
            isEmpty
            // Pops the position saved when this folder was entered, so the parent's list scrolls
            // back to it.
            if (mPositions.size > 0) {
                findViewById<RecyclerView>(R.id.recycler_home).scrollToPosition(mPositions.last)
                mPositions.removeLast()
            }
            return true
        }
        return false
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_home
    }

    /**
     * Called only with non-empty text; the implementation decides whether to dismiss the dialog.
     */
    internal interface ModifyListener {
        fun onSure(dialog: QMUIDialog, name: String)
    }
}
