/*
 * Shows a private-files screen with two fragment pages, one for pictures and one for videos, in a
 * pager, and a top bar whose "more" popup drives them. The screen never calls the fragments' list
 * methods except getDataSize; it posts RefshEvent codes on the default EventBus for any subscriber
 * to act on. The qib1 and qib2 buttons switch the page and record it in type. showDeleteOp swaps
 * the top bar into a picking mode, and cancelPicker restores it. mOrderType remembers the last
 * sort choice so the menu can mark it.
 */
package com.torteren.replacement.assistant.activity

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import com.torteren.replacement.assistant.base.BaseFragment

import com.torteren.replacement.assistant.R
import com.torteren.replacement.assistant.ad.AdActivity
import com.torteren.replacement.assistant.adapter.FragmentAdapter
import com.torteren.replacement.assistant.entity.event.RefshEvent
import com.torteren.replacement.assistant.fragment.PicFragment
import com.torteren.replacement.assistant.fragment.VedioFragment
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

import kotlinx.android.synthetic.main.activity_album_private.*

import org.greenrobot.eventbus.EventBus

class AlbumPrivateActivity : AdActivity() {

    private lateinit var picfragment: PicFragment
    /**
     * Holds 0 while picfragment's page is shown and 1 for vediofragment's page. Only the two page
     * buttons change it, and showDeleteOp reads it to choose which fragment's count to check. It
     * starts at 0 to match the pager's first page.
     */
    var type = 0
    private lateinit var vediofragment: VedioFragment


    /**
     * Holds the last sort picked in the popup, from 1 to 4, mapped to events 3 to 6 in that order.
     * The default of 1 marks iv_menu_time_desc on the first open.
     */
    var mOrderType:Int = 1

    override fun getContentViewId(): Int = R.layout.activity_album_private

    override fun init() {
        topBar.setTitle("私密文件")
        showMoreIcon()

        // Both fragments are created before initPages reads these lateinit fields. Creating them
        // after that call would throw UninitializedPropertyAccessException.
        picfragment = PicFragment()
        vediofragment = VedioFragment()

        initPages()

        // Each button sets the page, type and both icons together, so the selected icon always
        // matches the visible page.
        qib1.setOnClickListener {
            pager.currentItem = 0
            type = 0
            qib1.setImageResource(R.mipmap.pic_sel)
            qib2.setImageResource(R.mipmap.vedio_nor)
        }

        qib2.setOnClickListener {
            pager.currentItem = 1
            type = 1
            qib1.setImageResource(R.mipmap.pic_nor)
            qib2.setImageResource(R.mipmap.vedio_sel)
        }
    }

    private fun initPages(){
        val list: ArrayList<BaseFragment> = arrayListOf()
        list.add(picfragment)
        list.add(vediofragment)
        pager.adapter = FragmentAdapter(
            supportFragmentManager,
            list
        )
        // The limit equals the page count, here 2, so the pager keeps both fragments alive while
        // switching.
        pager.offscreenPageLimit = list.size
        pager.setSwipeable(false)
    }



    private fun showMoreIcon() {
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topBar.addRightTextButton("更多", R.id.topbar_right_btn).setOnClickListener { showMenuPopup(it) }
    }

    /**
     * Enters picking mode for the current page. When that fragment's getDataSize returns exactly
     * 1, it shows a tip and leaves the top bar untouched.
     */
    fun showDeleteOp(){

        when(type){
            0->{
                if(picfragment.getDataSize() == 1){
                    showNormalTip(topBar, "暂无可选择图片")
                    return
                }
            }
            1->{
                if(vediofragment.getDataSize() == 1){
                    showNormalTip(topBar, "暂无可选择视频")
                    return
                }
            }
        }

        // Event 0 is posted first, and then the back and "more" buttons are removed, so only
        // select-all and cancel remain.
        EventBus.getDefault().post(RefshEvent(0))
        topBar.removeAllLeftViews()
        topBar.removeAllRightViews()

        val selectAllButton =
            topBar.addLeftTextButton("全选", R.id.topbar_right_btn)
        selectAllButton.setTextColor(
            ContextCompat.getColorStateList(
                mContext,
                R.color.s_topbar_btn_color
            )
        )
        // Each select-all tap posts event 1. The top bar stays in picking mode until cancel is
        // tapped.
        selectAllButton.setOnClickListener {
            EventBus.getDefault().post(RefshEvent(1))
        }

        val cancelButton =
            topBar.addRightTextButton("取消", R.id.topbar_right_btn)
        cancelButton.setOnClickListener {
            cancelPicker()
        }
    }

