/*
 * Walks one RenderManager through a camera app's order of calls: set the app context, build the
 * manager, add a makeup and a beauty module, point the makeup module at a package directory, set
 * values and a lip texture, process one frame, then remove the module and release. After each step
 * it reads back the state that step left, such as the last mediaRender log line, the controller's
 * recorded values and the module flags. The controller taken from the manager at the start is the
 * same object the later steps inspect.
 */
package example

import app.lightning.MakeupBeautyModule
import app.lightning.MetadataParser
import app.render.RenderManager
import beauty.BeautyFilterModule
import com.cosmos.beauty.module.makeup.IMakeupBeautyModule
import frame.RenderFrameParams
import global.DeviceConstants
import makeup.MakeupType
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.nio.file.Files

/**
 * What a camera app does with the library, run under Robolectric as the host. Not a test: it
 * prints each step's result.
 */
@RunWith(RobolectricTestRunner::class)
class CameraAppExample {
    @Test
    fun run() {
        // appContext is lateinit and reading it unset throws, so it is assigned before the manager
        // or any module exists.
        DeviceConstants.appContext = RuntimeEnvironment.getApplication()
        val manager = RenderManager()
        // The !! expects the manager to have made its controller, and this one reference is read
        // later to see what the makeup module forwarded.
        val controller = manager.lightningFilter!!
        println("RenderManager made; own EGL context: ${manager.eglState != null}")

        val makeup = MakeupBeautyModule()
        manager.addModule(makeup)
        manager.addModule(BeautyFilterModule())
        println("modules: ${manager.modules.map { it.javaClass.simpleName }}; " +
                "filters in group: ${manager.filterChainOperator.filterGroup().filters.size}")

        val dir = Files.createTempDirectory("lips").toFile()
        // The package holds only a metadata.json that lists one lips item.
        File(dir, "metadata.json").writeText("""{"makeup":[{"type":"makeup_lips"}]}""")
        MetadataParser(makeup, dir.path).run()
        println("MetadataParser logged: ${ShadowLog.getLogsForTag("mediaRender").last().msg}; " +
                "library paths sent: ${controller.renderer.libraryPaths}")

        makeup.setValue(MakeupType.LIP, 0.8f)
        makeup.setValue(MakeupType.BLUSH, 0.5f)
        // The lip texture goes straight onto the module's handler as a message, and idle() then
        // runs everything queued on that looper before the state is printed.
        makeup.handler.sendMessage(
            makeup.handler.obtainMessage(makeup.MSG_SET_LIP_TEXTURE, IMakeupBeautyModule.LIP_TEXTURE_TYPE_MIRROR)
        )
        shadowOf(makeup.handler.looper).idle()
        println("lip and blush licensed: ${makeup.features.isEnabled("lip")}, " +
                "${makeup.features.isEnabled("blush")}; values forwarded: ${controller.effectValues}; " +
                "lip texture index: ${controller.lipTextureIndex}")

        // A 720x1280 frame at four bytes per pixel needs 720 * 1280 * 4 = 3,686,400 bytes.
        val result = manager.processFrame(RenderFrameParams(4, 720, 1280, ByteArray(720 * 1280 * 4)))
        println("processFrame: $result (the licence refuses face detection); " +
                "using beauty: ${manager.moduleCheck.usingBeauty}")

        // Removal comes before release, so release no longer sees this module.
        manager.removeModule(makeup)
        println("makeup module removed: ${makeup.removed}; modules left: ${manager.modules.size}")
        manager.release()
        println("released: ${manager.released}")
    }
}
