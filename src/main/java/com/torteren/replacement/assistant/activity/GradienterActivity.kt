/*
 * Works as a spirit level by combining the accelerometer and the magnetometer into device
 * orientation angles. Each sensor's latest reading is cached, so every event recomputes the
 * orientation from the newest pair. Pitch and roll are shown as whole degrees and passed in
 * radians to the level view. Listening starts in onResume and stops in onStop, and only if both
 * sensors were found in init.
 */
package com.torteren.replacement.assistant.activity

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.torteren.replacement.assistant.R
import com.torteren.replacement.assistant.ad.AdActivity
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.activity_gradienter.*

class GradienterActivity : AdActivity(), SensorEventListener {

    private var sensorManager: SensorManager? = null
    private var accSensor: Sensor? = null
    private var magSensor: Sensor? = null
    // Set once in init and checked before every register and unregister call.
    private var haveSensor = true

    // These stay all zeros until that sensor's first event arrives.
    private var accValues = FloatArray(3)
    private var magValues = FloatArray(3)

    private var rotationMatrix = FloatArray(9)
    // getOrientation fills this with azimuth, pitch and roll in radians, at indices 0, 1 and 2.
    private var values = FloatArray(3)//用以装计算出的方向角


    override fun init() {
        topBar.setTitle("水平仪")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        magSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        haveSensor = checkSensors()

        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    //检测传感器是否存在
    private fun checkSensors(): Boolean {
        // Shows a blocking notice when either sensor is missing, and still returns false.
        return (accSensor != null && magSensor != null)
            .also {
                if (!it) {
                    val builder = QMUIDialog.MessageDialogBuilder(this)
                    builder.setCancelable(false)
                        .setMessage("未检测到相关的传感器，水平仪无法运作！")
                        .addAction("确认") { dialog, _ ->
                            dialog.dismiss()
                        }
                        .show()
                }
            }
    }


    override fun onSensorChanged(event: SensorEvent?) {
         if (event != null) {
             when (event.sensor?.type) {
                 // The values are cloned because the framework may reuse the event's array.
                 Sensor.TYPE_ACCELEROMETER -> accValues = event.values.clone()
                 Sensor.TYPE_MAGNETIC_FIELD -> magValues = event.values.clone()
             }
         }
            // Runs on every callback, using the latest readings from both sensors. No inclination
            // matrix is requested, and the success flag is ignored.
            SensorManager.getRotationMatrix(rotationMatrix, null, accValues, magValues);
            SensorManager.getOrientation(rotationMatrix, values);
            updateView()

    }

    private fun updateView(){
        val roll = values[2].toDouble()
        val pitch = values[1].toDouble()
        // The sign is flipped and the value truncated toward zero. For example, a pitch of -0.1
        // rad is 5.73° and shows as "5°".
        tv_gradienter1.text = (-Math.toDegrees(pitch)).toInt().toString() + "°"
        tv_gradienter2.text = (-Math.toDegrees(roll)).toInt().toString() + "°"
        // The view gets the negated roll and the raw pitch, both in radians.
        gradienter_view.setAngle(-roll, pitch)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        //这里我们可以不关心
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_gradienter
    }

    override fun onResume() {
        super.onResume()
        if (haveSensor){
            sensorManager?.registerListener(this, accSensor, SensorManager.SENSOR_DELAY_NORMAL)
            sensorManager?.registerListener(this, magSensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    // Pairs with the registration in onResume, so the sensors are released whenever the screen is
    // no longer visible.
    override fun onStop() {
        super.onStop()
        if (haveSensor){
            sensorManager?.unregisterListener(this)
        }
    }
}
