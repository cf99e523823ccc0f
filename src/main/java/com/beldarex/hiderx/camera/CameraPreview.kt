/*
 * Runs a camera2 pipeline inside a layout. openCamera picks a lens, builds a JPEG ImageReader and
 * a background handler thread, and then opens the device. Once a device is set through
 * setCurrentCameraDevice, startPreview builds one session that feeds both the TextureView and the
 * reader. A still goes through takePicture, runPrecaptureSequence and captureStillPicture. Each
 * step records its step in mCaptureMode for the shared captureCallback. The preview resumes when
 * the still completes. cameraOpenCloseLock guards opening against closeCamera's teardown.
 */
package com.beldarex.hiderx.camera

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import app.camera.CameraDeviceStateCallback
import app.camera.CameraIdProvider
import app.camera.CaptureStateCallback
import app.camera.TapIndicatorView
import java.io.File
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * The hider's camera on camera2: the back camera's preview in [mTextureView]; a still is taken
 * through the focus and exposure steps of [CaptureStateCallback] and saved as a JPEG into [outputDir].
 */
class CameraPreview(context: Context, val mActivity: Host, private val outputDir: File) : FrameLayout(context) {
    /** The screen that shows the preview, told when the camera opens or closes. */
    interface Host { fun onCameraStateChanged(opened: Boolean) }

    /**
     * The preview is added first and the tap indicator second, so the FrameLayout draws the
     * indicator on top of the preview.
     */
    val mTextureView = TextureView(context).also { addView(it) }
    private val tapIndicator = TapIndicatorView(context).also { addView(it) }
    /**
     * One permit. openCamera waits up to 2500 ms for it before opening, and closeCamera holds it
     * while it releases the session, device and reader.
     */
    val cameraOpenCloseLock = Semaphore(1)
    /** 0 preview, 3 waiting for the focus lock, 4 waiting for precapture, 5 waiting for its end, 6 taken. */
    var mCaptureMode = 0
    private var device: CameraDevice? = null
    private var session: CameraCaptureSession? = null
    private var request: CaptureRequest.Builder? = null
    private var reader: ImageReader? = null
    private var thread: HandlerThread? = null
    private var handler: Handler? = null
    private val captureCallback = CaptureStateCallback(this)

    fun setCurrentCameraDevice(cameraDevice: CameraDevice?) { device = cameraDevice }

