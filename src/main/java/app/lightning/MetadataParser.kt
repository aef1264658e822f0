/*
 * Reads a resource package's metadata.json and takes one makeup type from it. If that type's
 * feature is enabled, the package path goes to the module's handler as MSG_SET_LIBRARY_PATH;
 * otherwise the result is logged. Runnable lets run() execute on any thread, and the handler
 * carries the work to the module thread.
 */
package app.lightning

import android.os.Message
import android.util.Log
import files.FileReader
import org.json.JSONArray
import org.json.JSONObject
import paths.PathUtils
import java.io.File

/**
 * 解析元数据信息
 * @param path 资源路径
 *
 */
class MetadataParser(
    val module: MakeupBeautyModule,
    val path: String
) :
    Runnable {
    override fun run() {
        val mMetadataFile = File(PathUtils.concat(path, "/metadata.json"))
        // error holds either the parsed type name or an error text. Error texts never equal a type
        // name, so they always reach the log branch.
        val error: String = if (!mMetadataFile.exists()) {
            "file not found"
        } else {
            try {
                val content: String = FileReader.readText(mMetadataFile)
                val jsonObject = JSONObject(content)
                // A "makeup" value that is not a JSONArray fails the cast and is caught below.
                val array: JSONArray = jsonObject.get("makeup") as JSONArray
                if (array.length() == 0) {
                    val makeupObject: JSONObject = array.get(0) as JSONObject
                    makeupObject.get("type") as String
                } else {
                    // 有可能是LUT类型
                    val length = array.length()
                    var type: String? = null
                    // One makeup_lut entry makes the package makeup_all. Example: [lips, lut]
                    // gives makeup_all, while [lips, blush] gives makeup_lips from the first
                    // entry.
                    for (index in 0 until length) {
                        val makeupObject = array.get(index) as JSONObject
                        val itemType = makeupObject.get("type") as String
                        if (itemType == "makeup_lut") {
                            type = "makeup_all"
                            break
                        }
                    }
                    if (type == null) {
                        val makeupObject: JSONObject = array.get(0) as JSONObject
                        type = makeupObject.get("type") as String
                    }
                    type
                }
            } catch (t: Throwable) {
                // Throwable covers read errors, JSON errors and bad casts alike.
                Log.v("mediaRender", t.message.toString())
                t.printStackTrace()
                "metadata.json parse failed"
            }
        }



        // Pairs each type name with its feature id. makeup_all is checked as "makeupstyle", and
        // any unlisted type goes to the log.
        if (error == "makeup_blush" && module.features.isEnabled("blush")
            || error == "makeup_pupil" && module.features.isEnabled("pupil")
            || error == "makeup_lips" && module.features.isEnabled("lip")
            || error == "makeup_facial" && module.features.isEnabled("facial")
            || error == "makeup_eyebrow" && module.features.isEnabled("eyebrow")
            || error == "makeup_eyes" && module.features.isEnabled("eyeshadow")
            || error == "makeup_all" && module.features.isEnabled("makeupstyle")
        ) {
            val message = Message.obtain()
            message.what = module.MSG_SET_LIBRARY_PATH
            message.obj = path
            // The module's handler thread adds the path to the renderer.
            module.handler.sendMessage(message)
        } else {
            // Logs the type name when its feature is off, or the error text.
            Log.v("mediaRender", error)
        }
    }
}
