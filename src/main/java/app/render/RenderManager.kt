/*
 * Runs one frame pipeline for beauty effects. It builds an offscreen EGL context when the
 * constructing thread has none bound, chains a lightning filter behind the filter group, keeps a
 * list of beauty modules and runs face detection on each frame. processFrame reads the camera
 * rotation and the cached module flags. It starts the detector's model loading once, and after the
 * models load it fills the detector's input and parameters from the frame, runs the detector and
 * the optional video bridge, and returns the result. Modules are added and removed under a lock on
 * this object, and each change is reported to moduleCheck so the next frame recomputes its flags.
 * release tears down the sensor, the detectors and any EGL objects created here.
 */
package app.render

import beauty.BeautyFilterModule
import bridge.ProcessStateHolder
import bridge.VideoProcessorBridge
import device.DeviceSupport
import effect.BodyShapeModule
import effect.SkinModule
import egl.EglState
import engine.LightningEffectController
import frame.RenderFrameParams
import global.DeviceConstants
import app.lightning.MakeupBeautyModule
import output.RenderResult
import plugin.BeautyModule
import plugin.EffectFilterHolder
import plugin.ProcessorCallback
import processing.FrameProcessor
import sensor.CameraParams
import sensor.OrientationSensorHelper
import shape.LegModule
import task.TaskExecutor
import com.cosmos.beauty.cv.detector.BodyDetectProcessor
import com.cosmos.beauty.cv.detector.FaceDetectProcessor
import com.cosmos.beauty.cv.detector.ModelLoadTask
import com.cosmos.beauty.module.EngineManager
import com.cosmos.beauty.module.FeatureManager
import com.cosmos.beauty.module.FeatureType
import com.cosmos.beauty.module.FilterChainOperator
import com.cosmos.beauty.module.ModuleCheck
import com.cosmos.beauty.module.makeup.IMakeupBeautyModule
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.GLUtils
import android.util.Log
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 渲染管理器
 * 管理多个渲染模块的调用
 */
class RenderManager {
    /**
     * Computed once, on first read, from the engine's model list; later changes to that list are
     * not reflected.
     */
    private val modelCount by lazy { EngineManager.models().size }

    // State
    var released = false
    /**
     * Read only by release(), which unregisters its listener and quits its handler's looper when
     * cameraEnabled is true.
     */
    var orientationSensor: OrientationSensorHelper? = null
    /**
     * Only its rotation is read, once per frame; null, or cameraEnabled false, makes the rotation
     * 0.
     */
    var cameraParams: CameraParams? = null
    /**
     * Only checked for null in the face attribute step of processFrame.
     */
    var processorCallback: ProcessorCallback? = null
    /**
     * Filled by the second init block from the lightning filter and passed to each
     * BeautyFilterModule in addModule.
     */
    var effectFilterHolder: EffectFilterHolder? = null
    /**
     * Non-null only when init created its own context; release() destroys that context and clears
     * this field.
     */
    var eglState: EglState? = null
    var lastTimestamp = 0L
    var inputProcessor: FrameProcessor? = null
    var beautyProcessor: FrameProcessor? = null
    var outputProcessor: FrameProcessor? = null
    var pixelBuffer: ByteBuffer? = null
    var textureId = 0

    private val projectionMatrix = FloatArray(16)
    private val viewMatrix = FloatArray(16)
    private val modelMatrix = FloatArray(16)

