/*
 * Runs a full-screen colour test: after a 3-second delay, the text view is cleared and its
 * background steps through a fixed colour list, one colour per runnable tick. flag is the shared
 * step counter. onClick paints the colour for the current value and then increments it, and any
 * value above 10 closes the screen. onDestroy removes the pending runnable, so the loop stops when
 * the screen goes away. Two banner containers are filled when the screen opens.
 */
package com.torteren.replacement.assistant.activity

import android.graphics.Color
import android.os.Handler
import android.widget.FrameLayout
import android.widget.TextView
import com.torteren.replacement.assistant.R
import com.torteren.replacement.assistant.ad.AdActivity

class PmjcActivity : AdActivity() {
    private val handler = Handler()
    var flag = 1
    /**
     * Re-posts itself every 1500 ms, so each colour stays on screen for 1.5 seconds, until the
     * screen is destroyed.
     */
    private val runnable: Runnable = object : Runnable {
        override fun run() {
            onClick()
            handler.postDelayed(this, 1500)
        }
    }

    override fun init() {
        val textView = findViewById<TextView>(R.id.myTextView)
        textView.text = "欢迎使用屏幕测试程序！！3秒后屏幕开始测试！！"
        findViewById<TextView>(R.id.myTextView).setTextColor(Color.BLACK)
        // Starting at 1 makes the first tick red, so ten colours (red through magenta) are shown
        // and the tick with flag 11 ends the test; case 0 is reached only if flag is set from
        // outside.
        flag = 1
        // This 3000 ms delay matches the "3秒" countdown in the welcome text.
        handler.postDelayed(runnable, 3000)
        showSecondPageAd_TwoBanner(
            findViewById<FrameLayout>(R.id.bannerView),
            findViewById<FrameLayout>(R.id.bannerView2)
        )
    }

    fun onClick() {
        findViewById<TextView>(R.id.myTextView).text = ""
        when (flag) {
            0 -> findViewById<TextView>(R.id.myTextView).setBackgroundColor(Color.WHITE)
            1 -> findViewById<TextView>(R.id.myTextView).setBackgroundColor(Color.RED)
            2 -> findViewById<TextView>(R.id.myTextView).setBackgroundColor(Color.GREEN)
            3 -> findViewById<TextView>(R.id.myTextView).setBackgroundColor(Color.BLUE)
            4 -> findViewById<TextView>(R.id.myTextView).setBackgroundColor(Color.BLACK)
            5 -> findViewById<TextView>(R.id.myTextView).setBackgroundColor(Color.DKGRAY)
            6 -> findViewById<TextView>(R.id.myTextView).setBackgroundColor(Color.GRAY)
            7 -> findViewById<TextView>(R.id.myTextView).setBackgroundColor(Color.LTGRAY)
            8 -> findViewById<TextView>(R.id.myTextView).setBackgroundColor(Color.YELLOW)
            9 -> findViewById<TextView>(R.id.myTextView).setBackgroundColor(Color.CYAN)
            10 -> findViewById<TextView>(R.id.myTextView).setBackgroundColor(Color.MAGENTA)
            else -> {
                handler.removeCallbacks(runnable)
                // Closing the screen leads to onDestroy, which clears any runnable still queued.
                finish()
            }
        }
        // Runs on every tick, including the final one, so the counter always moves past the colour
        // just shown.
        flag++
    }

    override fun onDestroy() {
        // Without this, the runnable would keep re-posting itself every 1.5 s and would touch the
        // text view after the screen is gone.
        handler.removeCallbacks(runnable)
        super.onDestroy()
    }

    override fun getContentViewId() = R.layout.activity_pmjc
}
