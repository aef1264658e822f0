/*
 * Constants 101 to 106, one per makeup item from lip to facial, for licence lookups.
 */
package feature

/**
 * Licence feature ids of the makeup items.
 */
object MakeupFeatureIds {
    const val FEATURE_MAKEUIP_LIP = 101
    const val FEATURE_MAKEUIP_EYEBROW = 102
    const val FEATURE_MAKEUIP_EYESHADOW = 103
    const val FEATURE_MAKEUIP_PUPIL = 104
    const val FEATURE_MAKEUIP_BLUSH = 105
    const val FEATURE_MAKEUIP_FACIAL = 106
}
