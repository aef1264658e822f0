/*
 * Loads both registered models, then sets the engine's ready flag and loaded, and clears loading
 * last. A missing path throws at !! before any flag changes.
 */
package com.cosmos.beauty.cv.detector

import com.cosmos.beauty.module.EngineManager

/**
 * Loads the detection and alignment models into the video processor off the render thread.
 */
class ModelLoadTask(private val processor: FaceDetectProcessor) : Runnable {
    override fun run() {
        processor.videoProcessor.LoadModel(processor.fdModel!!, processor.faModel!!)
        EngineManager.instance().ready = true
        processor.loaded = true
        processor.loading = false
    }
}
