/*
 * Everything is set up in property initialisers, in this order: sensor manager, accelerometer, a
 * started handler thread, its handler, the listener, then registration on that handler. Because
 * the listener is registered with that handler, its callbacks run on the helper's thread, not the
 * caller's.
 */
package sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.HandlerThread
import thread.ThreadUtils
import kotlin.math.abs

/**
 * Listens to the accelerometer on its own thread and keeps cameraParams.rotation at the device's
 * rotation. RenderManager.release() unregisters it and ends the thread.
 */
class OrientationSensorHelper(context: Context, cameraParams: CameraParams) {
    var sensorManager: SensorManager? = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    var sensor: Sensor? = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    /**
     * ThreadUtils starts the thread, so its looper already exists for the Handler below.
     */
    var handlerThread: HandlerThread? = ThreadUtils.newHandlerThread("OrientationSensorThread")
    var handler: Handler? = Handler(handlerThread!!.looper)
    var listener: SensorEventListener? = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            // Gravity is strongest along the axis that points down.
            val x = event.values[0]
            val y = event.values[1]
            // For example, x = 9.8 and y = 0.3 give 90, and x = -0.2 and y = -9.8 give 180; equal
            // magnitudes take the y branch.
            cameraParams.rotation = if (abs(x) > abs(y)) (if (x > 0) 90f else 270f) else (if (y > 0) 0f else 180f)
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }
    /**
     * False when there is no accelerometer or registration fails; the handler thread has been
     * started either way.
     */
    var registered = sensor != null &&
        sensorManager!!.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL, handler)
}
