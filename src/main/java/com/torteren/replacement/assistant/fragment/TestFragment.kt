/*
 * Lets the user pick one picture, or up to 9 pictures, videos or audio files, through one shared
 * launcher, then shows the outcome as a tip anchored to the top bar. The launcher is registered in
 * onAttach and launched by four buttons wired in initKotlinWidget. Each button passes its own
 * request code, 1 to 4, and the result callback branches on that code to choose the message.
 */
package com.torteren.replacement.assistant.fragment

import android.content.Context
import android.widget.Button
import androidx.activity.result.ActivityResultLauncher
import com.torteren.replacement.assistant.R
import com.torteren.replacement.assistant.base.BaseFragment
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter
import com.quexin.pickmedialib.PickerMediaResutl

class TestFragment : BaseFragment() {

    /**
     * Null until onAttach registers it; the click handlers call launch through ?. so a tap before
     * registration does nothing.
     */
    private var pickerMedia: ActivityResultLauncher<PickerMediaParameter>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_test
    }

    override fun init() {

    }

    /**
     * onAttach runs before the fragment is created, so registering here meets AndroidX's rule that
     * launchers be registered before that point.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // 初始化ActivityResultLauncher
        pickerMedia = registerForActivityResult(PickerMediaContract()) {
            // A result whose isPicker() is false shows no tip at all.
            if (it.isPicker()) {
                when (it.getRequestCode()) {
                    // Single-picture request: the tip shows the path of the first returned item.
                    1 -> {
                        showNormalTip(
                            requireView().findViewById(R.id.topBar),
                            it.getResultData()[0].getPath()
                        )

                    }

                    // Codes 2 to 4 show only the count, e.g. picking 3 images gives 选择了3张图片; a
                    // code outside 1 to 4 shows nothing.
                    2 -> {
                        showNormalTip(
                            requireView().findViewById(R.id.topBar),
                            "选择了${it.getResultData().size}张图片"
                        )
                    }

                    3 -> {
                        showNormalTip(
                            requireView().findViewById(R.id.topBar),
                            "选择了${it.getResultData().size}个视频"
                        )
                    }

                    4 -> {
                        showNormalTip(
                            requireView().findViewById(R.id.topBar),
                            "选择了${it.getResultData().size}个音频"
                        )
                    }
                }
            }
        }
    }

    override fun initKotlinWidget() {

        // Runs once the view exists, since every lookup here goes through requireView().
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(R.string.app_name)

        requireView().findViewById<Button>(R.id.btn_picker1)
            .setOnClickListener {

                // 选择一张图片，并设置请求码是1
                pickerMedia?.launch(PickerMediaParameter().picture().requestCode(1))
            }

        requireView().findViewById<Button>(R.id.btn_picker2)
            .setOnClickListener {

                // 最多选择9张图片，并设置请求码是2
                pickerMedia?.launch(PickerMediaParameter().picture().max(9).requestCode(2))
            }

        requireView().findViewById<Button>(R.id.btn_picker3)
            .setOnClickListener {

                // 最多选择9个视频，并设置请求码是3
                pickerMedia?.launch(PickerMediaParameter().video().max(9).requestCode(3))
            }

        requireView().findViewById<Button>(R.id.btn_picker4)
            .setOnClickListener {

                // 最多选择9个音频，并设置请求码是4
                pickerMedia?.launch(PickerMediaParameter().audio().max(9).requestCode(4))
            }
    }
}
