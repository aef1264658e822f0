package effect

import plugin.BeautyModule

/**
 * 美体模块基类
 */
open class BodyShapeModule : BeautyModule()
