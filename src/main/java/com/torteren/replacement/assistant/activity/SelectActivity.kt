/*
 * Lets the user browse the folders under ThisUtils.absolutePath and hand one chosen folder back to
 * the caller as the "movePath" result extra. init sets up the title bar and the confirm button,
 * then checks storage access. Once access is granted, getPermissionCallback builds a
 * single-selection HomeFileAdapter fed by the files getter. Tapping a folder moves into it and
 * records its list position in mPositions; onBack climbs to the parent and uses that position to
 * restore the scroll. mCurrentFile is the shared state: every list rebuild reads it, so it must be
 * set before files is read.
 */
package com.torteren.replacement.assistant.activity

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.torteren.replacement.assistant.R
import com.torteren.replacement.assistant.ad.AdActivity
import com.torteren.replacement.assistant.adapter.HomeFileAdapter
import com.torteren.replacement.assistant.entity.HomeFileModel
import com.torteren.replacement.assistant.util.ThisUtils
import com.quexin.pickmedialib.permissions.MyPermissionsUtils
import kotlinx.android.synthetic.main.activity_select.*
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 选择目标文件夹
 */
class SelectActivity : AdActivity() {
    private lateinit var adapter: HomeFileAdapter //列表适配器
    private var isChecked = false
    private lateinit var mCurrentFile: File //当前目录
    private lateinit var mExecutor: ExecutorService
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    /**
     * Holds one entry per folder level entered, with the last entry for the deepest level;
     * onItemClick appends the tapped position and onBack scrolls to the last entry and removes it.
     */
    private val mPositions = LinkedList<Int>() //位置记录
    /**
     * Picks the comparator in sort: 2 orders by flag, 3 orders by the formatted time string, and
     * any other value orders by lowercase name.
     */
    private var sort = 1 //排序切换
    private var adCheckModels: List<HomeFileModel> = ArrayList()
    override fun getContentViewId(): Int {
        return R.layout.activity_select
    }

