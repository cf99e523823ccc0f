package crop

/** Gets the path of the file a crop was saved to; null when it could not be saved. */
interface CropResultCallback {
    fun onResult(path: String?)
}
