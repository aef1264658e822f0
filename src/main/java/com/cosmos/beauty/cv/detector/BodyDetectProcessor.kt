/*
 * Holds one body landmark, made with the processor, in a holder whose landmark can be replaced.
 */
package com.cosmos.beauty.cv.detector

import vision.BodyLandmark

/**
 * 人体检测
 */
class BodyDetectProcessor {
    class LandmarkHolder(var bodyLandmark: BodyLandmark?)

    val landmarkHolder: LandmarkHolder? = LandmarkHolder(BodyLandmark())
}
