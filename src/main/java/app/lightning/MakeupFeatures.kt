/*
 * Decides whether each makeup resource package is enabled. Item ids map to SDK feature ids, and
 * FeatureManager is asked about them. Style and LUT ids skip the map and use a file-based check
 * instead.
 */
package app.lightning

import base.ModuleBase
import feature.FeatureManager
import feature.MakeupFeatureIds

/**
 * 根据SDK判断美妆各项资源包是否开启
 * */
class MakeupFeatures : ModuleBase(1) {

    /**
     * Keys are the item ids that MetadataParser passes in.
     */
    val featureMap = HashMap<String, Any>()

    init {
        featureMap["lip"] = MakeupFeatureIds.FEATURE_MAKEUIP_LIP
        featureMap["eyebrow"] = MakeupFeatureIds.FEATURE_MAKEUIP_EYEBROW
        featureMap["eyeshadow"] = MakeupFeatureIds.FEATURE_MAKEUIP_EYESHADOW
        featureMap["pupil"] = MakeupFeatureIds.FEATURE_MAKEUIP_PUPIL
        featureMap["blush"] = MakeupFeatureIds.FEATURE_MAKEUIP_BLUSH
        featureMap["facial"] = MakeupFeatureIds.FEATURE_MAKEUIP_FACIAL
    }

    fun isEnabled(id: String): Boolean {
        // Both style and LUT answer from the same fileUtils checks.
        if (id == "makeupstyle" || id == "makeuplut") {
            val fileUtils = FeatureManager.fileUtils()
            return fileUtils.b() && fileUtils.g(fileUtils.a)
        }
        // Example: "lip" asks hasFeature(FEATURE_MAKEUIP_LIP). An id missing from the map gives
        // false.
        return featureMap[id]?.let {
            FeatureManager.hasFeature(it)
        } ?: false
    }
}
