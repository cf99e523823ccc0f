// Stand-in for CameraX core (androidx.camera:camera-core), which is not served here. There is no
// camera to open: use cases bind, and no frame ever comes.
package androidx.camera.core

import java.nio.ByteBuffer
import java.util.concurrent.Executor

/** A camera bound to a lifecycle. */
interface Camera

abstract class UseCase

class CameraSelector private constructor(val lensFacing: Int) {
    companion object {
        const val LENS_FACING_BACK = 1
        @JvmField val DEFAULT_BACK_CAMERA = CameraSelector(LENS_FACING_BACK)
    }
}

class Preview private constructor() : UseCase() {
    /** Gives the preview a surface to draw into. */
    fun interface SurfaceProvider { fun onSurfaceRequested(request: Any) }

    var surfaceProvider: SurfaceProvider? = null
        private set

    fun setSurfaceProvider(provider: SurfaceProvider?) { surfaceProvider = provider }

    class Builder { fun build() = Preview() }
}

class ImageAnalysis private constructor(val backpressureStrategy: Int) : UseCase() {
    fun interface Analyzer { fun analyze(image: ImageProxy) }

    private var executor: Executor? = null
    private var analyzer: Analyzer? = null

    /** Frames would go to analyzer on executor; this stand-in has none to send. */
    fun setAnalyzer(executor: Executor, analyzer: Analyzer) { this.executor = executor; this.analyzer = analyzer }

    class Builder {
        private var strategy = STRATEGY_KEEP_ONLY_LATEST
        fun setBackpressureStrategy(strategy: Int) = apply { this.strategy = strategy }
        fun build() = ImageAnalysis(strategy)
    }

    companion object {
        const val STRATEGY_KEEP_ONLY_LATEST = 0
    }
}

/** A camera frame, closed by its consumer. */
interface ImageProxy : AutoCloseable {
    val width: Int
    val height: Int
    val planes: Array<PlaneProxy>
    override fun close()

    interface PlaneProxy {
        val buffer: ByteBuffer
        val rowStride: Int
        val pixelStride: Int
    }
}
