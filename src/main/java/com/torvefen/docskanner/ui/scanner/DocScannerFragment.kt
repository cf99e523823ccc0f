/*
 * Shows one page image in a crop view and lets the host crop or rotate it. newInstance stores a
 * position and a path in the arguments. onCreate reads them, picks the matching entry from
 * DataHolderforCropImages off the main thread, and loads that file on the main thread. ImageLoader
 * then calls onBitmapLoaded, which fills the crop view that cropCurrentImage and the rotate
 * methods act on.
 */
package com.torvefen.docskanner.ui.scanner

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import callbacks.LoadCallback
import com.torvefen.docskanner.cropsource.CropImageView
import com.torvefen.docskanner.ui.editor.DataHolderforCropImages
import crop.BitmapCallback
import databinding.FragmentDocScannerBinding
import loader.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class DocScannerFragment : Fragment() {
    /**
     * Lazy, so the coroutine started in onCreate and onCreateView share one inflated view,
     * whichever touches it first.
     */
    private val binding by lazy { FragmentDocScannerBinding.inflate(layoutInflater) }
    /**
     * Success and errors from loading the bitmap into the crop view are ignored here.
     */
    private val callback: LoadCallback = EmptyCallback()

    private var bitmap: Bitmap? = null
    var imageFile: File? = null
    var position: Int = 0
    var docFile: File? = null

    companion object {
        fun newInstance(position: Int?, filePath: String): DocScannerFragment {
            val fragment = DocScannerFragment()
            val args = Bundle()
            // A null position leaves the key out, so onCreate's getInt yields 0 and the first list
            // entry is shown.
            if (position != null) {
                args.putInt("POSITION", position)
            }
            args.putString("FILEPATH", filePath)
            fragment.arguments = args
            return fragment
        }
    }

    fun cropCurrentImage(callback: BitmapCallback) {
        // Only this caller-supplied callback hears the crop outcome, unlike the load, which
        // reports to the empty callback.
        binding.docCropBorderView.crop(null)
            .execute(callback)
    }

    private fun onBitmapLoaded(bitmap: Bitmap?) {
        this.bitmap = bitmap
        // A null bitmap from the loader is stored but leaves the crop view untouched.
        this.bitmap?.let {
            binding.docCropBorderView.load(it)
                .execute(callback)
        }
    }

    private fun loadImage(file: File) {
        Uri.fromFile(file)
            .let { uri ->
                ImageLoader(uri, binding.docCropBorderView, ::onBitmapLoaded)
                    .load()
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            this.position = args.getInt("POSITION")
            lifecycleScope.launch(Dispatchers.IO) {
                // Exceptions in this block are caught and the result is never read, so a failed
                // load just leaves the view without an image.
                runCatching {
                    // Kept for callers, but the image actually loaded comes from the list entry
                    // below.
                    this@DocScannerFragment.imageFile = args.getString("FILEPATH")?.let { File(it) }
                    // Bounds check: with three entries, position 2 loads the third one and
                    // position 3 loads nothing.
                    if (!DataHolderforCropImages.getDocList().isNullOrEmpty() && position < (DataHolderforCropImages.getDocList()?.size?:0)){
                        docFile = DataHolderforCropImages.getDocList()?.get(position)?.filePath?.let { File(it) }
                        // The image is handed to the crop view on the main thread
                        withContext(Dispatchers.Main) {
                            loadImage(this@DocScannerFragment.docFile!!)
                        }
                    }
                }
            }
        }
    }

    private class EmptyCallback : LoadCallback {

        override fun onSuccess() {}

        override fun onError(error: Throwable) {}

    }

    fun rotateLeft() {
        binding.docCropBorderView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D)
    }

    fun rotateRight() {
        binding.docCropBorderView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D)
    }

}
