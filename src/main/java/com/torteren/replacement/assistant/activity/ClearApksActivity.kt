/*
 * Scans shared storage for .apk files, lists them for multi-selection, and deletes the chosen ones
 * after a video ad closes. A load runs getApks on a worker thread that fills the shared list
 * field, then hands the list to the adapter on the UI thread. isLoadingData blocks a second load
 * and the sort toggle while a load is running. The next button needs at least one selection and
 * shows the ad; adCloseCallBack then posts toDelData, which deletes the files off the main thread
 * and rebuilds the adapter from the unselected paths. Without the storage-management permission,
 * an empty view is shown whose click requests the permission and starts a load once it is granted.
 */
package com.torteren.replacement.assistant.activity

import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.torteren.replacement.assistant.R
import com.torteren.replacement.assistant.ad.AdActivity
import com.torteren.replacement.assistant.adapter.ApksAdapter
import com.torteren.replacement.assistant.util.File2Utils
import com.quexin.pickmedialib.permissions.MyPermissionsUtils
import kotlinx.android.synthetic.main.activity_clear_apks.*
import java.io.File
import kotlin.concurrent.thread

class ClearApksActivity : AdActivity() {
    /**
     * Set when a load starts and cleared on the UI thread once the list is shown; it guards
     * against re-entry and blocks the sort toggle.
     */
    var isLoadingData = false
    /**
     * When true, both a fresh load and sortData put the oldest modification time first; when
     * false, sortData puts the newest first and a fresh load keeps scan order.
     */
    var sortByTimeDown = false // 按修改时间排序的方向
    var apksAdapter = ApksAdapter()
    private lateinit var emptyView: View
    private var maxCount = 1

    override fun getContentViewId(): Int {
        return R.layout.activity_clear_apks
    }

    override fun init() {
        initView()
        showSecondPageAd(findViewById(R.id.bannerView))
    }

    private fun initView() {
        maxCount = intent.getIntExtra("count", -1)
        topBar.setTitle("选择安装包")
        ll_sort.setOnClickListener {
            // Ignored mid-load because the worker thread is still appending to list.
            if (isLoadingData) return@setOnClickListener
            sortByTimeDown = !sortByTimeDown
            if (!sortByTimeDown) {
                img_sort_arr.setImageResource(R.mipmap.arr_top)
            } else {
                img_sort_arr.setImageResource(R.mipmap.arr_down)
            }
            sortData()
        }


        topBar.addLeftBackImageButton()
            .setOnClickListener { finish() }


        ib_next.setOnClickListener {
            // Deletion only happens through the ad: this click shows it, and adCloseCallBack later
            // performs the delete.
            if (apksAdapter.checkModels.size <= 0) {
                Toast.makeText(mContext, "请选择需删除的安装包~", Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }
            showVideoAd()
        }

        emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_no_permision, null)
        recycler_list_file.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recycler_list_file.adapter = apksAdapter
        apksAdapter.setCanSelectMoreItem(true)
        apksAdapter.setOnItemClickListener { adapter, view, position ->
            apksAdapter.onItemClicked(position)
            iv_text_select_num.text = "${apksAdapter.checkModels.size}"
        }

        if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)) {
            loadingData()
        } else {
            apksAdapter.setEmptyView(emptyView)
            // Each tap on the empty view asks again; loading starts only from the granted
            // callback.
            emptyView.setOnClickListener {
                MyPermissionsUtils.requestPermissions(
                    this,
                    getString(R.string.permission_storage),
                    MyPermissionsUtils.HavePermissionListener { loadingData() },
                    Permission.MANAGE_EXTERNAL_STORAGE
                )
            }
        }
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // Runs toDelData as a later message on the UI thread instead of inside the callback
        // itself.
        topBar.post {
            toDelData()
        }
    }
    private fun toDelData(){
        val checkModels = apksAdapter.checkModels
        val allData = apksAdapter.data
        var leftListData = ArrayList<String>()
        thread {
            for (data in checkModels)
                File2Utils.deleteFile(data)
            runOnUiThread {
                // Keeps each path not equal to any checked path, e.g. data [a, b, c] with [b]
                // checked leaves [a, c]; this must run before checkModels.clear(), or nothing
                // would be filtered out.
                allData.forEach {
                    var has = false
                    checkModels.forEach { checkModel ->
                        if (it == checkModel){
                            has = true
                        }
                    }
                    if (!has){
                        leftListData.add(it)
                    }
                }
                // The deleted paths are no longer chosen, as the count below shows.
                checkModels.clear()
                // Shows the no-data panel when every listed package was deleted.
                if (leftListData.size == 0){
                    ll_no_data.visibility = View.VISIBLE
                }
                apksAdapter.setNewInstance(leftListData)
                iv_text_select_num.text = "0"
                Toast.makeText(this, "清理成功~", Toast.LENGTH_SHORT).show()
            }
        }
    }
    internal fun loadingData() {
        if (isLoadingData)
            return
        // Emptied first so that a repeated load, such as one after a permission grant, does not
        // append duplicates.
        list.clear()
        isLoadingData = true
        showLoadingCc()
        val path =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                .parent // 存储卡目录


        thread {
            getApks(path)
            runOnUiThread {
                hideLoading()
                // After a scan, only the oldest-first direction is applied; otherwise paths stay
                // in directory traversal order.
                if (sortByTimeDown){
                    list.sortWith(kotlin.Comparator { o1, o2 ->
                        File(o1).lastModified().compareTo(File(o2).lastModified())
                    })
                }
                isLoadingData = false
                if (list.size == 0) {
                    ll_no_data.visibility = View.VISIBLE
                }else{
                    ll_no_data.visibility = View.GONE
                }
                apksAdapter.setNewInstance(list)
            }
        }
    }

    val list = ArrayList<String>()


    private fun sortData() {
        val lists = apksAdapter.data
        // With zero or one item there is nothing to reorder, so the adapter is not refreshed.
        if (lists.size > 1) {
            lists.sortWith(Comparator { o1, o2 ->
                if (sortByTimeDown){
                    File(o1).lastModified().compareTo(File(o2).lastModified())
                } else {
                    File(o2).lastModified().compareTo(File(o1).lastModified())
                }
            })
            apksAdapter.setList(lists)
        }
    }

    /**
     * 搜索目录下所有.apk结尾的文件
     * @param path String
     */
    internal fun getApks(path: String) {
        val file = File(path)
        if (file.isDirectory) {
            // A null listing ends this call for that directory. Entries starting with a dot and
            // any folder named Android are skipped, and the scan recurses into every other child.
            for (f in file.listFiles() ?: return) {
                if (f.name.startsWith(".") || f.name == "Android")
                    continue
                getApks(f.absolutePath)
            }
        } else {
            // The extension match ignores case, so Setup.APK is collected too.
            if (path.endsWith(".apk", true)) {
                list.add(path)
            }
        }
    }
}
