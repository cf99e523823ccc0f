/*
 * Runs a document capture screen: once the camera permission is granted it builds a camera
 * preview, takes photos from the shutter, and keeps the captured image paths in the preview's
 * capturedFiles list. A separate capturedCount rises when a capture starts and falls when onText
 * removes a path. That count, not the list size, drives the done button, the counter text, the
 * thumbnails and the automatic finish rules. Four capture modes are picked from tabs, and
 * switching modes while images exist clears them after a confirmation. Results go back to the
 * caller as a string list extra plus the mode, with RESULT_OK.
 */
package com.torvefen.docskanner

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.example.resources.ThemeUtils
import databinding.CameraBinding
import docs.CameraController
import docs.CameraHelper
import app.docs.ConfirmDialog
import app.docs.DoubleSidedDialog
import app.docs.ExitConfirmDialog
import docs.ImageLoader
import docs.PreviewAdapter
import app.docs.StoragePrefs
import app.docs.TextCallback
import app.docs.hide
import app.docs.makeInvisible
import app.docs.setInvisibleIf
import app.docs.show
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Passed as the TextCallback argument whenever a PreviewAdapter is built; onText treats the text
 * it receives as a captured path and removes it from the list.
 */
class CameraDocScanner : AppCompatActivity(), TextCallback {
    /**
     * Holds one of the four PHOTOTYPE constants; it is sent back in the PHOTOTYPE extra and
     * decides whether done is shown and when the screen finishes by itself.
     */
    private var captureMode = PHOTOTYPE_SINGLE
    private var lastPhotoPath: String? = null
    private var handler: Handler? = null
    /**
     * Assigned only in initCamera, so reading it before the camera permission is granted throws
     * because it is lateinit.
     */
    lateinit var mainHandler: Handler
    private var cameraController: CameraController? = null
    private lateinit var mCameraImpl: CameraHelper
    /**
     * Computed in initState; captureWithAnimation does nothing while this is false, and the value
     * is also passed to the preview constructor.
     */
    private var isPreviewEnabled = false
    /**
     * Set through onCameraAvailable and reset to false in initState; isCameraReady gates the
     * shutter, camera switch and flash toggle on it.
     */
    private var cameraAvailable = false
    private var isBusy = false
    private var isRecording = false
    private var pendingActions = 0
    private var zoomLevel = 0
    private var hasPermission = false
    /**
     * When non-null on resume, it is started instead of resuming the camera and then cleared.
     */
    private var pendingIntent: Intent? = null
    private var isStartupPaused = false
    /**
     * Counts started captures rather than stored files: incremented in captureWithAnimation before
     * the picture is taken and decremented in onText only when a path is actually removed.
     */
    private var capturedCount: Int = 0
    /**
     * Same object as cameraController once initCamera runs; it owns the capturedFiles list read
     * throughout this class.
     */
    private var previewView: CameraPreviewDocScanner? = null
    private var previewAdapter: PreviewAdapter? = null
    var thumbnailView: CircleImageViewDocScanner? = null
    private var imagesContainer: LinearLayout? = null
    private var overlayLayout: RelativeLayout? = null
    private var toggleView: ImageView? = null
    /**
     * Set true in onResume and false when back is pressed or a pending intent is launched.
     */
    private var isActive = true

    /**
     * Milliseconds for each half of the shutter flash, so one flash lasts about 200 ms.
     */
    private val animDuration = 100L
    private val permissions = arrayOf(Manifest.permission.CAMERA)

    fun getZoomStep() = zoomLevel
    fun onFrontCameraChanged(isUsingFrontCamera: Boolean) {}


    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    val binding by lazy { CameraBinding.inflate(layoutInflater) }