    /**
     * Init blocks and property initializers run in declaration order, so this context is current
     * on the constructing thread before lightningFilter is created below.
     */
    init {
        // Creates an offscreen GL context only when the caller has none bound
        if (EGL14.eglGetCurrentContext() == EGL14.EGL_NO_CONTEXT) {
            // Fields start at EGL's "none" values, so any later check sees a defined state until
            // each step succeeds.
            val eglState = EglState().apply {
                display = EGL14.EGL_NO_DISPLAY
                context = EGL14.EGL_NO_CONTEXT
                config = null
                readSurface = EGL14.EGL_NO_SURFACE
            }

            // Any failed step throws, so the constructor fails instead of leaving a half-built
            // context.
            eglState.display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
            if (EGL14.EGL_NO_DISPLAY == eglState.display) {
                throw RuntimeException(
                    "eglGetDisplay,failed:"
                            + GLUtils.getEGLErrorString(EGL14.eglGetError())
                )
            }
            // eglInitialize writes the major version into index 0 and the minor version into index
            // 1 of this array.
            val version = IntArray(2)
            if (!EGL14.eglInitialize(eglState.display, version, 0, version, 1)) {
                throw RuntimeException(
                    "eglInitialize,failed:"
                            + GLUtils.getEGLErrorString(EGL14.eglGetError())
                )
            }
            // Asks for a single config that can render ES 2.0, with 8-bit red, green and blue and
            // no depth or stencil buffer.
            val configs = arrayOfNulls<EGLConfig>(1)
            val configSpec = intArrayOf(
                EGL14.EGL_RENDERABLE_TYPE,
                EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_RED_SIZE,
                8,
                EGL14.EGL_GREEN_SIZE,
                8,
                EGL14.EGL_BLUE_SIZE,
                8,
                EGL14.EGL_DEPTH_SIZE,
                0,
                EGL14.EGL_STENCIL_SIZE,
                0,
                EGL14.EGL_NONE
            )

            val numConfigs = IntArray(1)
            // The boolean result is not checked; a count of zero in numConfigs is what signals
            // that no config matched.
            EGL14.eglChooseConfig(
                eglState.display,
                configSpec,
                0,
                configs,
                0,
                configs.size,
                numConfigs,
                0
            )
            if (numConfigs[0] <= 0) {
                throw RuntimeException(
                    "eglChooseConfig,failed:"
                            + GLUtils.getEGLErrorString(EGL14.eglGetError())
                )
            }
            // The first, and only requested, match is used for both the context and the pbuffer.
            eglState.config = configs[0]
            // A 1x1 pbuffer gives the context a surface it can be made current with; nothing here
            // draws to it.
            val attributePbufferList = intArrayOf(
                EGL14.EGL_WIDTH,
                1,
                EGL14.EGL_HEIGHT,
                1,
                EGL14.EGL_NONE
            )

            // Client version 2 matches the ES2 renderable bit asked for in configSpec.
            val attributeContextList = intArrayOf(
                EGL14.EGL_CONTEXT_CLIENT_VERSION,
                2,
                EGL14.EGL_NONE
            )

            // Passing EGL_NO_CONTEXT means this context shares objects with no other context.
            eglState.context = EGL14.eglCreateContext(
                eglState.display,
                eglState.config,
                EGL14.EGL_NO_CONTEXT,
                attributeContextList,
                0
            )
            if (EGL14.EGL_NO_CONTEXT == eglState.context) {
                throw RuntimeException(
                    "eglCreateContext,failed:"
                            + GLUtils.getEGLErrorString(EGL14.eglGetError())
                )
            }

            val values = IntArray(1)
            EGL14.eglQueryContext(
                eglState.display,
                eglState.context,
                EGL14.EGL_CONTEXT_CLIENT_VERSION,
                values,
                0
            )

            // A thrown exception becomes EGL_NO_SURFACE, so both forms of failure reach the single
            // check below.
            try {
                eglState.readSurface = EGL14.eglCreatePbufferSurface(
                    eglState.display, eglState.config, attributePbufferList, 0
                )
            } catch (ex: Exception) {
                eglState.readSurface = EGL14.EGL_NO_SURFACE
            }
            if (null == eglState.readSurface || EGL14.EGL_NO_SURFACE == eglState.readSurface) {
                throw RuntimeException(
                    "eglCreatePbufferSurface,failed:" + GLUtils.getEGLErrorString(
                        EGL14.eglGetError()
                    )
                )
            }

            // If eglMakeCurrent fails, readSurface becomes EGL_NO_SURFACE and construction goes on
            // without throwing; the context stays stored.
            synchronized(eglState) {
                if (eglState.display != EGL14.EGL_NO_DISPLAY) {
                    if (eglState.readSurface != EGL14.EGL_NO_SURFACE) {
                        if (eglState.context != EGL14.EGL_NO_CONTEXT) {
                            if (!EGL14.eglMakeCurrent(
                                    eglState.display,
                                    eglState.readSurface,
                                    eglState.readSurface,
                                    eglState.context
                                )
                            ) {
                                eglState.readSurface = EGL14.EGL_NO_SURFACE
                            }
                        }
                    }
                }
            }

            // Assigned only after every step above has passed, so a thrown exception leaves the
            // field null.
            this.eglState = eglState
        }
    }

