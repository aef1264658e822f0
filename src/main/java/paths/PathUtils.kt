/*
 * Joins path parts; for example, concat("/x/", "/y") gives "/x/y".
 */
package paths

object PathUtils {
    /**
     * Joins the two parts with exactly one slash between them.
     */
    fun concat(dir: String, name: String): String = dir.trimEnd('/') + "/" + name.trimStart('/')
}
