/*
 * Moves makeup requests onto a dedicated handler thread, which turns each one into effect calls on
 * the controller held in a_5. setValue saves each value and posts it only when the feature for its
 * type is enabled. MetadataParser posts resource paths to the same handler. a() shuts the module
 * down: it posts a remove-all, quits the looper after queued messages, clears a_5 and sets
 * removed. After that, setValue refuses every call.
 */
package app.lightning

import android.os.Handler
import android.os.Message
import android.util.Log
import com.cosmos.beauty.module.makeup.IMakeupBeautyModule
import engine.LightningEffectController
import makeup.MakeupType
import store.ValueStore
import thread.ThreadUtils

class MakeupBeautyModule : IMakeupBeautyModule() {
    /**
     * Set only by a() and never reset, so a removed module stays unusable.
     */
    var removed = false
    /**
     * Message codes read by the handler callback below; MetadataParser also sends
     * MSG_SET_LIBRARY_PATH.
     */
    val MSG_SET_LIBRARY_PATH = 1
    val MSG_SET_VALUE = 2
    val MSG_SET_LIP_TEXTURE = 3
    val MSG_REMOVE_TYPE = 4
    val MSG_REMOVE_ALL = 5

    /**
     * Created lazily and shared with MetadataParser, which checks it before posting a library
     * path.
     */
    val features: MakeupFeatures by lazy { MakeupFeatures() }
    /**
     * setValue writes every accepted value here, including values for types whose feature is
     * disabled.
     */
    private val valueStore by lazy { ValueStore() }
    override fun a() {
        val message = Message.obtain()
        message.what = MSG_REMOVE_ALL
        // The controller goes with the message, as a_5 is cleared before the thread reaches it.
        message.obj = a_5
        handler.sendMessage(message)
        // quitSafely still delivers messages already queued, including the remove-all above,
        // before the thread stops.
        handler.looper.quitSafely()
        // Messages still queued after this see a null a_5, and their safe calls do nothing.
        a_5 = null
        removed = true
    }

    /**
     * 数据持有类
     **/
    data class SetValueHolder(val type: MakeupType, val value: Float)

    /**
     * Every message runs on this one thread, so all calls on a_5 keep the order in which messages
     * were sent.
     */
    val handler: Handler = Handler(
        ThreadUtils.newHandlerThread("MakeupBeautyModuleThread").looper
    ) { msg: Message ->
        if (msg.what == MSG_SET_LIBRARY_PATH) {
            // obj is the resource directory that MetadataParser found enabled.
            val path = msg.obj as String
            a_5?.renderer?.addLibraryPath(path)
            // Also registers the path as an effect in the renderer's makeup level.
            a_5?.renderer?.apply {
                addLibraryPath(path)
                getMakeupLevel().addEffect(path)
            }
        } else if (msg.what == MSG_SET_VALUE) {
            val holder = msg.obj as SetValueHolder
            val value = holder.value
            val mLightningEffectController = a_5
            mLightningEffectController?.let {
                // Each MakeupType maps to an effect name. FACIAL and unlisted types fall to else
                // and set nothing.
                when (holder.type) {
                    MakeupType.BLUSH -> {
                        it.setEffectValue("makeup_blush", value)
                    }

                    MakeupType.EYEBROW -> {
                        it.setEffectValue("makeup_eyebrow", value)
                    }

                    MakeupType.EYESHADOW -> {
                        it.setEffectValue("makeup_eyes", value)
                    }

                    MakeupType.LIP -> {
                        it.setEffectValue("makeup_lips", value)
                    }

                    MakeupType.PUPIL -> {
                        it.setEffectValue("makeup_pupil", value)
                    }

                    // STYLE uses makeup_all, the name MetadataParser gives packages that contain a
                    // LUT entry.
                    MakeupType.STYLE -> {
                        it.setEffectValue("makeup_all", value)
                    }

                    MakeupType.LUT -> {
                        it.setEffectValue("makeup_lut", value)
                    }

                    else -> {}
                }
            }

        } else if (msg.what == MSG_SET_LIP_TEXTURE) {
            // LIP_TEXTURE_TYPE_* constants map to indices 0 to 4; any other value leaves the lip
            // texture unchanged.
            val textureType = msg.obj as Int
            val mLightningEffectController = a_5
            if (textureType == LIP_TEXTURE_TYPE_DEFAULT) {
                mLightningEffectController?.setLipTexture(0)
            } else if (textureType == LIP_TEXTURE_TYPE_NATURAL) {
                mLightningEffectController?.setLipTexture(1)
            } else if (textureType == LIP_TEXTURE_TYPE_FROG) {
                mLightningEffectController?.setLipTexture(2)
            } else if (textureType == LIP_TEXTURE_TYPE_MIRROR) {
                mLightningEffectController?.setLipTexture(3)
            } else if (textureType == LIP_TEXTURE_TYPE_FLASH) {
                mLightningEffectController?.setLipTexture(4)
            }
        } else if (msg.what == MSG_REMOVE_TYPE) {
            val effectController = a_5
            // Removal covers FACIAL, but not LUT.
            when (msg.obj as MakeupType) {
                MakeupType.BLUSH -> {
                    effectController?.removeEffect("makeup_blush")
                }

                MakeupType.EYEBROW -> {
                    effectController?.removeEffect("makeup_eyebrow")
                }

                MakeupType.EYESHADOW -> {
                    effectController?.removeEffect("makeup_eyes")
                }

                MakeupType.LIP -> {
                    effectController?.removeEffect("makeup_lips")
                }

                MakeupType.FACIAL -> {
                    effectController?.removeEffect("makeup_facial")
                }

                MakeupType.PUPIL -> {
                    effectController?.removeEffect("makeup_pupil")
                }

                // STYLE clears the whole makeup level instead of removing one named effect.
                MakeupType.STYLE -> {
                    effectController?.renderer?.run {
                        getMakeupLevel().removeAll()
                    }
                }

                else -> {}
            }
        } else if (msg.what == MSG_REMOVE_ALL) {
            (msg.obj as? LightningEffectController ?: a_5)?.renderer?.run {
                // obj carries the controller that a() captured before clearing a_5; a_5 is the
                // fallback if obj is absent.
                getMakeupLevel().removeAll()
            }
        }
        /**
         * Returning true marks the message as handled.
         */
        true
    }


    /**
     * Example: setValue(LIP, 0.6f) stores 0.6 under LIP.key. If features.isEnabled(LIP.key) is
     * true, the thread calls setEffectValue("makeup_lips", 0.6f).
     */
    fun setValue(type: MakeupType, value: Float) {
        if (removed) {
            Log.v("mediaRender", "module has been removed and can't use anymore!")
            return
        }
        valueStore.put(type.key, value)
        if (features.isEnabled(type.key)) {
            val message = Message.obtain()
            message.what = MSG_SET_VALUE
            message.obj = SetValueHolder(type, value)
            handler.sendMessage(message)
        }

    }
}
