/*
 * Checks the makeup module against the controller that RenderManager.addModule hands it. Messages
 * sent to the module's handler are run by idling its looper, then looked for in the controller's
 * values, its lip texture index and the renderer's makeup level. It also checks that setValue and
 * MakeupFeatures refuse unlicensed items, and what holds after a().
 */
package app.lightning

import app.render.RenderManager
import com.cosmos.beauty.module.makeup.IMakeupBeautyModule
import makeup.MakeupType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class MakeupBeautyModuleTest {
    private val module = MakeupBeautyModule()
    /**
     * Each test gets a fresh module and manager; adding the module is what hands it the controller
     * read here.
     */
    private val controller = RenderManager().also { it.addModule(module) }.lightningFilter!!

    /**
     * Sends one message and idles the looper at once, so the next assertion sees it handled.
     */
    private fun send(what: Int, obj: Any) {
        module.handler.sendMessage(module.handler.obtainMessage(what, obj))
        shadowOf(module.handler.looper).idle()
    }

    @Test
    fun messagesReachTheControllerThatAddModuleHanded() {
        send(module.MSG_SET_LIBRARY_PATH, "/sdcard/makeup/lips")
        assertTrue(controller.renderer.libraryPaths.contains("/sdcard/makeup/lips"))
        // One library path is expected both in the renderer's path list and on its makeup level.
        assertEquals(listOf("/sdcard/makeup/lips"), controller.renderer.makeupLevel.effects)

        send(module.MSG_SET_VALUE, MakeupBeautyModule.SetValueHolder(MakeupType.LIP, 0.6f))
        send(module.MSG_SET_VALUE, MakeupBeautyModule.SetValueHolder(MakeupType.FACIAL, 0.2f))
        // FACIAL was sent but is missing from the expected map, while LIP arrives keyed
        // makeup_lips, so facial values are expected not to be forwarded.
        assertEquals(mapOf("makeup_lips" to 0.6f), controller.effectValues)

        listOf(
            IMakeupBeautyModule.LIP_TEXTURE_TYPE_DEFAULT, IMakeupBeautyModule.LIP_TEXTURE_TYPE_NATURAL,
            IMakeupBeautyModule.LIP_TEXTURE_TYPE_FROG, IMakeupBeautyModule.LIP_TEXTURE_TYPE_MIRROR,
            IMakeupBeautyModule.LIP_TEXTURE_TYPE_FLASH
        ).forEachIndexed { index, type ->
            send(module.MSG_SET_LIP_TEXTURE, type)
            // The expected index is the type's position in the list, so types 0 to 4 give indexes
            // 0 to 4.
            assertEquals(index, controller.lipTextureIndex)
        }
    }

    @Test
    fun removeMessagesClearTheTypeOrTheLevel() {
        send(module.MSG_SET_VALUE, MakeupBeautyModule.SetValueHolder(MakeupType.BLUSH, 0.3f))
        send(module.MSG_SET_VALUE, MakeupBeautyModule.SetValueHolder(MakeupType.PUPIL, 0.4f))
        send(module.MSG_REMOVE_TYPE, MakeupType.BLUSH)
        // Removing BLUSH is expected to leave only the pupil value.
        assertEquals(mapOf("makeup_pupil" to 0.4f), controller.effectValues)

        send(module.MSG_SET_LIBRARY_PATH, "/a")
        // Removing STYLE is expected to clear the makeup level, just as REMOVE_ALL does below.
        send(module.MSG_REMOVE_TYPE, MakeupType.STYLE)
        assertFalse(controller.renderer.makeupLevel.isEffectActive())

        send(module.MSG_SET_LIBRARY_PATH, "/b")
        send(module.MSG_REMOVE_ALL, Unit)
        assertFalse(controller.renderer.makeupLevel.isEffectActive())
    }

    @Test
    fun setValueIsRefusedByTheLicenceAndAfterRemoval() {
        module.setValue(MakeupType.BLUSH, 0.5f)
        // BLUSH and STYLE are both expected to be refused, so nothing reaches the controller even
        // after idling.
        module.setValue(MakeupType.STYLE, 0.5f)
        shadowOf(module.handler.looper).idle()
        assertTrue(controller.effectValues.isEmpty())

        module.a()
        module.setValue(MakeupType.BLUSH, 0.5f)
        // Once the module is removed, setValue is expected to log a line containing "removed"
        // under mediaRender.
        assertTrue(ShadowLog.getLogsForTag("mediaRender").any { it.msg.contains("removed") })
    }

    @Test
    fun aRemovesTheModule() {
        // The looper's thread is read before a(), so it can still be joined afterwards.
        val thread = module.handler.looper.thread
        controller.renderer.makeupLevel.addEffect("/a")
        val busy = CountDownLatch(1)
        // The posted task blocks the handler thread until the latch counts down, so a() is called
        // while that thread is busy; join then waits up to five seconds for the thread to end.
        module.handler.post { busy.await() }
        module.a()
        busy.countDown()
        thread.join(5000)
        assertFalse(controller.renderer.makeupLevel.isEffectActive())
        assertTrue(module.removed)
        assertNull(module.a_5)
        assertNull(module.lightningFilter)
        assertFalse(thread.isAlive)
    }

    @Test
    fun isEnabledAnswersFalseBehindTheLicence() {
        val features = MakeupFeatures()
        assertFalse(features.isEnabled("lip"))
        assertFalse(features.isEnabled("makeupstyle"))
        // An unknown id is expected to give false as well.
        assertFalse(features.isEnabled("unknown"))
    }
}
