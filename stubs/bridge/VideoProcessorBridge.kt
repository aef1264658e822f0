// Stand-in for the native video-processing bridge: always available, and it finds no faces.
package bridge

import vision.ImageInput
import vision.ProcessResult
import vision.VideoInfo
import vision.VideoProcessorParams

object VideoProcessorBridge {
    val available = true

    fun process(imageInput: ImageInput, params: VideoProcessorParams) =
        ProcessResult(VideoInfo().apply { faces_attributes_ = emptyArray() })
}