    override fun init() {
        topBar.apply {
            setTitle("选择地址")
            addLeftBackImageButton().setOnClickListener { finish() }
        }
        tv_home_folder.text = ThisUtils.absolutePath
        mExecutor = Executors.newSingleThreadExecutor()
        // The list is built if either manage-all-files or write-external-storage is granted.
        // Otherwise the empty view offers a button that requests MANAGE_EXTERNAL_STORAGE and
        // builds the list once it is granted.
        if (!XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE) && !XXPermissions.isGranted(
                this,
                Permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            empty_view.show(false, "未授予访问存储权限，无法访问本地文件", "", "去授权",
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        MyPermissionsUtils.requestPermissions(
                            activity,
                            getString(R.string.permission_storage),
                            object : MyPermissionsUtils.HavePermissionListener {
                                override fun havePermission() {
                                    getPermissionCallback()
                                }
                            },
                            Permission.MANAGE_EXTERNAL_STORAGE
                        )
                    }
                })
        } else {
            getPermissionCallback()
        }
        qib_sys.setOnClickListener(View.OnClickListener {
            // Before access is granted there is no list yet, so nothing can have been chosen.
            val models: ArrayList<HomeFileModel>? = if (::adapter.isInitialized) adapter.getCheckModels() else null
            if (models == null || models.size == 0) {

                Toast.makeText(this@SelectActivity, "请先选择", Toast.LENGTH_SHORT).show()
            } else {
                val intent = Intent()
                // Only the first checked model is returned; getPermissionCallback puts the adapter
                // into single mode.
                intent.putExtra("movePath", models[0].folderPath)
                setResult(RESULT_OK, intent)
                finish()
            }
        })
        showSecondPageAd_TwoBanner(findViewById(R.id.bannerView), findViewById(R.id.bannerView2))
    }

    /**
     * Can run more than once, on the first grant and again from turnSystemPermissionBack. Each run
     * restarts at the root folder and swaps in a new adapter.
     */
    internal fun getPermissionCallback() {
        mCurrentFile = File(ThisUtils.absolutePath)
        adapter = HomeFileAdapter(files)
        adapter.setSingle(true)
        adapter.setListener(object : HomeFileAdapter.Listener {
            override fun onItemClick(model: HomeFileModel, position: Int) {
                mPositions.addLast(position) //记住位置
                tv_home_folder.text = "返回上一级\n" + model.folderPath
                mCurrentFile = model.file
                // files reads mCurrentFile, so mCurrentFile must be updated before this line or
                // the old folder would be listed again.
                adapter.setList(files)
                if (adapter.getItemCount() > 0) {
                    recycler_home.scrollToPosition(0)
                }
                isEmpty()
            }

            override fun onItemLongClick(model: HomeFileModel, position: Int) {}
        })
        val manager = LinearLayoutManager(activity)
        recycler_home.layoutManager = manager
        recycler_home.adapter = adapter
        isEmpty()
        initClickListener()
    }

    private fun notPermission() {
        empty_view.show(false, "未授予相关权限", null, "去授权",
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    XXPermissions.startPermissionActivity(
                        this@SelectActivity,
                        Permission.MANAGE_EXTERNAL_STORAGE
                    )
                }
            })
    }

    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        // Only MANAGE_EXTERNAL_STORAGE is checked after the user returns from the system settings
        // screen; a loading message is shown while the list is rebuilt.
        if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)) {
            empty_view.show(true, "正在加载", null, null, null)
            getPermissionCallback()
        }
    }

    /**
     * 获取列表数据
     */
    private val files: List<HomeFileModel>
        private get() {
            val models: MutableList<HomeFileModel> = ArrayList()
            // A missing folder, or one whose list() returns null (for example an unreadable
            // folder), gives an empty list rather than an error.
            if (!mCurrentFile.exists()) return models
            if (mCurrentFile.isDirectory) {
                val fileNames = mCurrentFile.list() ?: return models
                for (fileName in fileNames) {
                    // Hidden entries (names starting with a dot) and the entry named "Android" are
                    // never shown.
                    if (fileName.startsWith(".") || "Android" == fileName) continue
                    val itemFile = File(mCurrentFile.absolutePath + "/" + fileName)
                    if (!itemFile.exists()) continue
                    val model: HomeFileModel = getItemModel(fileName, itemFile)
                    // Plain files are dropped, so only folders appear and can be chosen as a
                    // target.
                    if (model.file.isFile) continue

                    models.add(model)
                }
            }
            return sort(models)
        }

    /**
     * 获取实体
     */
    private fun getItemModel(fileName: String, itemFile: File): HomeFileModel {
        val model = HomeFileModel()
        model.fileName = fileName
        model.file = itemFile
        model.folderPath = model.file.absolutePath
        // The time has day precision only. Two folders changed on the same day get equal strings
        // and tie when sort is 3, while different days order correctly because the string runs
        // year, then month, then day.
        model.time = simpleDateFormat.format(model.file.lastModified())
        if (!model.file.isFile) {
            val names = model.file.list()
            // The count is the number of direct entries, hidden ones included. For example, a
            // folder with 3 entries shows "3项", and an unreadable one shows "0项".
            model.count = if (names != null) names.size.toString() + "项" else "0项"
            model.flag = 0
            model.icon = R.mipmap.ic_wjj
        }
        return model
    }

    /**
     * 列表排序
     */
    private fun sort(models: List<HomeFileModel>): List<HomeFileModel> {
        // Sorts the passed list in place and returns the same list. Each result is clamped to -1,
        // 0 or 1.
        Collections.sort(models, object : Comparator<HomeFileModel> {
            override fun compare(o1: HomeFileModel, o2: HomeFileModel): Int {
                var result = 0
                when (sort) {
                    2 -> result = o1.getFlag().compareTo(o2.getFlag())
                    3 -> result = o1.getTime().compareTo(o2.getTime())
                    else -> result =
                        o1.getFileName().lowercase(Locale.getDefault())
                            .compareTo(o2.getFileName().lowercase(Locale.getDefault()))
                }
                return if (result > 0) {
                    1
                } else if (result < 0) {
                    -1
                } else {
                    0
                }
            }
        })
        return models
    }

    /**
     * Hides the empty view when there are items. At the root, an empty folder shows only a
     * message; deeper down, it also offers a button that goes up one level through onBack.
     */
    private fun isEmpty() {
        if (adapter.getItemCount() > 0) {
            empty_view.hide()
        } else {
            if (mCurrentFile.absolutePath == ThisUtils.absolutePath) {
                empty_view.show("空文件夹", null)
            } else {
                empty_view.show(false, "空文件夹", null, "返回上级目录",
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            onBack()
                        }
                    })
            }
        }
    }

    private fun initClickListener() {
        tv_home_folder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBack()
            }
        })
    }

    /**
     * Returns true when it handled the step (or when isChecked is set). It returns false only at
     * the root, leaving the back action to the caller.
     */
    fun onBack(): Boolean {
        if (isChecked) {
            return true
        }
        val path = mCurrentFile.absolutePath
        if (path != ThisUtils.absolutePath) {
            // The parent is found by cutting at the last "/". For example, root + "/DCIM/Camera"
            // becomes root + "/DCIM".
            val parentPath = path.substring(0, path.lastIndexOf("/"))
            // When the parent is the root, the header shows the bare root path without the back
            // prompt, matching what init shows.
            if (parentPath == ThisUtils.absolutePath) {
                tv_home_folder.text = ThisUtils.absolutePath
            } else {
                tv_home_folder.text = "返回上一级\n$parentPath"
            }
            mCurrentFile = File(parentPath)
            adapter.setList(files)
            isEmpty()
            // Scrolls back to the row that was tapped to enter the folder just left, then drops
            // that entry so the next level up uses its own.
            if (mPositions.size > 0) {
                recycler_home.scrollToPosition(mPositions.last)
                mPositions.removeLast()
            }
            return true
        }
        return false
    }
}
