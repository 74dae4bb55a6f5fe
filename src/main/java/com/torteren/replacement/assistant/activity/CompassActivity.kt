/*
 * Shows a compass: the orientation sensor's azimuth rotates the dial image and is printed with an
 * eight-point direction label. init looks up the sensors and records in haveSensor whether the
 * orientation, magnetic field and accelerometer sensors all exist. Only if they do does onResume
 * register the listener and onStop unregister it. predegree carries the last angle between events,
 * so each 200 ms animation starts where the previous one ended.
 */
package com.torteren.replacement.assistant.activity

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import com.torteren.replacement.assistant.R
import com.torteren.replacement.assistant.ad.AdActivity
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.activity_compass.*

class CompassActivity : AdActivity(), SensorEventListener {

    private var sensorManager: SensorManager? = null
    private var sensor : Sensor? = null
    // Last rotation applied to the dial, in degrees; it is the negated azimuth of the previous
    // event.
    private var predegree = 0f

    private var haveSensor = true

    override fun getContentViewId(): Int {
        return R.layout.activity_compass
    }

    override fun init() {
        topBar.setTitle("指南针")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION)

        haveSensor = checkSensors()

        showSecondPageAd_TwoBanner(findViewById(R.id.bannerView), findViewById(R.id.bannerView2))
    }

    private fun checkSensors(): Boolean{
        // If any of the three sensors is missing, a notice dialog is shown and false is returned,
        // so the listener is never registered.
        if (sensor==null || sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)==null
            || sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)==null){
            QMUIDialog.MessageDialogBuilder(this).setTitle("提示").setMessage("未检测到相关的传感器，指南针无法运作！")
                .addAction("确认") { dialog, index -> dialog.dismiss() }.create().show()
            return false
        }
        return true
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null || event.sensor == null) return
        if (event.sensor.type == Sensor.TYPE_ORIENTATION) {
            val degree = event.values[0]
            // Negated so the dial turns against the device heading.
            val curDegree = -degree
            // Pivots on the image centre (0.5 of its own width and height) and animates from the
            // previous angle to the new one.
            val ra = RotateAnimation(
                predegree, curDegree,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f
            )
            ra.duration = 200
            iv_compass.startAnimation(ra)
            predegree = curDegree
            val direction = StringBuilder()
            direction.append(degree.toInt()).append("°")
            // Eight bins keyed on the azimuth, with the four cardinal ranges including their
            // edges; e.g. 45 gives "45°东北" and exactly 60 gives "60°东".
            if (degree >= 330 || degree <= 30) {
                direction.append("北")
            }
            if (degree > 30 && degree < 60) {
                direction.append("东北")
            }
            if (degree >= 60 && degree <= 120) {
                direction.append("东")
            }
            if (degree > 120 && degree < 150) {
                direction.append("东南")
            }
            if (degree >= 150 && degree <= 210) {
                direction.append("南")
            }
            if (degree > 210 && degree < 240) {
                direction.append("西南")
            }
            if (degree >= 240 && degree <= 300) {
                direction.append("西")
            }
            if (degree > 300 && degree < 330) {
                direction.append("西北")
            }
            //显示数值
            tv_compass.text = direction.toString()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    override fun onResume() {
        super.onResume()
        // The listener is registered on each resume and removed in onStop; when haveSensor is
        // false, neither call happens.
        if (haveSensor) {
            sensorManager?.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onStop() {
        super.onStop()
        if (haveSensor) {
            sensorManager?.unregisterListener(this)
        }
    }

}
