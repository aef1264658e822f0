// Stand-in for the lightning render engine: a filter of the GL chain that keeps what it is told
// (effects on the makeup level, a value per effect key, the lip texture) and renders nothing.
package engine

import com.cosmos.beauty.module.BasicFilter
import plugin.EffectFilterHolder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class MakeupLevel {
    val effects = CopyOnWriteArrayList<String>()

    fun addEffect(path: String) {
        effects.add(path)
    }

    fun removeAll() = effects.clear()

    fun isEffectActive() = effects.isNotEmpty()
}

class LightningEffectController : BasicFilter() {
    val renderer = LightningRender()
    val lightningRender get() = renderer
    val effectHolder = EffectFilterHolder()
    val effectValues = ConcurrentHashMap<String, Float>()
    @Volatile
    var lipTextureIndex = -1
        private set

    fun setEffectValue(key: String, value: Float) {
        effectValues[key] = value
    }

    fun setLipTexture(index: Int) {
        lipTextureIndex = index
    }

    fun removeEffect(key: String) {
        effectValues.remove(key)
    }
}