    /**
     * Always created here, so the `!!` uses in filterChainOperator and addModule rely on it being
     * non-null.
     */
    val lightningFilter: LightningEffectController? = LightningEffectController()

    // Beauty filter modules render with the lightning filter's holder.
    init { effectFilterHolder = lightningFilter?.effectHolder }

    // 处理器
    val filterChainOperator by lazy {
        // Built on first access, for example from the first addModule call.
        val operator = FilterChainOperator()
        val filterGroup = operator.filterGroup()
        val filter = lightningFilter!!
        // Holds the group's monitor and then its inner lock, so other users of either lock cannot
        // see the chain half rewired.
        synchronized(filterGroup) {
            synchronized(filterGroup.lock) {
                // Appends the lightning filter behind the single terminal filter of the group
                if (filterGroup.filters.size > 0) {
                    val terminalFilters = filterGroup.terminalFilters
                    if (terminalFilters.size == 1) {
                        // Example: with filters A and B and terminal B, B becomes an ordinary
                        // filter whose only target is the lightning filter, and the lightning
                        // filter feeds the group as its new terminal; with zero or several
                        // terminals nothing changes.
                        val lastFilter = terminalFilters[0]
                        filterGroup.unregisterTerminalFilter(lastFilter)
                        filterGroup.registerFilter(lastFilter)
                        lastFilter.targets.clear()
                        lastFilter.addTarget(filter)
                        filter.addTarget(filterGroup)
                        filterGroup.registerTerminalFilter(filter)
                        filterGroup.chainedFilters.add(filter)
                        filterGroup.filters.add(filter)
                    }
                }
            }
        }
        operator
    }

    /**
     * Created on the first frame that uses beauty, or by release(), which reads it too.
     */
    private val mFaceDetectProcessor by lazy { FaceDetectProcessor() }

    /**
     * Read only by release(), so it is constructed there if nothing else has touched it.
     */
    private val bodyDetectProcessor by lazy { BodyDetectProcessor() }

    // 模块管理
    val modules by lazy { CopyOnWriteArrayList<BeautyModule>() }
    /**
     * Wraps the same module list; processFrame reads its change flags and cached using* values,
     * and addModule and removeModule call notifyChanged on it.
     */
    val moduleCheck by lazy { ModuleCheck(modules) }

    /**
     * When false, every frame uses rotation 0 and release() skips the sensor teardown.
     */
    var cameraEnabled = true

    /**
     * Volatile, so writes from other threads are seen; processFrame copies it once, so one frame
     * uses a single value.
     */
    @Volatile
    var asyncFaceDetect = true

    /**
     * Copied once per frame into the detector's max_faces_ parameter.
     */
    @Volatile
    var maxFaces = 1

