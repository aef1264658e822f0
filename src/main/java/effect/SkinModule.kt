package effect

import plugin.BeautyModule

/**
 * 美肤模块
 */
class SkinModule : BeautyModule()
