/*
 * Classes a device by the total memory that ActivityManager reports.
 */
package device

import android.app.ActivityManager
import android.content.Context

object DeviceSupport {
    /**
     * 4 * 1024^3 = 4,294,967,296 bytes; the Long literal keeps the product from overflowing Int.
     */
    private const val HIGH_PERFORMANCE_MEMORY = 4L * 1024 * 1024 * 1024

    /**
     * A device with at least 4 GiB of memory counts as high performance.
     */
    fun isHighPerformance(context: Context): Boolean {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        return info.totalMem >= HIGH_PERFORMANCE_MEMORY
    }
}