    /**
     * Returns null when no beauty, skin or makeup module is present, when face detection is not
     * enabled, when either model is missing, or while the models are still loading; otherwise
     * returns the frame data with its detection info.
     */
    fun processFrame(renderFrameParams: RenderFrameParams): RenderResult? {
        val cameraParams = cameraParams
        val rotation = if (cameraEnabled && cameraParams != null) cameraParams.rotation.toInt() else 0

        // Example: rotation 90 gives rotateDegree 180, rotation 270 gives 0, and rotation 0 stays
        // 0; restoreDegree is always 0.
        val rotateOrientation =
            intArrayOf(if (rotation != 0) 270 - rotation else rotation, 0)

        val check = moduleCheck
        // The module list is scanned again only after a change was reported, and the flag is
        // cleared first.
        if (check.beautyChanged) {
            check.beautyChanged = false
            check.usingBeauty = check.modules.any {
                it is BeautyFilterModule || it is SkinModule || it is IMakeupBeautyModule
            }
        }

        var sourceRendererOutput: RenderResult? = null
        if (check.usingBeauty) {
            val fileUtils = FeatureManager.fileUtils()
            // Detection runs only when the feature file utilities report a valid state and face
            // detection is enabled for the current auth info.
            if (fileUtils.isValid() && fileUtils.isFaceDetectEnabled(fileUtils.authInfo)) {
                val faceDetectProcessor = mFaceDetectProcessor
                val rotateDegree = rotateOrientation[0]
                val restoreDegree = rotateOrientation[1]
                // Turns on expression detection, and eye classification below, when any
                // BeautyFilterModule asks for it.
                val expressionSwitch = moduleCheck.modules.any {
                    it is BeautyFilterModule && it.expressionDetect
                }
                val asyncDetect = asyncFaceDetect
                // True when a MakeupBeautyModule's lightning render reports an active makeup
                // level; this decides the frame skip below.
                val makeupActive = modules.any { module ->
                    module is MakeupBeautyModule &&
                            module.lightningFilter?.lightningRender?.let { it.makeupLevel.isEffectActive() } == true
                }
                val faces = maxFaces

                if (faceDetectProcessor.faModel != null && faceDetectProcessor.fdModel != null) {
                    // loading is set before the task is queued, so later frames do not queue a
                    // second load; until loaded turns true this branch returns null.
                    if (!faceDetectProcessor.loading && !faceDetectProcessor.loaded) {
                        faceDetectProcessor.loading = true
                        TaskExecutor.execute(ModelLoadTask(faceDetectProcessor))
                    }
                    if (faceDetectProcessor.loaded) {
                        val result = RenderResult()
                        result.width = renderFrameParams.width
                        result.height = renderFrameParams.height
                        result.restoreDegree = restoreDegree
                        result.rotateDegree = rotateDegree
                        result.data = renderFrameParams.data
                        result.flipped = false
                        result.format = 4

                        // The detector reads the frame as packed rows of width * 4 bytes, for
                        // example 2880 bytes for a width of 720, and data_len_ covers the whole
                        // array.
                        faceDetectProcessor.imageInput().frame.format_ = 4
                        faceDetectProcessor.imageInput().frame.width_ = renderFrameParams.width
                        faceDetectProcessor.imageInput().frame.height_ = renderFrameParams.height
                        faceDetectProcessor.imageInput().frame.data_ptr_ =
                            ByteBuffer.wrap(renderFrameParams.data).array()
                        faceDetectProcessor.imageInput().frame.data_len_ = renderFrameParams.data.size
                        faceDetectProcessor.imageInput().frame.step_ = renderFrameParams.width * 4

                        faceDetectProcessor.processorParams().baseParams.rotate_degree_ = rotateDegree
                        faceDetectProcessor.processorParams().processParams.pose_estimation_type_ = 1
                        faceDetectProcessor.processorParams().baseParams.restore_degree_ = restoreDegree
                        faceDetectProcessor.processorParams().baseParams.fliped_show_ = false
                        faceDetectProcessor.processorParams().detectParams.asynchronous_face_detect_ = asyncDetect
                        faceDetectProcessor.processorParams().processParams.beauty_switch_ = false
                        faceDetectProcessor.processorParams().processParams.skin_switch_ = false
                        faceDetectProcessor.processorParams().processParams.warp_type_ = 9
                        faceDetectProcessor.processorParams().processParams.warp_level1_ = 0.0f
                        faceDetectProcessor.processorParams().processParams.warp_level2_ = 0.0f
                        faceDetectProcessor.processorParams().processParams.face_alignment_version_ = 2
                        faceDetectProcessor.processorParams().detectParams.use_npd_ = false
                        faceDetectProcessor.processorParams().detectParams.mouth_sg = true
                        faceDetectProcessor.processorParams().detectParams.max_faces_ = faces
                        faceDetectProcessor.processorParams().processParams.expression_switch_ = expressionSwitch
                        faceDetectProcessor.processorParams().processParams.eye_classify_switch_ = expressionSwitch
                        faceDetectProcessor.processorParams().detectParams.fov_ = 45.0
                        faceDetectProcessor.processorParams().detectParams.zFar_ = 2000.0
                        faceDetectProcessor.processorParams().detectParams.zNear_ = 0.01
                        faceDetectProcessor.processorParams().detectParams.detect_single_frame_ = false
                        faceDetectProcessor.processorParams().processParams.face_warp_gradual_switch_ = false
                        // On high-performance devices the frame skip is 0 while makeup is active
                        // and 2 otherwise, with a frame interval of 15; on other devices only the
                        // interval is set, to 8, and the frame skip keeps whatever value it held.
                        if (DeviceSupport.isHighPerformance(DeviceConstants.appContext)) {
                            faceDetectProcessor.processorParams().detectParams.npd_accelerate_ = true
                            // 根据 makeup 状态动态计算 frame_skip_
                            faceDetectProcessor.processorParams().processParams.video_processor_frame_skip_ =
                                if (makeupActive) 0 else 2
                            faceDetectProcessor.processorParams().detectParams.frame_interval_ = 15
                        } else {
                            faceDetectProcessor.processorParams().detectParams.frame_interval_ = 8
                        }
                        faceDetectProcessor.processorParams().baseParams.scale_factor_ = 2.0f

                        // The detector writes its output into result.videoInfo, which is the
                        // object returned to the caller unless the bridge replaces it below.
                        faceDetectProcessor.videoProcessor.ProcessFrame(
                            faceDetectProcessor.imageInput().frame,
                            faceDetectProcessor.processorParams().processParams,
                            result.videoInfo
                        )

                        result.updateStatus(9)

                        // A second pass through the video processor bridge runs only when the
                        // engine is ready, the bridge is available and video processing is enabled
                        // for the current auth info.
                        if (EngineManager.instance().isReady() && VideoProcessorBridge.available) {
                            val f = FeatureManager.fileUtils()
                            if (f.isValid() && f.isVideoProcessEnabled(f.authInfo)) {
                                faceDetectProcessor.videoProcessorParams().baseParams.rotate_degree_ = rotateDegree
                                faceDetectProcessor.videoProcessorParams().baseParams.restore_degree_ = restoreDegree
                                faceDetectProcessor.videoProcessorParams().baseParams.fliped_show_ = false

                                faceDetectProcessor.videoImageInput().frame.format_ = 4
                                faceDetectProcessor.videoImageInput().frame.width_ = renderFrameParams.width
                                faceDetectProcessor.videoImageInput().frame.height_ = renderFrameParams.height
                                // This input takes the frame array directly and uses the same row
                                // stride as the detector input.
                                faceDetectProcessor.videoImageInput().frame.data_ptr_ = renderFrameParams.data
                                faceDetectProcessor.videoImageInput().frame.data_len_ = renderFrameParams.data.size
                                faceDetectProcessor.videoImageInput().frame.step_ = renderFrameParams.width * 4

                                val imageInput = faceDetectProcessor.videoImageInput()
                                val processorConfig = faceDetectProcessor.videoProcessorParams()

                                // 确保静态桥接类是线程安全的
                                val processorResult = synchronized(VideoProcessorBridge::class.java) {
                                    VideoProcessorBridge.process(imageInput, processorConfig)
                                }
                                result.processResult = processorResult

                                // videoInfo is replaced, and the status updated, only when the
                                // bridge returns a result that has video info; otherwise the
                                // detector's output stays.
                                if (processorResult != null) {
                                    val videoInfo = processorResult.videoInfo
                                    if (videoInfo != null) {
                                        result.videoInfo = videoInfo

                                        result.updateStatus(0)

                                    }
                                }
                            }
                        }

                        // Shared global state: each processed frame is marked not yet consumed and
                        // records the degrees it used.
                        ProcessStateHolder.consumed = false
                        ProcessStateHolder.restoreDegree = restoreDegree
                        ProcessStateHolder.rotateDegree = rotateDegree
                        sourceRendererOutput = result
                    }
                } else {
                    // Logged only at verbose level; the frame then returns null.
                    Log.v(
                        "beauty-model",
                        "fd or fa model is invalid,fd:" + faceDetectProcessor.fdModel + ",fa:" + faceDetectProcessor.faModel
                    )
                }

                // Uses the same scale factor of 2.0 that was set on the detector's base
                // parameters.
                val effectHolder = lightningFilter?.effectHolder
                if (effectHolder != null) {
                    effectHolder.params.scale_factor_ = 2.0f
                }

                val faceCount = sourceRendererOutput?.videoInfo?.faces_attributes_?.size
                if (faceCount != null) {
                    val attributeUtils = FeatureManager.fileUtils()
                    if (attributeUtils.isValid() && attributeUtils.isFaceAttributeEnabled(attributeUtils.authInfo)
                        && processorCallback != null && sourceRendererOutput != null
                    ) {
                        val videoInfo = sourceRendererOutput.videoInfo
                    }
                } else {
                    val attributeUtils = FeatureManager.fileUtils()
                    if (attributeUtils.isValid()) {
                        attributeUtils.isFaceAttributeEnabled(attributeUtils.authInfo)
                    }
                }
            }
        }

        // face

        sourceRendererOutput?.isFrameAvailable = false

        //man-shape
        val shapeCheck = moduleCheck
        // Body-shape use is recomputed only after a reported change, in the same way as the beauty
        // flag above.
        if (shapeCheck.shapeChanged) {
            shapeCheck.shapeChanged = false
            shapeCheck.usingShape = shapeCheck.modules.any { it is BodyShapeModule }
        }
        if (shapeCheck.usingShape) {
            // The module scan runs only when the long-leg feature is enabled.
            if (FeatureManager.isFeatureEnabled(FeatureType.FEATURE_LONG_LEG)){
                moduleCheck.modules.forEach {
                    when (it) {
                        is LegModule -> {
                            // no per-frame call is made for leg modules here
                        }
                    }
                }
            }
        }

        // Null unless the face detection branch produced a result this frame.
        return sourceRendererOutput
    }

