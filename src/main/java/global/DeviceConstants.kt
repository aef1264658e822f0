/*
 * A process-wide holder for the app Context; it starts unset.
 */
package global

import android.content.Context

object DeviceConstants {
    /**
     * Set by the app before frames are processed.
     */
    lateinit var appContext: Context
}
