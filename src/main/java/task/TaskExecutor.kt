/*
 * One daemon thread runs the tasks in submission order and does not keep the JVM alive.
 */
package task

import java.util.concurrent.Executors

object TaskExecutor {
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "TaskExecutor").apply { isDaemon = true } }

    fun execute(task: Runnable) = executor.execute(task)
}
