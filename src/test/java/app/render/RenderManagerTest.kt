/*
 * Checks RenderManager from construction to release. The cases cover adding modules to the filter
 * chain without duplicates, removing them, recomputing the module flags on each frame, and
 * release's teardown of the sensor and landmark.
 */
package app.render

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import app.lightning.MakeupBeautyModule
import beauty.BeautyFilterModule
import effect.SkinModule
import frame.RenderFrameParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSensor
import sensor.CameraParams
import sensor.OrientationSensorHelper
import shape.LegModule

@RunWith(RobolectricTestRunner::class)
class RenderManagerTest {
    private val manager = RenderManager()
    /**
     * A 2x2 frame of 16 bytes, four per pixel.
     */
    private val frame = RenderFrameParams(4, 2, 2, ByteArray(16))

    @Test
    fun constructionUsesTheCurrentContextAndMakesTheController() {
        // A null eglState means the manager used the current context instead of making its own.
        assertNull(manager.eglState)
        assertNotNull(manager.lightningFilter)
        assertSame(manager.lightningFilter!!.effectHolder, manager.effectFilterHolder)
    }

    @Test
    fun addModuleSplicesTheFilterOnceAndHandsItOn() {
        val beauty = BeautyFilterModule()
        val makeup = MakeupBeautyModule()
        manager.addModule(beauty)
        manager.addModule(makeup)
        // Adding beauty a second time must leave only one entry in modules.
        manager.addModule(beauty)

        val filter = manager.lightningFilter!!
        val group = manager.filterChainOperator.filterGroup()
        // Expected chain: the group's original filter now targets the controller, which targets
        // the group and is its only terminal filter, so the group holds two filters.
        assertEquals(listOf(filter), group.terminalFilters)
        assertEquals(2, group.filters.size)
        assertEquals(listOf(filter), group.filters[0].targets)
        assertEquals(listOf(group), filter.targets)
        assertEquals(listOf(beauty, makeup), manager.modules)
        // Each module gets its own share: makeup gets the controller through a_5, and beauty gets
        // the group and the controller's effect holder.
        assertSame(filter, makeup.a_5)
        assertSame(group, beauty.filterGroup)
        assertSame(filter.effectHolder, beauty.effectFilterHolder)
    }

    @Test
    fun removeModuleReleasesAndRemovesAndIgnoresUnknown() {
        val makeup = MakeupBeautyModule()
        manager.addModule(makeup)
        // This module was never added, though it was given the controller; removing it must leave
        // that controller in place.
        val unknown = SkinModule().apply { lightningFilter = manager.lightningFilter }
        manager.removeModule(unknown)
        manager.removeModule(makeup)
        assertTrue(makeup.removed)
        assertNull(makeup.a_5)
        assertTrue(manager.modules.isEmpty())
        assertSame(manager.lightningFilter, unknown.lightningFilter)
    }

    @Test
    fun processFrameRecomputesFlagsAndStopsAtTheLicence() {
        // With no module both flags stay false, and processFrame is expected to stop at the
        // licence check and return null while the flags are still recomputed.
        assertNull(manager.processFrame(frame))
        assertFalse(manager.moduleCheck.usingBeauty)

        manager.addModule(BeautyFilterModule())
        assertNull(manager.processFrame(frame))
        assertTrue(manager.moduleCheck.usingBeauty)
        assertFalse(manager.moduleCheck.usingShape)

        // LegModule is a BodyShapeModule, which is expected to count as a shape module.
        manager.addModule(LegModule())
        assertNull(manager.processFrame(frame))
        assertTrue(manager.moduleCheck.usingShape)
    }

    @Test
    fun releaseUnregistersTheSensorEndsItsThreadAndReleasesTheLandmarkOnce() {
        val context = RuntimeEnvironment.getApplication()
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // An accelerometer is added to the shadow sensor manager so that the helper finds a sensor
        // and registers its listener.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        val helper = OrientationSensorHelper(context, CameraParams())
        val listener = helper.listener
        val thread = helper.handlerThread!!
        assertTrue(helper.registered && shadowOf(sensorManager).hasListener(listener))
        manager.orientationSensor = helper

        // Release runs twice; the checks below expect the listener gone, the thread ended and the
        // landmark released once, so the second call must do nothing more.
        manager.release()
        manager.release()
        thread.join(5000)
        assertFalse(shadowOf(sensorManager).hasListener(listener))
        assertFalse(thread.isAlive)
        // The landmark's Release is counted through its log lines under the BodyLandmark tag.
        assertEquals(1, ShadowLog.getLogsForTag("BodyLandmark").size)
    }
}
