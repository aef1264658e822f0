/*
 * Reads a whole file as UTF-8 text; a missing file throws.
 */
package files

import java.io.File

object FileReader {
    fun readText(file: File): String = file.readText(Charsets.UTF_8)
}
