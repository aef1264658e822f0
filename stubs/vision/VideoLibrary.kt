// Stand-in for the native face-detection and video-processing library: its frame and params
// holders keep what they are given; the processor finds no faces.
package vision

import android.util.Log

class ImageFrame {
    var format_ = 0
    var width_ = 0
    var height_ = 0
    var data_ptr_: ByteArray? = null
    var data_len_ = 0
    var step_ = 0
}

class ImageInput {
    val frame = ImageFrame()
}

class BaseParams {
    var rotate_degree_ = 0
    var restore_degree_ = 0
    var fliped_show_ = false
    var scale_factor_ = 1.0f
}

class ProcessParams {
    var pose_estimation_type_ = 0
    var beauty_switch_ = false
    var skin_switch_ = false
    var warp_type_ = 0
    var warp_level1_ = 0.0f
    var warp_level2_ = 0.0f
    var face_alignment_version_ = 0
    var expression_switch_ = false
    var eye_classify_switch_ = false
    var face_warp_gradual_switch_ = false
    var video_processor_frame_skip_ = 0
}

class DetectParams {
    var asynchronous_face_detect_ = false
    var use_npd_ = false
    var mouth_sg = false
    var max_faces_ = 1
    var fov_ = 0.0
    var zFar_ = 0.0
    var zNear_ = 0.0
    var detect_single_frame_ = true
    var npd_accelerate_ = false
    var frame_interval_ = 0
}

class ProcessorParams {
    val baseParams = BaseParams()
    val processParams = ProcessParams()
    val detectParams = DetectParams()
}

class VideoProcessorParams {
    val baseParams = BaseParams()
}

class VideoInfo {
    var faces_attributes_: Array<FloatArray>? = null
}

class ProcessResult(val videoInfo: VideoInfo?)

class VideoProcessor {
    var models: List<String> = emptyList()

    fun LoadModel(fdModel: String, faModel: String) {
        models = listOf(fdModel, faModel)
    }

    fun ProcessFrame(frame: ImageFrame, params: ProcessParams, videoInfo: VideoInfo) {
        videoInfo.faces_attributes_ = emptyArray()
    }

    fun Release() {
        models = emptyList()
    }
}

class BodyLandmark {
    fun Release() {
        Log.v("BodyLandmark", "released")
    }
}
