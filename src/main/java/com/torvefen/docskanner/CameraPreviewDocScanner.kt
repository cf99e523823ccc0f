/*
 * Runs the document scanner's camera through camera2. openCamera picks a lens from the saved
 * facing preference, sizes a JPEG ImageReader from the saved resolution index, and opens the
 * device on its own handler thread. createPreviewSession then builds a session over the preview
 * surface and the reader. A shot starts in tryTakePicture; runPrecaptureSequence and
 * captureStillPicture each send their own request and set mState, and the still's JPEG reaches the
 * reader listener, which passes it to savePicture. The request builder, session and mState are
 * shared by all these steps, and releaseCamera must run before openCamera can open another device.
 */
package com.torvefen.docskanner

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import app.docs.CameraStateCallback
import app.docs.PreviewCaptureCallback
import app.docs.Resolution
import app.docs.ResolutionSettings
import app.docs.StoragePrefs
import app.files.CacheImageFileFactory
import docs.CameraController
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * The scanner's camera on camera2: the preview in [textureView] and stills saved as JPEG files
 * into the cache, listed in [capturedFiles]. [mState]: 0 preview, 3 waiting for the focus lock,
 * 4 waiting for precapture, 5 waiting for its end, 6 picture taken.
 */
@SuppressLint("ViewConstructor")
class CameraPreviewDocScanner(
    val mActivity: CameraDocScanner,
    private val textureView: TextureView,
    private val previewEnabled: Boolean
) : FrameLayout(mActivity), CameraController, TextureView.SurfaceTextureListener {
    /**
     * Absolute paths of saved stills, in save order; only savePicture's block posted to the main
     * thread appends to it.
     */
    val capturedFiles = ArrayList<String>()
    /**
     * Holds one permit. openCamera takes it before opening and releaseCamera takes it before
     * closing, so an open and a close don't overlap.
     */
    val mCameraOpenCloseLock = Semaphore(1)
    var mCameraDevice: CameraDevice? = null
    var mState = 0
    private val manager = mActivity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    private val captureCallback = PreviewCaptureCallback(this)
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Session, request builder, reader, and the camera thread with its handler are set while
     * opening and building the session, and cleared by releaseCamera.
     */
    private var session: CameraCaptureSession? = null
    private var request: CaptureRequest.Builder? = null
    private var reader: ImageReader? = null
    private var thread: HandlerThread? = null
    private var handler: Handler? = null
    private var cameraId: String? = null
    /**
     * 0 keeps plain auto-exposure; any other value fires the flash on every frame (see
     * applyFlash).
     */
    private var flashState = 0
    private var isImageCaptureIntent = false

    /**
     * Registering here lets onSurfaceTextureAvailable start the preview when the texture arrives
     * after the device has opened.
     */
    init { textureView.surfaceTextureListener = this }

    /**
     * Read from preferences on each use, so toggleFrontBackCamera's write takes effect at the next
     * openCamera.
     */
    private val useFrontCamera get() = StoragePrefs.getIntPref(mActivity, "lastUsedCamera") == CameraCharacteristics.LENS_FACING_FRONT

    /** The JPEG sizes of the open camera, largest first. */
    private fun photoResolutions(): ArrayList<Resolution> {
        // With no camera chosen yet the map is null and the list is empty. Sizes 1920×1080 and
        // 4000×3000 come out as 4000×3000 first (12,000,000 against 2,073,600 pixels).
        val map = cameraId?.let { manager.getCameraCharacteristics(it).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP) }
        return ArrayList(map?.getOutputSizes(ImageFormat.JPEG).orEmpty().map { Resolution(it.width, it.height) }
            .sortedByDescending { it.width * it.height })
    }

    @SuppressLint("MissingPermission")
    private fun openCamera() {
        if (mCameraDevice != null) return
        val ids = manager.cameraIdList
        val facing = if (useFrontCamera) CameraCharacteristics.LENS_FACING_FRONT else CameraCharacteristics.LENS_FACING_BACK
        // Prefers a lens facing the saved way, then the first camera listed. With no cameras at
        // all, the screen is told the camera is unavailable and nothing opens.
        val id = ids.firstOrNull { manager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == facing }
            ?: ids.firstOrNull() ?: return mActivity.onCameraAvailable(false)
        cameraId = id
        mActivity.onFlashAvailable(manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true)
        val key = if (useFrontCamera) "frontPhotoResIndex" else "backPhotoResIndexScanDoc"
        // The saved index picks from the largest-first list. An index out of range falls back to
        // the largest size, and a camera with no JPEG sizes gets 1920×1080; for example, index 1
        // of [4000×3000, 1920×1080] gives 1920×1080.
        val size = photoResolutions().let { it.getOrNull(StoragePrefs.getIntPref(mActivity, key)) ?: it.firstOrNull() }
            ?: Resolution(1920, 1080)
        // Camera callbacks, reader images and the JPEG file write all run on this thread, not the
        // main one.
        thread = HandlerThread("scan-camera").also { it.start(); handler = Handler(it.looper) }
        // At most two images are held at once. acquireLatestImage drops older ones, and use closes
        // each image once its bytes are copied.
        reader = ImageReader.newInstance(size.width, size.height, ImageFormat.JPEG, 2).apply {
            setOnImageAvailableListener({ r ->
                r.acquireLatestImage()?.use { image ->
                    val buffer = image.planes[0].buffer
                    savePicture(ByteArray(buffer.remaining()).also { buffer.get(it) })
                }
            }, handler)
        }
        // Waits up to 2.5 s for the permit. On timeout the screen is told the camera is
        // unavailable, and no open is attempted.
        if (!mCameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) return mActivity.onCameraAvailable(false)
        manager.openCamera(id, CameraStateCallback(this), handler)
    }

    /** Writes a taken picture into the cache, adds it to the list and tells the screen. */
    fun savePicture(jpeg: ByteArray) {
        // The file is written on the calling thread, which is the camera thread when called from
        // the reader. Only the list, the saved last path and the screen updates go to the main
        // thread.
        val file = CacheImageFileFactory(mActivity).createTempImageFile()
        file.writeBytes(jpeg)
        mainHandler.post {
            capturedFiles.add(file.absolutePath)
            StoragePrefs.putStringPref(mActivity, "lastPhotoVideoPath", file.absolutePath)
            mActivity.updatePreview()
            mActivity.animateControls(false)
        }
    }

    /** A session on the preview surface (once the texture is there) and the still reader. */
    fun createPreviewSession() {
        val device = mCameraDevice ?: return
        // No preview surface is made when previewEnabled is false or the texture isn't ready. The
        // buffer takes the view's size, at least 1×1, so a view of width 0 still gives a valid
        // size.
        val preview = textureView.surfaceTexture?.takeIf { previewEnabled }?.let {
            it.setDefaultBufferSize(textureView.width.coerceAtLeast(1), textureView.height.coerceAtLeast(1)); Surface(it)
        }
        // The preview request targets only the preview. The reader is a session output but gets
        // frames only from the still request.
        request = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply {
            preview?.let { addTarget(it) }
            set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
        }
        applyFlash()
        // listOfNotNull drops a missing preview or reader, so the session is built from the
        // surfaces that exist.
        device.createCaptureSession(listOfNotNull(preview, reader?.surface), object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(s: CameraCaptureSession) {
                session = s
                mState = 0
                // Without a preview surface, nothing repeats until a still is requested.
                if (preview != null) s.setRepeatingRequest(request!!.build(), captureCallback, handler)
            }

            override fun onConfigureFailed(s: CameraCaptureSession) = mActivity.onCameraAvailable(false)
        }, handler)
    }

    private fun applyFlash() {
        // The flash mode lives on the shared builder, so later builds of the preview and focus
        // requests carry it; captureStillPicture copies it from here.
        request?.set(CaptureRequest.CONTROL_AE_MODE,
            if (flashState == 0) CaptureRequest.CONTROL_AE_MODE_ON else CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH)
    }

    /** Locks the focus; [PreviewCaptureCallback] goes on to the still. */
    override fun tryTakePicture() {
        val r = request ?: return
        // The trigger stays set on the shared builder until captureStillPicture's completion
        // resets it.
        r.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START)
        mState = 3
        session?.capture(r.build(), captureCallback, handler)
    }

    /**
     * Sets the precapture trigger on the shared builder, sets mState to 4 and sends the request
     * once. It does nothing before a request exists.
     */
    fun runPrecaptureSequence() {
        val r = request ?: return
        r.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START)
        mState = 4
        session?.capture(r.build(), captureCallback, handler)
    }

    fun captureStillPicture() {
        // Needs both the open device and the reader's surface; without them no still is taken and
        // mState is left as it was.
        val device = mCameraDevice ?: return
        val target = reader?.surface ?: return
        mState = 6
        // The still goes only to the reader, whose listener saves it. It copies the preview's
        // exposure mode, so the flash choice applies to the shot.
        val still = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE).apply {
            addTarget(target)
            set(CaptureRequest.CONTROL_AE_MODE, request?.get(CaptureRequest.CONTROL_AE_MODE))
        }
        // Stops the repeating preview frames so they don't interleave with the still.
        session?.stopRepeating()
        session?.capture(still.build(), object : CameraCaptureSession.CaptureCallback() {
            override fun onCaptureCompleted(s: CameraCaptureSession, req: CaptureRequest, result: android.hardware.camera2.TotalCaptureResult) {
                // Back to the preview: the focus is unlocked and the repeating request restarts.
                request?.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE)
                // The focus cancel goes out in a single capture, and the trigger is set to idle
                // before repeating resumes; otherwise every repeated frame would carry the cancel.
                request?.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL)
                request?.let { s.capture(it.build(), captureCallback, handler) }
                request?.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE)
                mState = 0
                request?.let { s.setRepeatingRequest(it.build(), captureCallback, handler) }
            }
        }, handler)
    }

    override fun setIsImageCaptureIntent(isImageCaptureIntent: Boolean) { this.isImageCaptureIntent = isImageCaptureIntent }

    /**
     * The repeating request is replaced only in state 0 with a live texture, so a change during a
     * shot doesn't restart the preview mid-sequence.
     */
    override fun setFlashlightState(state: Int) {
        flashState = state
        applyFlash()
        request?.let { r -> if (mState == 0 && textureView.isAvailable) session?.setRepeatingRequest(r.build(), captureCallback, handler) }
    }

    override fun toggleFlashlight() {
        // 0 becomes 1, and any other value becomes 0.
        setFlashlightState(if (flashState == 0) 1 else 0)
        mActivity.setFlashlightState(flashState)
    }

    override fun toggleFrontBackCamera() {
        val facing = if (useFrontCamera) CameraCharacteristics.LENS_FACING_BACK else CameraCharacteristics.LENS_FACING_FRONT
        // Saving the opposite facing first makes the reopen pick that lens and its resolution
        // index.
        StoragePrefs.putIntPref(mActivity, "lastUsedCamera", facing)
        mActivity.onFrontCameraChanged(facing == CameraCharacteristics.LENS_FACING_FRONT)
        // Release must come first, because openCamera returns at once while a device is still set.
        releaseCamera()
        openCamera()
    }

    /** The resolution picker; a new choice reopens the camera with it. */
    override fun showOptions() {
        // The picker gets the current camera's JPEG sizes, largest first, and an empty second
        // list. Its callback releases and reopens the camera, so openCamera reads the new index.
        ResolutionSettings(mActivity, useFrontCamera, photoResolutions(), arrayListOf(), false) {
            releaseCamera()
            openCamera()
        }
    }

    override fun isCameraOpened() = mCameraDevice != null

    override fun resumeCamera() = openCamera()

    override fun pauseCamera() = releaseCamera()

    override fun releaseCamera() {
        // An open still in progress gets 2.5 s to finish before the camera is closed anyway.
        val locked = mCameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)
        try {
            // Closes and nulls the session, device and reader in that order, so isCameraOpened
            // reports false and openCamera can run again.
            session?.close(); session = null
            mCameraDevice?.close(); mCameraDevice = null
            reader?.close(); reader = null
        } finally {
            // The permit is returned only if it was taken, so a timeout doesn't add a second
            // permit.
            if (locked) mCameraOpenCloseLock.release()
        }
        // quitSafely lets messages already due run before the camera thread stops.
        thread?.quitSafely(); thread = null; handler = null
        mActivity.onCameraAvailable(false)
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // The session starts here only when the device is already open.
        if (mCameraDevice != null) createPreviewSession()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
    /**
     * Returning true lets the TextureView release the surface texture itself.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) = true
    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
