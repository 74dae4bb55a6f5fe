/*
 * Shows local files in six tabs, each backed by a WjFragment, once storage permission is
 * available. init checks the permission and either calls loadData at once or after a grant from
 * the empty view's button. loadData builds a pager adapter that maps each tab position to a
 * WjFragment argument and a title, then ties the tab bar to the pager.
 */
package com.torteren.replacement.assistant.activity

import android.view.View
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.torteren.replacement.assistant.R
import com.torteren.replacement.assistant.ad.AdActivity
import com.torteren.replacement.assistant.fragment.WjFragment
import com.qmuiteam.qmui.arch.QMUIFragment
import com.qmuiteam.qmui.arch.QMUIFragmentPagerAdapter
import com.quexin.pickmedialib.permissions.MyPermissionsUtils
import kotlinx.android.synthetic.main.activity_wj.*

class WjActivity : AdActivity() {
    override fun init() {
        topBar.setTitle("文件")
        topBar.addLeftBackImageButton().setOnClickListener {
            onBackPressed()
        }
        // Either permission is enough; only when both are missing does the empty view ask for
        // MANAGE_EXTERNAL_STORAGE before loadData runs.
        if (!XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE) && !XXPermissions.isGranted(this, Permission.WRITE_EXTERNAL_STORAGE)){
            empty_picker_media.show(false,"未授予访问存储权限，无法访问本地文件！","","去授权",
                View.OnClickListener {
                    MyPermissionsUtils.requestPermissions(activity, getString(R.string.permission_storage),
                        MyPermissionsUtils.HavePermissionListener { loadData() },
                        Permission.MANAGE_EXTERNAL_STORAGE)
                })
        }else{
            loadData()
        }
    }
    fun loadData() {
        empty_picker_media.hide()
        val adapter: QMUIFragmentPagerAdapter =
            object : QMUIFragmentPagerAdapter(supportFragmentManager) {

                // Positions 0 through 4 map to arguments 0, 3, 4, 5 and 6, and position 5 falls to
                // else with 7. For example, position 4 builds WjFragment(6) under the title "PDF",
                // so this list and getPageTitle must change together.
                override fun createFragment(position: Int): QMUIFragment {
                    return when (position) {
                        0 -> WjFragment(0)
                        1 -> WjFragment(3)
                        2 -> WjFragment(4)
                        3 -> WjFragment(5)
                        4 -> WjFragment(6)
                        else -> WjFragment(7)
                    }
                }

                override fun getPageTitle(position: Int): CharSequence {
                    return when (position) {
                        0 -> "全部"
                        1 -> "Word"
                        2 -> "Excel"
                        3 -> "PPT"
                        4 -> "PDF"
                        else -> "TXT"
                    }
                }

                override fun getCount(): Int {
                    // Must equal the number of positions that createFragment and getPageTitle
                    // handle; else branches cover only position 5.
                    return 6
                }
            }
        contentViewPager.adapter = adapter
        tabSegment.setupWithViewPager(contentViewPager)
    }
    override fun getContentViewId(): Int {
        return R.layout.activity_wj
    }

}
