/*
 * Binds a CameraX back-camera preview and an analyzer that decodes QR codes from the luminance
 * plane with ZXing. start first stops any previous session and captures a generation number. Every
 * asynchronous callback checks that number, so work from a stopped session is dropped. Decoded
 * text goes to onResult on the main thread. If onResult returns false, scanning resumes after a
 * 1.5 second pause; otherwise decoded stays true until the next start.
 */
package app.media

import android.content.Context
import android.os.SystemClock
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class QrScanner(
    private val context: Context,
    private val previewView: PreviewView
) {
    /**
     * Set when a code is found and on stop; while true, frames are closed without decoding.
     */
    @Volatile private var decoded = false
    // Bumped on every stop(); callbacks from an older session compare against it and bail out
    @Volatile private var generation = 0
    /**
     * elapsedRealtime value before which frames are skipped; it holds scanning back after a
     * rejected result.
     */
    @Volatile private var nextScanTime = 0L
    private val reader = MultiFormatReader().apply {
        setHints(mapOf(DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE)))
    }

    private var cameraProvider: ProcessCameraProvider? = null
    private var analysisExecutor: ExecutorService? = null

    fun start(lifecycleOwner: LifecycleOwner, onResult: (String) -> Boolean, onError: () -> Unit) {
        stop()
        val currentGeneration = generation
        decoded = false
        nextScanTime = 0L
        val providerFuture = ProcessCameraProvider.getInstance(context)
        // The listener runs on the main executor; bindCamera ignores it if stop or another start
        // came first.
        providerFuture.addListener({ bindCamera(currentGeneration, this, providerFuture, lifecycleOwner, onResult, onError) }, ContextCompat.getMainExecutor(context))
    }

    fun stop() {
        // Invalidates the current session and blocks decoding before tearing down the camera and
        // executor.
        generation++
        decoded = true
        runCatching { cameraProvider?.unbindAll() }
        analysisExecutor?.shutdown()
        analysisExecutor = null
        cameraProvider = null
    }

    private fun bindCamera(currentGeneration: Int, owner: QrScanner, providerFuture: ListenableFuture<ProcessCameraProvider>, lifecycleOwner: LifecycleOwner, onResult: (String) -> Boolean, onError: () -> Unit) {
        if (currentGeneration != owner.generation) return
        runCatching {
            val provider = providerFuture.get()
            owner.cameraProvider = provider
            val executor = Executors.newSingleThreadExecutor()
            owner.analysisExecutor = executor
            val previewUseCase = Preview.Builder().build().apply { setSurfaceProvider(owner.previewView.surfaceProvider) }
            val analysisUseCase = ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build().apply {
                setAnalyzer(executor) { imageProxy ->
                    val result = try {
                        // A frame is decoded only if no result is pending, the session is current
                        // and any back-off has expired.
                        val canScan = !owner.decoded && currentGeneration == owner.generation && SystemClock.elapsedRealtime() >= owner.nextScanTime
                        if (canScan) analyzeFrame(imageProxy) else null
                    } finally {
                        // Closing every frame, decoded or skipped, lets the analyzer receive the
                        // next one.
                        imageProxy.close()
                    }
                    // decoded is set on the analyzer thread so later frames stop decoding before
                    // the main-thread callback runs.
                    if (result != null && !owner.decoded) {
                        owner.decoded = true
                        ContextCompat.getMainExecutor(owner.context).execute {
                            if (currentGeneration != owner.generation) return@execute
                            val accepted = onResult(result)
                            if (!accepted) {
                                owner.nextScanTime = SystemClock.elapsedRealtime() + 1500
                                owner.decoded = false
                            }
                        }
                    }
                }
            }
            // Clears use cases left bound to the shared provider before binding preview and
            // analysis.
            provider.unbindAll()
            provider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, previewUseCase, analysisUseCase)
        }.onFailure { onError() }
    }

    private fun analyzeFrame(imageProxy: ImageProxy): String? {
        return runCatching {
            val plane = imageProxy.planes[0]
            val buffer = plane.buffer
            val startPosition = buffer.position()
            // Copies the Y plane into a packed width×height array using row and pixel stride; e.g.
            // with rowStride 704 and pixelStride 1, pixel (2,5) reads byte 2*704+5 past the start.
            val data = ByteArray(imageProxy.width * imageProxy.height)
            for (row in 0 until imageProxy.height) {
                for (column in 0 until imageProxy.width) {
                    val index = row * plane.rowStride + startPosition + column * plane.pixelStride
                    data[row * imageProxy.width + column] = buffer.get(index)
                }
            }
            val source = PlanarYUVLuminanceSource(data, imageProxy.width, imageProxy.height, 0, 0, imageProxy.width, imageProxy.height, false)
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))).text
        }.getOrNull().also { reader.reset() }
    }
}
