/*
 * A base module that holds the controller and filter group a manager hands it; release() clears
 * both, and subclasses may override it.
 */
package plugin

import com.cosmos.beauty.module.FilterGroup
import engine.LightningEffectController

/**
 * 美颜模块基类, RenderManager.addModule 时传入共享的滤镜和滤镜组
 */
abstract class BeautyModule {
    var lightningFilter: LightningEffectController? = null
    var filterGroup: FilterGroup? = null

    /**
     * Drops what addModule handed the module.
     */
    open fun release() {
        lightningFilter = null
        filterGroup = null
    }
}
