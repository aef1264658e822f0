/*
 * Holds one frame's result as mutable fields that a renderer fills; status changes only through
 * updateStatus.
 */
package output

import vision.ProcessResult
import vision.VideoInfo

/**
 * 渲染结果
 */
class RenderResult {
    var width = 0
    var height = 0
    var restoreDegree = 0
    var rotateDegree = 0
    var data: ByteArray? = null
    var flipped = false
    var format = 0
    var videoInfo = VideoInfo()
    var processResult: ProcessResult? = null
    var isFrameAvailable = true
    var status = 0
        private set

    fun updateStatus(status: Int) {
        this.status = status
    }
}
