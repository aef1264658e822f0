// Stand-in for the beauty SDK's licence check. It always refuses: no licence is valid and no
// feature is enabled. Nothing may make it grant.
package com.cosmos.beauty.module

object FeatureManager {
    object AuthFile {
        val authInfo: Any? = null

        fun isValid() = false

        fun isFaceDetectEnabled(authInfo: Any?) = false

        fun isVideoProcessEnabled(authInfo: Any?) = false

        fun isFaceAttributeEnabled(authInfo: Any?) = false
    }

    fun fileUtils() = AuthFile

    fun isFeatureEnabled(type: FeatureType) = false
}
