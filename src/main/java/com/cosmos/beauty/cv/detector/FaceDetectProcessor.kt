/*
 * Keeps one video processor and reusable input and params objects for face detection. The model
 * paths are looked up in EngineManager's shared map on every read, so they change as soon as a
 * caller registers them. ModelLoadTask sets the loading and loaded flags, which track a load in
 * progress and a finished one.
 */
package com.cosmos.beauty.cv.detector

import com.cosmos.beauty.module.EngineManager
import vision.ImageInput
import vision.ProcessorParams
import vision.VideoProcessor
import vision.VideoProcessorParams

/**
 * 人脸检测: the models come from EngineManager.models(); ModelLoadTask loads them once.
 */
class FaceDetectProcessor {
    /**
     * Null until a caller registers an "fd" path.
     */
    val fdModel: String? get() = EngineManager.models()["fd"]
    val faModel: String? get() = EngineManager.models()["fa"]

    @Volatile
    var loading = false
    @Volatile
    var loaded = false

    val videoProcessor = VideoProcessor()
    private val imageInput = ImageInput()
    private val videoImageInput = ImageInput()
    private val processorParams = ProcessorParams()
    private val videoProcessorParams = VideoProcessorParams()

    fun imageInput() = imageInput

    fun videoImageInput() = videoImageInput

    fun processorParams() = processorParams

    fun videoProcessorParams() = videoProcessorParams
}
