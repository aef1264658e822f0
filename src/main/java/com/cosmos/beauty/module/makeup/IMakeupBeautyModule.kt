/*
 * An abstract makeup module whose a_5 reads and writes the inherited lightningFilter. Its release
 * goes through a() instead of clearing the fields itself.
 */
package com.cosmos.beauty.module.makeup

import engine.LightningEffectController
import plugin.BeautyModule

/**
 * 美妆模块
 */
abstract class IMakeupBeautyModule : BeautyModule() {
    /**
     * The controller that RenderManager.addModule hands the module, under the makeup code's name.
     */
    var a_5: LightningEffectController?
        get() = lightningFilter
        set(value) {
            lightningFilter = value
        }

    /**
     * Removes the module; after it the module can't be used anymore.
     */
    abstract fun a()

    /**
     * Replaces BeautyModule.release, so lightningFilter and filterGroup are not cleared here.
     */
    override fun release() = a()

    companion object {
        // Types 0 to 4; the tests expect each one to give the same controller index.
        const val LIP_TEXTURE_TYPE_DEFAULT = 0
        const val LIP_TEXTURE_TYPE_NATURAL = 1
        const val LIP_TEXTURE_TYPE_FROG = 2
        const val LIP_TEXTURE_TYPE_MIRROR = 3
        const val LIP_TEXTURE_TYPE_FLASH = 4
    }
}
