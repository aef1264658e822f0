// Stand-in for the makeup SDK's licence check. It always refuses: no feature is licensed and no
// licence file is valid. Nothing may make it grant.
package feature

object FeatureManager {
    object LicenceFile {
        val a: Any? = null

        fun b() = false

        fun g(licence: Any?) = false
    }

    fun hasFeature(id: Any) = false

    fun fileUtils() = LicenceFile
}
