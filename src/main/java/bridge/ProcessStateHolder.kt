/*
 * Volatile fields let threads share a consumed flag and the last frame's rotation degrees.
 */
package bridge

/**
 * Process-wide state of the last frame that face detection ran on.
 */
object ProcessStateHolder {
    @Volatile
    var consumed = true
    @Volatile
    var restoreDegree = 0
    @Volatile
    var rotateDegree = 0
}
