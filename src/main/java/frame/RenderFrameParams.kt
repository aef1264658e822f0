package frame

/**
 * One camera frame: its format, size and pixel bytes.
 */
class RenderFrameParams(
    val frameFormat: Int,
    val width: Int,
    val height: Int,
    val data: ByteArray
)
