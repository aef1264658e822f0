/*
 * Callers must quit the returned thread themselves; nothing here stops it.
 */
package thread

import android.os.HandlerThread

object ThreadUtils {
    /**
     * The thread is started here, so its looper can be read at once.
     */
    fun newHandlerThread(name: String): HandlerThread = HandlerThread(name).apply { start() }
}