    /**
     * Posts event 2 to end picking, then clears the bar and re-adds back and "more" through
     * showMoreIcon. Without the removals, buttons would be duplicated.
     */
    private fun cancelPicker(){
        EventBus.getDefault().post(RefshEvent(2))
        topBar.removeAllLeftViews()
        topBar.removeAllRightViews()
        showMoreIcon()
    }

    /**
     * Builds a fresh popup on every tap, so the check mark shown is read from mOrderType at the
     * time the popup opens.
     */
    private fun showMenuPopup(v : View) {
        val customView: View =
            LayoutInflater.from(mContext).inflate(R.layout.menu_album_more, null)
        val popup = QMUIPopups.popup(
            mContext,
            QMUIDisplayHelper.dp2px(mContext, 140)
        )
            .borderColor(Color.TRANSPARENT)
            .bgColor(Color.TRANSPARENT)
            .arrow(false)
            .preferredDirection(QMUIPopup.DIRECTION_BOTTOM)
            .view(customView)
            .skinManager(QMUISkinManager.defaultInstance(mContext))
            .edgeProtection(QMUIDisplayHelper.dp2px(mContext, 12))
            .offsetYIfBottom(-QMUIDisplayHelper.dp2px(mContext, 10))
            .animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)

        customView.findViewById<TextView>(R.id.tv_menu_picker).setOnClickListener {
            popup.dismiss()
            // Each action runs 200 ms after dismiss, posted on the anchor view, so the popup
            // closes before the top bar or data changes.
            v.postDelayed({
                showDeleteOp()
            }, 200)
        }
        customView.findViewById<TextView>(R.id.tv_menu_add).setOnClickListener {
            popup.dismiss()
            v.postDelayed({
                EventBus.getDefault().post(RefshEvent(7))
            }, 200)
        }

        customView.findViewById<TextView>(R.id.tv_menu_time_desc).setOnClickListener {
            popup.dismiss()
            v.postDelayed({
                EventBus.getDefault().post(RefshEvent(3))
                // mOrderType changes inside the delayed runnable. The new mark appears only the
                // next time the menu opens.
                mOrderType = 1
            }, 200)

        }
        customView.findViewById<TextView>(R.id.tv_menu_time_asc).setOnClickListener {
            popup.dismiss()
            v.postDelayed({
                EventBus.getDefault().post(RefshEvent(4))
                mOrderType = 2
            }, 200)

        }
        customView.findViewById<TextView>(R.id.tv_menu_size_desc).setOnClickListener {
            popup.dismiss()
            v.postDelayed({
                EventBus.getDefault().post(RefshEvent(5))
                mOrderType = 3
            }, 200)

        }
        customView.findViewById<TextView>(R.id.tv_menu_size_asc).setOnClickListener {
            popup.dismiss()
            v.postDelayed({
                EventBus.getDefault().post(RefshEvent(6))

                mOrderType = 4
            }, 200)

        }
        // All four marks are hidden first, then the when block shows the one for mOrderType. Any
        // value outside 1 to 4 leaves none visible.
        customView.findViewById<ImageView>(R.id.iv_menu_time_desc).visibility = View.GONE
        customView.findViewById<ImageView>(R.id.iv_menu_time_asc).visibility = View.GONE
        customView.findViewById<ImageView>(R.id.iv_menu_size_desc).visibility = View.GONE
        customView.findViewById<ImageView>(R.id.iv_menu_size_asc).visibility = View.GONE
        when(mOrderType){
            1->customView.findViewById<ImageView>(R.id.iv_menu_time_desc).visibility = View.VISIBLE
            2->customView.findViewById<ImageView>(R.id.iv_menu_time_asc).visibility = View.VISIBLE
            3->customView.findViewById<ImageView>(R.id.iv_menu_size_desc).visibility = View.VISIBLE
            4->customView.findViewById<ImageView>(R.id.iv_menu_size_asc).visibility = View.VISIBLE
        }

        popup.show(v)
    }

}