    @SuppressLint("MissingPermission")
    fun openCamera(width: Int, height: Int) {
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val ids = manager.cameraIdList
        // The first id whose LENS_FACING equals CameraIdProvider's backFacing value; otherwise the
        // first id at all. With no camera, the host is told the camera is closed and nothing is
        // opened.
        val id = ids.firstOrNull {
            manager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == CameraIdProvider(context).backFacing
        } ?: ids.firstOrNull() ?: return mActivity.onCameraStateChanged(false)
        val sizes = manager.getCameraCharacteristics(id).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            ?.getOutputSizes(ImageFormat.JPEG)
        // The first JPEG size in SizeAreaComparator order. With no sizes, the requested size is
        // used, raised to at least 1, so 0x0 becomes 1x1.
        val size = sizes?.sortedWith(SizeAreaComparator())?.firstOrNull() ?: Size(width.coerceAtLeast(1), height.coerceAtLeast(1))
        // This thread's looper runs the reader listener, the device and session callbacks and
        // every capture callback passed handler below.
        thread = HandlerThread("hider-camera").also { it.start(); handler = Handler(it.looper) }
        // maxImages 2. acquireLatestImage drops older frames, and use closes the image so its
        // buffer goes back to the reader.
        reader = ImageReader.newInstance(size.width, size.height, ImageFormat.JPEG, 2).apply {
            setOnImageAvailableListener({ r -> r.acquireLatestImage()?.use { img ->
                val buf = img.planes[0].buffer
                // A JPEG arrives as a single plane; its remaining bytes are copied out and saved
                // as IMG_<millis>.jpg. mkdirs runs on each image, so a removed folder is made
                // again.
                val bytes = ByteArray(buf.remaining()).also { buf.get(it) }
                outputDir.mkdirs()
                File(outputDir, "IMG_${System.currentTimeMillis()}.jpg").writeBytes(bytes)
            } }, handler)
        }
        if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) return mActivity.onCameraStateChanged(false)
        manager.openCamera(id, CameraDeviceStateCallback(this), handler)
    }

    fun startPreview() {
        val dev = device ?: return
        val texture = mTextureView.surfaceTexture ?: return
        // Sizes the texture buffer to the view, at least 1x1, in case layout has not yet given it
        // a size.
        texture.setDefaultBufferSize(mTextureView.width.coerceAtLeast(1), mTextureView.height.coerceAtLeast(1))
        val surface = Surface(texture)
        request = dev.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply {
            addTarget(surface)
            set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
        }
        // Both outputs must be listed when the session is made, so that captureStillPicture can
        // later target the reader surface.
        dev.createCaptureSession(listOfNotNull(surface, reader?.surface), object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(s: CameraCaptureSession) {
                session = s
                // Back in preview mode. The repeating request reports every preview frame to
                // captureCallback.
                mCaptureMode = 0
                s.setRepeatingRequest(request!!.build(), captureCallback, handler)
            }

            override fun onConfigureFailed(s: CameraCaptureSession) = mActivity.onCameraStateChanged(false)
        }, handler)
    }

    /** Takes a still: locks the focus first; the capture callback goes on from there. */
    fun takePicture() {
        val r = request ?: return
        // The builder keeps this START, so later builds from it also carry it until
        // captureStillPicture's completion sets CANCEL and then IDLE.
        r.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START)
        mCaptureMode = 3
        session?.capture(r.build(), captureCallback, handler)
    }

    fun runPrecaptureSequence() {
        val r = request ?: return
        r.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START)
        mCaptureMode = 4
        session?.capture(r.build(), captureCallback, handler)
    }

    fun captureStillPicture() {
        val dev = device ?: return
        val target = reader?.surface ?: return
        // Set before the capture, so frames reported from now on are not taken as part of the
        // focus or precapture steps.
        mCaptureMode = 6
        val still = dev.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE).apply { addTarget(target) }
        // Stops the preview repeat so the still capture runs alone on the session.
        session?.stopRepeating()
        session?.capture(still.build(), object : CameraCaptureSession.CaptureCallback() {
            override fun onCaptureCompleted(s: CameraCaptureSession, req: CaptureRequest, result: TotalCaptureResult) {
                // Back to the preview once the still is taken.
                request?.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL)
                request?.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE)
                request?.let { s.capture(it.build(), captureCallback, handler) }
                // One capture is sent with CANCEL to release the focus lock. The trigger is then
                // set back to IDLE before the repeat is rebuilt, so preview frames do not cancel
                // again and again.
                request?.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE)
                mCaptureMode = 0
                request?.let { s.setRepeatingRequest(it.build(), captureCallback, handler) }
            }
        }, handler)
    }

    fun closeCamera() {
        // Waits with no timeout until an open in progress gives up the permit.
        cameraOpenCloseLock.acquire()
        try {
            session?.close(); session = null
            device?.close(); device = null
            reader?.close(); reader = null
        } finally {
            cameraOpenCloseLock.release()
        }
        thread?.quitSafely(); thread = null; handler = null
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every touch is consumed. On lift, the indicator is drawn where the finger left; no focus
        // request is sent to the camera.
        if (event.action == MotionEvent.ACTION_UP) tapIndicator.showAt(event.x, event.y)
        return true
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // The indicator spans the whole view: for l=0 and r=1080 it is 1080 wide.
        tapIndicator.layout(0, 0, r - l, b - t)
    }
}
