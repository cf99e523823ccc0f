package docs

/** What the scanner's camera screen asks of its camera preview. */
interface CameraController {
    fun setIsImageCaptureIntent(isImageCaptureIntent: Boolean)
    fun setFlashlightState(state: Int)
    fun toggleFlashlight()
    fun toggleFrontBackCamera()
    fun showOptions()
    fun tryTakePicture()
    fun isCameraOpened(): Boolean
    fun resumeCamera()
    fun pauseCamera()
    fun releaseCamera()
}
