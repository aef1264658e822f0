package shape

import effect.BodyShapeModule

/**
 * 长腿模块
 */
class LegModule : BodyShapeModule()
