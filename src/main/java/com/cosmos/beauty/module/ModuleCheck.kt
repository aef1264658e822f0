/*
 * Volatile changed and in-use flags for the beauty and shape modules of the list.
 */
package com.cosmos.beauty.module

import plugin.BeautyModule

/**
 * Caches which kinds of module are in use; a change flag makes RenderManager recompute its flag.
 */
class ModuleCheck(val modules: List<BeautyModule>) {
    @Volatile
    var beautyChanged = false
    @Volatile
    var usingBeauty = false
    @Volatile
    var shapeChanged = false
    @Volatile
    var usingShape = false

    /**
     * Sets both changed flags whatever the module, so the next check recomputes both usages.
     */
    fun notifyChanged(module: BeautyModule) {
        beautyChanged = true
        shapeChanged = true
    }
}