    /**
     * Locks this object, so concurrent adds and removes run one at a time; adding a module that is
     * already present does nothing.
     */
    fun addModule(module: BeautyModule) {
        synchronized(this) {
            if (!modules.contains(module)) {
                val filter = lightningFilter!!
                // Reading filterChainOperator here builds the chain on the first add, so every
                // module gets the same group that holds the lightning filter.
                val filterGroup = filterChainOperator.filterGroup()
                module.lightningFilter = filter
                module.filterGroup = filterGroup
                modules.add(module)
                if (module is BeautyFilterModule) {
                    module.effectFilterHolder = effectFilterHolder
                }
                // Marks the change so the next processFrame recomputes the beauty and shape flags.
                moduleCheck.notifyChanged(module)
            }
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        // Set first, before any resource is torn down.
        released = true
        // The sensor helper is torn down only when the camera is enabled.
        if (cameraEnabled) {
            val sensorHelper = orientationSensor
            if (sensorHelper != null) {
                if (sensorHelper.registered && sensorHelper.sensor != null) {
                    val sensorManager = sensorHelper.sensorManager
                    if (sensorManager != null) {
                        sensorHelper.registered = false
                        sensorManager.unregisterListener(sensorHelper.listener)
                    }
                }
                if (sensorHelper.sensor != null) {
                    val sensorManager = sensorHelper.sensorManager
                    if (sensorManager != null) {
                        sensorHelper.registered = false
                        sensorManager.unregisterListener(sensorHelper.listener)
                    }
                }
                sensorHelper.sensorManager = null
                sensorHelper.listener = null
                sensorHelper.sensor = null
                val handler = sensorHelper.handler
                if (handler != null) {
                    // Quitting the looper ends the message loop of the sensor's handler thread.
                    handler.looper.quit()
                }
                sensorHelper.handler = null
                sensorHelper.handlerThread = null
            }
        }
        // Reading the lazy property constructs the detector here if no frame ever used it.
        mFaceDetectProcessor.videoProcessor.Release()
        val landmarkHolder = bodyDetectProcessor.landmarkHolder
        if (landmarkHolder != null) {
            // The landmark is released under the holder's lock and then cleared, so a second
            // release() skips it.
            synchronized(landmarkHolder) {
                val bodyLandmark = landmarkHolder.bodyLandmark
                if (bodyLandmark != null) {
                    bodyLandmark.Release()
                    landmarkHolder.bodyLandmark = null
                }
            }
        }
        // The offscreen context made in init is unbound, when current here, and destroyed with
        // its surface; eglTerminate matches init's eglInitialize.
        val eglState = this.eglState
        if (eglState != null) {
            synchronized(eglState) {
                if (EGL14.eglGetCurrentContext() == eglState.context) {
                    EGL14.eglMakeCurrent(
                        eglState.display,
                        EGL14.EGL_NO_SURFACE,
                        EGL14.EGL_NO_SURFACE,
                        EGL14.EGL_NO_CONTEXT
                    )
                }
                if (eglState.readSurface != EGL14.EGL_NO_SURFACE) {
                    EGL14.eglDestroySurface(eglState.display, eglState.readSurface)
                }
                EGL14.eglDestroyContext(eglState.display, eglState.context)
                EGL14.eglTerminate(eglState.display)
            }
            // Clearing the field keeps a second release() from destroying the same EGL objects
            // again.
            this.eglState = null
        }
    }

    /**
     * Locks this object like addModule; the module is released before it leaves the list, and a
     * module that is not present is ignored.
     */
    fun removeModule(module: BeautyModule) {
        synchronized(this) {
            if (modules.contains(module)) {
                module.release()
                modules.remove(module)
                moduleCheck.notifyChanged(module)
            }
        }
    }
}
