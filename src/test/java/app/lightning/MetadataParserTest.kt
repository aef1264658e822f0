/*
 * Runs MetadataParser over a missing path, broken JSON and two packages, and compares the last
 * mediaRender log line each time. In every case the renderer must receive no library path.
 */
package app.lightning

import app.render.RenderManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MetadataParserTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val module = MakeupBeautyModule()
    private val controller = RenderManager().also { it.addModule(module) }.lightningFilter!!

    /**
     * The log is cleared first so that last() is this run's line, and the looper is idled to run
     * whatever the parser posted.
     */
    private fun parse(path: String): String {
        ShadowLog.clear()
        MetadataParser(module, path).run()
        shadowOf(module.handler.looper).idle()
        // The licence refuses every type, so no path reaches the renderer.
        assertTrue(controller.renderer.libraryPaths.isEmpty())
        return ShadowLog.getLogsForTag("mediaRender").last().msg
    }

    /**
     * Each call makes a new temporary folder that holds only metadata.json.
     */
    private fun makeupPackage(metadata: String): File =
        folder.newFolder().also { File(it, "metadata.json").writeText(metadata) }

    @Test
    fun logsTheTypeOrTheError() {
        assertEquals("file not found", parse(folder.root.path + "/none"))
        assertEquals("metadata.json parse failed", parse(makeupPackage("{\"makeup\": [").path))
        val lut = makeupPackage("""{"makeup":[{"type":"makeup_lips"},{"type":"makeup_lut"}]}""")
        // A list containing makeup_lut is expected to log makeup_all, and the trailing slash on
        // the path must not change that.
        assertEquals("makeup_all", parse(lut.path + "/"))
        val lips = makeupPackage("""{"makeup":[{"type":"makeup_lips"},{"type":"makeup_eyes"}]}""")
        // Without a lut item the first type is expected, so the makeup_eyes entry after it has no
        // effect.
        assertEquals("makeup_lips", parse(lips.path))
    }
}
