/*
 * A beauty module that adds an expression-detection flag and an effect params holder.
 */
package beauty

import plugin.BeautyModule
import plugin.EffectFilterHolder

/**
 * 美颜滤镜模块
 */
class BeautyFilterModule : BeautyModule() {
    @Volatile
    var expressionDetect = false
    var effectFilterHolder: EffectFilterHolder? = null
}