    /**
     * Wires the done button, the three mode tabs and back. A tab switches mode at once when the
     * list exists and is empty. Otherwise it asks through ConfirmDialog and, on yes, clears the
     * list, hides the thumbnail area and shows the overlay before switching. A null previewView
     * makes the list null, so that case also goes through the confirmation path.
     */
    private fun setupBottomButtons() {
        // Returns whatever is in capturedFiles together with the current mode.
        binding.doneImages.setOnClickListener {
            val intent = Intent()
            intent.putStringArrayListExtra("captured_pics_scandoc", previewView?.capturedFiles)
            intent.putExtra("PHOTOTYPE", captureMode)
            setResult(RESULT_OK, intent)
            finish()
        }

        binding.tabSingleSide.setOnClickListener {
            if (captureMode != PHOTOTYPE_SINGLE_SIDE) {
                val collection = previewView?.capturedFiles
                if (collection != null && collection.isEmpty()) {
                    capturedCount = 0
                    captureMode = PHOTOTYPE_SINGLE_SIDE
                    // The selected tab gets mode_selected and the other two get the b color, so
                    // exactly one tab looks active.
                    binding.tabSingleSide.setTextColor(getResources().getColor(R.color.mode_selected))
                    binding.tabDouble.setTextColor(getResources().getColor(R.color.b))
                    binding.tabSingle.setTextColor(getResources().getColor(R.color.b))
                } else {
                    ConfirmDialog(this) { value ->
                        if (value) {
                            // Clearing changes the list the adapter already holds, so
                            // notifyDataSetChanged is enough to empty the strip.
                            previewView?.capturedFiles?.clear()
                            previewAdapter?.notifyDataSetChanged()
                            val collection = previewView?.capturedFiles
                            if (collection != null && collection.isEmpty()) {
                                imagesContainer?.hide()
                                binding.doneImages?.hide()
                                overlayLayout?.show()
                                binding.cardPic1?.hide()
                                binding.cardPic2?.hide()
                                binding.cardPic3?.hide()
                            }
                            // The count resets with the list so that the done rules and the
                            // counter text start from zero in the new mode.
                            capturedCount = 0
                            captureMode = PHOTOTYPE_SINGLE_SIDE
                            binding.tabSingleSide.setTextColor(getResources().getColor(R.color.mode_selected))
                            binding.tabDouble.setTextColor(getResources().getColor(R.color.b))
                            binding.tabSingle.setTextColor(getResources().getColor(R.color.b))
                        }
                    }.show()
                }
            }
        }

        binding.tabDouble.setOnClickListener {
            // Reachable only from single or single side; when the mode is already double or both,
            // the tap is ignored.
            if (captureMode != PHOTOTYPE_SINGLE_SIDE && captureMode != PHOTOTYPE_SINGLE) {
                return@setOnClickListener
            }

            val captures = previewView?.capturedFiles
            if (captures != null && captures.isEmpty()) {

                // The dialog's choice picks the mode: true gives PHOTOTYPE_DOUBLE and false gives
                // PHOTOTYPE_BOTH; the tab colors are the same either way.
                val dialog = DoubleSidedDialog(this) { isDoubleSided ->
                    if (isDoubleSided) {
                        capturedCount = 0
                        captureMode = PHOTOTYPE_DOUBLE
                        binding.tabDouble.setTextColor(getResources().getColor(R.color.mode_selected))
                        binding.tabSingle.setTextColor(getResources().getColor(R.color.b))
                        binding.tabSingleSide.setTextColor(getResources().getColor(R.color.b))

                    } else {
                        captureMode = PHOTOTYPE_BOTH
                        capturedCount = 0
                        binding.tabDouble.setTextColor(getResources().getColor(R.color.mode_selected))
                        binding.tabSingle.setTextColor(getResources().getColor(R.color.b))
                        binding.tabSingleSide.setTextColor(getResources().getColor(R.color.b))

                    }
                }
                dialog.show()
                // Set after show, so tapping outside dismisses the dialog and leaves the mode
                // unchanged.
                dialog.setCanceledOnTouchOutside(true)

            } else {
                ConfirmDialog(this) { value ->
                    if (value) {
                        // The list is cleared below without waiting for this dialog's choice; the
                        // choice only sets captureMode when it arrives.
                        val dialog = DoubleSidedDialog(this) { isDoubleSided ->
                            if (isDoubleSided) {
                                captureMode = PHOTOTYPE_DOUBLE
                            } else {
                                captureMode = PHOTOTYPE_BOTH

                            }
                        }
                        dialog.show()
                        dialog.setCanceledOnTouchOutside(true)
                        previewView?.capturedFiles?.clear()
                        previewAdapter?.notifyDataSetChanged()
                        val collection = previewView?.capturedFiles
                        if (collection != null && collection.isEmpty()) {
                            imagesContainer?.hide()
                            binding.doneImages?.hide()
                            overlayLayout?.show()
                            binding.cardPic1?.hide()
                            binding.cardPic2?.hide()
                            binding.cardPic3?.hide()
                        }
                        capturedCount = 0
                        binding.tabDouble.setTextColor(getResources().getColor(R.color.mode_selected))
                        binding.tabSingle.setTextColor(getResources().getColor(R.color.b))
                        binding.tabSingleSide.setTextColor(getResources().getColor(R.color.b))
                    }
                }.show()
            }
        }

        // Mirrors the single-side tab, ending in PHOTOTYPE_SINGLE.
        binding.tabSingle.setOnClickListener {
            if (captureMode != PHOTOTYPE_SINGLE) {
                val collection = previewView?.capturedFiles
                if (collection != null && collection.isEmpty()) {
                    capturedCount = 0
                    captureMode = PHOTOTYPE_SINGLE
                    binding.tabSingle.setTextColor(getResources().getColor(R.color.mode_selected))
                    binding.tabSingleSide.setTextColor(getResources().getColor(R.color.b))
                    binding.tabDouble.setTextColor(getResources().getColor(R.color.b))
                } else {
                    ConfirmDialog(this) { value ->
                        if (value) {
                            previewView?.capturedFiles?.clear()
                            previewAdapter?.notifyDataSetChanged()
                            val collection = previewView?.capturedFiles
                            if (collection != null && collection.isEmpty()) {
                                imagesContainer?.hide()
                                binding.doneImages?.hide()
                                overlayLayout?.show()
                                binding.cardPic1?.hide()
                                binding.cardPic2?.hide()
                                binding.cardPic3?.hide()
                            }
                            capturedCount = 0
                            captureMode = PHOTOTYPE_SINGLE
                            binding.tabSingle.setTextColor(getResources().getColor(R.color.mode_selected))
                            binding.tabSingleSide.setTextColor(getResources().getColor(R.color.b))
                            binding.tabDouble.setTextColor(getResources().getColor(R.color.b))
                        }
                    }.show()
                }
            }
        }

        // Routes through onBackPressed so the exit or discard confirmation is shown.
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Rebuilds the thumbnail strip from capturedFiles on the UI thread. It skips the work while
     * the activity is finishing or destroyed, and when either capturedCount or the list is empty.
     * Each call creates a fresh PreviewAdapter and fills the three cards newest first: with five
     * paths, pic3 gets index 4, pic2 index 3 and pic1 index 2; with one path only cardPic3 is
     * shown.
     */
    fun updatePreview() {
        runOnUiThread {
            if (!isFinishing && !isDestroyed) {
                val collection = previewView?.capturedFiles
                if (capturedCount > 0 && collection != null && collection.isNotEmpty()) {
                    try {
                        // Controlling visibility of the done button
                        if (captureMode != PHOTOTYPE_DOUBLE && captureMode != PHOTOTYPE_SINGLE_SIDE && captureMode != PHOTOTYPE_BOTH) {
                            binding.doneImages.show()
                        } else {
                            binding.doneImages.hide()
                        }

                        binding.imagesCount?.text = capturedCount.toString()

                        previewAdapter = PreviewAdapter(this, collection, this)
                        binding.imagesRecycler.adapter = previewAdapter

                        // getOrNull keeps lists shorter than three from failing: index - 2 and
                        // index - 3 simply give null.
                        val index = collection.size

                        // Latest image
                        collection.getOrNull(index - 1)?.let { path ->
                            binding.cardPic3.show()
                            ImageLoader.load(binding.pic3, path)
                        }

                        // Second latest image
                        collection.getOrNull(index - 2)?.let { path ->
                            binding.cardPic2.show()
                            binding.pic2.let { ImageLoader.load(it, path) }
                        }

                        // Third latest image
                        collection.getOrNull(index - 3)?.let { path ->
                            binding.cardPic1.show()
                            binding.pic1.let { ImageLoader.load(it, path) }
                        }

                    } catch (e: Throwable) {
                        // Preview refresh failures are ignored
                    }
                }
            }
        }
    }

    /**
     * Checks on the IO dispatcher whether the stored last path still exists, then loads a circular
     * thumbnail on the main thread; a missing path or file loads null instead.
     */
    private fun setupPreviewImage() {
        lifecycleScope.launch(Dispatchers.IO) {
            lastPhotoPath?.let { path ->
                val file = File(path)
                if (file.exists()) {
                    val uri = Uri.fromFile(file)
                    withContext(Dispatchers.Main) {
                        thumbnailView?.let { ImageLoader.loadCircle(it, uri) }
                    }
                    // Returns early so the null load below does not overwrite the image just set.
                    return@launch
                }
            }
            withContext(Dispatchers.Main) {
                thumbnailView?.let { ImageLoader.loadCircle(it, null) }
            }
        }
    }

    private fun refreshBottomBar() {
        updateZoomButton()
    }

    /**
     * Sets only the camera switch button's visibility: it stays visible only when more than one
     * camera is reported, and a null count is treated as one.
     */
    private fun updateZoomButton() {
        binding.toggleCamera?.let { view ->
            val cameraCount = mCameraImpl.getCountOfCameras() ?: 1
            val isVisible = cameraCount > 1
            view.setInvisibleIf(!isVisible)
        }
    }

    private fun capturePhotoIfReady() {
        if (isCameraReady()) {
            captureWithAnimation()
        }
    }

    /**
     * Switches between the front and back camera through the controller, but only when the camera
     * is available.
     */
    private fun takePicture() {
        if (isCameraReady()) {
            cameraController?.toggleFrontBackCamera()
        }
    }

    /**
     * Toggles the flashlight through the controller, but only when the camera is available.
     */
    private fun recordVideo() {
        if (isCameraReady()) {
            cameraController?.toggleFlashlight()
        }
    }

    /**
     * Shows a long toast every time it returns false, so each blocked button tap gives feedback.
     */
    private fun isCameraReady(): Boolean {
        if (!cameraAvailable) {
            Toast.makeText(this, "camera unavailable", Toast.LENGTH_LONG).show()
        }
        return cameraAvailable
    }

    /**
     * Returns the stored initPhotoMode flag, or true when the key has never been written.
     */
    private fun isPhotoModeInitial(): Boolean {
        val prefs = getSharedPreferences("com.beldarex.hiderx", Context.MODE_PRIVATE)
        return if (prefs.contains("initPhotoMode")) {
            prefs.getBoolean("initPhotoMode", true)
        } else {
            true
        }
    }

    /**
     * The count goes up before tryTakePicture so that animateControls sees the new value; the
     * overlay then fades to 0.8 and back to 0, each step over animDuration.
     */
    private fun captureWithAnimation() {
        if (isPreviewEnabled) {
            capturedCount++
            animateControls(true)
            cameraController?.tryTakePicture()
            binding.flashOverlay?.animate()?.alpha(0.8f)?.setDuration(animDuration)?.withEndAction {
                binding.flashOverlay?.animate()?.alpha(0f)?.setDuration(animDuration)?.start()
            }?.start()
        }
    }

    /**
     * With true it hides and disables the shutter, camera switch and flash; with false it restores
     * them at full alpha. After that, when capturedCount is above zero, it refreshes done
     * visibility, the counter and the three thumbnails. With false it also applies the finish
     * rules for the current mode.
     */
    fun animateControls(shouldAnimateAlpha: Boolean) {
        runOnUiThread {
            val alphaValue = if (shouldAnimateAlpha) 0f else 1f
            binding.shutter?.animate()?.alpha(alphaValue)?.start()
            binding.toggleCamera?.animate()?.alpha(alphaValue)?.start()
            binding.toggleFlash?.animate()?.alpha(alphaValue)?.start()
            binding.shutter?.isClickable = !shouldAnimateAlpha
            binding.toggleCamera?.isClickable = !shouldAnimateAlpha
            binding.toggleFlash?.isClickable = !shouldAnimateAlpha

            // Nothing below runs before the first counted capture, which also keeps onResume from
            // finishing an empty screen.
            if (capturedCount <= 0) return@runOnUiThread

            // Done is shown only in PHOTOTYPE_SINGLE; the other modes end through the automatic
            // rules below.
            if (captureMode != PHOTOTYPE_DOUBLE && captureMode != PHOTOTYPE_SINGLE_SIDE && captureMode != PHOTOTYPE_BOTH) {
                binding.doneImages.show()
            } else {
                binding.doneImages.hide()
            }

            val collection = previewView?.capturedFiles
            if (collection != null) {
                previewAdapter?.updateList(collection)
                previewAdapter?.notifyDataSetChanged()
            }

            binding.imagesCount?.text = capturedCount.toString()

            if (previewView?.capturedFiles != null && !previewView!!.capturedFiles!!.isEmpty()) {
                val latestIndex = previewView!!.capturedFiles!!.size - 1

                if (previewView!!.capturedFiles!!.size > 0) {
                    // A new adapter is bound on each call, replacing the one just updated above.
                    previewAdapter = PreviewAdapter(this, previewView!!.capturedFiles!!, this)
                    binding.imagesRecycler.adapter = previewAdapter
                    binding.cardPic3.show()
                    // latestIndex is size - 1, so with three paths pic3, pic2 and pic1 load
                    // indexes 2, 1 and 0; the size checks keep latestIndex - 2 from going
                    // negative.
                    val path = previewView?.capturedFiles?.get(latestIndex)
                    ImageLoader.load(binding.pic3, path)
                }

                if (previewView!!.capturedFiles!!.size > 1) {
                    binding.cardPic2.show()
                    binding.pic2?.let {
                        val path = previewView?.capturedFiles?.get(latestIndex - 1)
                        ImageLoader.load(it, path)
                    }
                }

                if (previewView!!.capturedFiles!!.size > 2) {
                    binding.cardPic1.show()
                    binding.pic1?.let {
                        val path = previewView?.capturedFiles?.get(latestIndex - 2)
                        ImageLoader.load(it, path)
                    }
                }
            }

            // Single side and both finish after 300 ms once any capture has been counted. Double
            // finishes at once when the count reaches 2: with a count of 1 the screen stays open,
            // and with 2 it returns both paths.
            if (!shouldAnimateAlpha) {
                if (captureMode == PHOTOTYPE_SINGLE_SIDE) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        val intent = Intent()
                        intent.putStringArrayListExtra("captured_pics_scandoc", previewView?.capturedFiles)
                        intent.putExtra("PHOTOTYPE", captureMode)
                        setResult(RESULT_OK, intent)
                        finish()
                    }, 300)
                }
                if (captureMode == PHOTOTYPE_BOTH) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        val intent = Intent()
                        intent.putStringArrayListExtra("captured_pics_scandoc", previewView?.capturedFiles)
                        intent.putExtra("PHOTOTYPE", captureMode)
                        setResult(RESULT_OK, intent)
                        finish()
                    }, 300)
                }
                if (captureMode == PHOTOTYPE_DOUBLE && capturedCount >= 2) {
                    val intent = Intent()
                    intent.putStringArrayListExtra("captured_pics_scandoc", previewView?.capturedFiles)
                    intent.putExtra("PHOTOTYPE", captureMode)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    /**
     * Connects the camera switch, the flash toggle, the shutter and the options button, plus the
     * overlay and toggle view that swap visibility with imagesContainer.
     */
    private fun setupListeners() {
        binding.toggleCamera.setOnClickListener { takePicture() }

        // Tapping the overlay reveals the images container; tapping toggleView reverses it.
        overlayLayout?.setOnClickListener {
            imagesContainer?.show()
            overlayLayout?.hide()
        }

        toggleView?.setOnClickListener {
            imagesContainer?.hide()
            overlayLayout?.show()
        }

        binding.toggleFlash.setOnClickListener { recordVideo() }

        binding.shutter.setOnClickListener {
            // The count goes up only when a capture is started, after the camera readiness check;
            // animateControls and the done/finish rules read this count, not the list size.
            capturePhotoIfReady()
        }

        binding.optionsButton.setOnClickListener {
            cameraController?.showOptions()
        }
    }

    /**
     * Must run after initState, which creates the mCameraImpl used here and in updateZoomButton.
     */
    private fun initCamera() {
        setupListeners()
        val previewView = binding.textureView
        // The preview object serves both as cameraController and as previewView, so its
        // capturedFiles list is the one shared by the thumbnails and the result intent.
        cameraController = previewView?.let {
            CameraPreviewDocScanner(this, it, isPreviewEnabled).also { preview -> this.previewView = preview }
        }
        // The controller is added to previewHolder as a view, so it has to be a ViewGroup.
        binding.previewHolder.addView(cameraController as ViewGroup)
        cameraController?.setIsImageCaptureIntent(false)

        val lastUsedCameraKey = StoragePrefs.getIntPref(this, "lastUsedCamera").toString()
        val isUsingFrontCamera = lastUsedCameraKey == mCameraImpl.getBackCameraId().toString()

        // Initializing handlers
        mainHandler = Handler()
        handler = Handler()
        setupPreviewImage()

        // turnFlashOffAtStartup forces state 0; otherwise the saved flashlightState is reused, and
        // it goes both to the controller and to the stored pref and icon.
        val intPref = if (StoragePrefs.getBooleanPref(this, "turnFlashOffAtStartup")) 0 else StoragePrefs.getIntPref(this, "flashlightState")
        cameraController?.setFlashlightState(intPref)
        setFlashlightState(intPref)
    }

    /**
     * Only records the flag; the buttons read it through isCameraReady.
     */
    fun onCameraAvailable(value: Boolean) {
        cameraAvailable = value
    }

    /**
     * When there is no flash, the button becomes invisible, shows the off icon, and the controller
     * is set to state 0.
     */
    fun onFlashAvailable(isAvailable: Boolean) {
        if (isAvailable) {
            binding.toggleFlash.show()
        } else {
            binding.toggleFlash.makeInvisible()
            binding.toggleFlash.setImageResource(R.drawable.ic_flash_off)
            cameraController?.setFlashlightState(0)
        }
    }

    /**
     * Any state other than 0 shows the on icon; the value is saved so the next initCamera can
     * restore it.
     */
    fun setFlashlightState(state: Int) {
        StoragePrefs.putIntPref(this, "flashlightState", state)
        val iconRes = if (state == 0) R.drawable.ic_flash_off else R.drawable.ic_flash_on
        binding.toggleFlash.setImageResource(iconRes)
    }

    /**
     * Resets per-screen flags and reads the last photo path before the camera exists.
     * isPreviewEnabled is true when the initPhotoMode pref is true or missing, or when startup is
     * not paused.
     */
    private fun initState() {
        isPreviewEnabled = isPhotoModeInitial() || !isStartupPaused
        cameraAvailable = false
        lastPhotoPath = StoragePrefs.getStringPref(this, "lastPhotoVideoPath")
        isBusy = false
        isRecording = false
        pendingActions = 0
        zoomLevel = 0

        mCameraImpl = CameraHelper(applicationContext)

        // With alwaysOpenBackCamera set, the back camera id is written over lastUsedCamera each
        // time the screen is created.
        val alwaysUseBackCamera = StoragePrefs.getBooleanPref(this, "alwaysOpenBackCamera")
        if (alwaysUseBackCamera) {
            val defaultCameraId = mCameraImpl.getBackCameraId()
            StoragePrefs.putIntPref(this, "lastUsedCamera", defaultCameraId)
        }
    }

    /**
     * Removes the given path when the list contains it and redraws the cards for the new size;
     * text that is not in the list changes nothing, including the count.
     */
    override fun onText(text: String) {
        if (previewView?.capturedFiles == null) return

        val collection = previewView?.capturedFiles ?: return

        if (collection.contains(text)) {
            previewView?.capturedFiles?.remove(text)
            if (previewView?.capturedFiles != null) {
                previewAdapter?.updateList(previewView!!.capturedFiles!!)
            }
            previewAdapter?.notifyDataSetChanged()

            // With a size of 3 after removal, latestIndex is 2, so pic1, pic2 and pic3 get indexes
            // 0, 1 and 2; a size of 2 hides cardPic1 and fills pic3 and pic2 with indexes 1 and 0.
            val latestIndex = (previewView?.capturedFiles?.size ?: 0) - 1
            val listSize = previewView?.capturedFiles?.size ?: 0

            if (listSize > 2) {
                binding.cardPic1?.show()
                binding.cardPic2?.show()
                binding.cardPic3?.show()

                binding.pic1?.let {
                    ImageLoader.load(it, previewView?.capturedFiles?.get(latestIndex - 2))
                }

                binding.pic2?.let {
                    ImageLoader.load(it, previewView?.capturedFiles?.get(latestIndex - 1))
                }

                binding.pic3?.let {
                    ImageLoader.load(it, previewView?.capturedFiles?.get(latestIndex))
                }
            } else if ((previewView?.capturedFiles?.size ?: 0) > 1) {
                binding.cardPic2?.show()
                binding.cardPic1?.hide()
                binding.cardPic3?.show()

                binding.pic3?.let {
                    ImageLoader.load(it, previewView?.capturedFiles?.get(latestIndex))
                }

                binding.pic2?.let {
                    ImageLoader.load(it, previewView?.capturedFiles?.get(latestIndex - 1))
                }
            } else if ((previewView?.capturedFiles?.size ?: 0) > 0) {
                binding.cardPic3?.show()
                binding.cardPic2?.hide()
                binding.cardPic1?.hide()

                binding.pic3?.let {
                    ImageLoader.load(it, previewView?.capturedFiles?.get(latestIndex))
                }
            }

            // An emptied list collapses the strip back to the overlay, as the mode tabs do after
            // clearing.
            if (previewView?.capturedFiles != null && previewView!!.capturedFiles!!.isEmpty()) {
                imagesContainer?.hide()
                binding.doneImages?.hide()
                overlayLayout?.show()
                binding.cardPic1?.hide()
                binding.cardPic2?.hide()
                binding.cardPic3?.hide()
            }

            // Decremented only on a real removal, which keeps the counter in step with deletions.
            capturedCount--
            binding.imagesCount?.text = capturedCount.toString()
        }
    }

    /**
     * Always asks before leaving: it shows the exit texts when nothing has been captured and the
     * discard texts otherwise. Only a dialog result of Exit calls the base handler and, if the
     * camera is open, releases it.
     */
    override fun onBackPressed() {
        isActive = false
        if (capturedCount == 0) {
            val title = getString(com.velvatra.videodownloader.R.string.exit_dialog_txt)
            val message = getString(R.string.exit_dialog_message)
            ExitConfirmDialog(this, title, message) { result ->
                if (result == "Exit") {
                    super.onBackPressed()
                    if (cameraController != null) {
                        if (cameraController!!.isCameraOpened()) {
                            cameraController?.releaseCamera()
                        }
                    }
                }
            }.show()
        } else {
            val title = getString(R.string.discard_dialog_title)
            val message = getString(R.string.discard_dialog_message)
            ExitConfirmDialog(this, title, message) { result ->
                if (result == "Exit") {
                    super.onBackPressed()
                    if (cameraController != null) {
                        if (cameraController!!.isCameraOpened()) {
                            cameraController?.releaseCamera()
                        }
                    }
                }
            }.show()
        }
    }

    /**
     * ThemeUtils wraps the base context before anything reads resources.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ThemeUtils.wrapContext(newBase))
    }

    /**
     * The theme is applied before super.onCreate so that inflation uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // FLAG_SECURE blocks screenshots and screen recording of this window and blanks it in the
        // recent apps list.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        // Buttons are wired and state is reset before the permission check; initCamera runs here
        // only if the permission is already granted, and otherwise from
        // onRequestPermissionsResult.
        setupBottomButtons()
        initState()

        val permissionCheck = ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.CAMERA)
        hasPermission = permissionCheck == PackageManager.PERMISSION_GRANTED

        if (hasPermission) {
            initCamera()
        } else {
            ActivityCompat.requestPermissions(this, permissions, CAMERA_PERMISSION_REQUEST)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        lastPhotoPath = null
    }

    /**
     * Re-reads the permission instead of using grantResults; a denial leaves the camera
     * uninitialized with no further prompt.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            hasPermission = ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
            if (hasPermission) {
                initCamera()
            }
        }
    }

    /**
     * A pending intent takes priority and the camera stays paused. Otherwise the camera resumes,
     * the switch button and thumbnail refresh, and animateControls(false) restores the controls.
     * That call can finish the screen in single-side or both mode once a capture has been counted.
     */
    override fun onResume() {
        super.onResume()
        isActive = true
        pendingIntent?.let {
            isActive = false
            startActivity(it)
            pendingIntent = null
        } ?: run {
            cameraController?.resumeCamera()
            refreshBottomBar()
            setupPreviewImage()
            animateControls(false)
        }
    }

    /**
     * The controller's flash is turned off on pause without changing the saved flashlightState
     * pref.
     */
    override fun onPause() {
        super.onPause()
        cameraController?.setFlashlightState(0)
        cameraController?.pauseCamera()
    }

    /**
     * Does nothing once the activity is finishing or destroyed; otherwise it shows the dialog with
     * the view, no title and outside-tap cancel, then runs the callback after show returns.
     */
    fun showDialogWithView(view: View, dialog: AlertDialog, titleId: Int = 0, titleText: String = "", callback: (() -> Unit)? = null) {
        if (isDestroyed || isFinishing) return
        dialog.setView(view)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        callback?.invoke()
    }

    companion object {
        /**
         * Request code used to match the camera permission result.
         */
        private const val CAMERA_PERMISSION_REQUEST = 34
        /**
         * The mode values are sent as the PHOTOTYPE extra, so the receiving screen must read them
         * as these numbers.
         */
        private const val PHOTOTYPE_SINGLE = 0
        private const val PHOTOTYPE_DOUBLE = 1
        private const val PHOTOTYPE_SINGLE_SIDE = 2
        private const val PHOTOTYPE_BOTH = 3
    }
}
