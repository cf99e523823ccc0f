/*
 * Lists the files in the drive download directory and opens the tapped one according to its MIME
 * type. onCreate calls loadDownloadedData, which reads the directory on an IO coroutine and
 * replaces itmslist on the main thread before running a callback. The first callback shows either
 * the empty view or the list and builds the adapter. PDFs open through resultLauncher, images
 * through ImageViewer via photoresultLauncher, and any other type through openWith. Both launchers
 * reload on RESULT_OK and refresh the adapter.
 */
package com.simplemobiletools.filemanager.pro

import activities.SimpleActivity
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.example.resources.AdDisplayController
import com.example.resources.DataHolderforImageViewer
import com.example.resources.RemoteConfigUtils
import com.simplemobiletools.commons.ThemeUtils
import com.simplemobiletools.commons.activities.ImageViewer
import com.simplemobiletools.filemanager.pro.databinding.ActivityDriveDownloadedItemsBinding
import com.simplemobiletools.filemanager.pro.extensions.openWith
import extensions.getMimeType
import app.docs.hide
import app.docs.show

class DriveDownloadedItems : SimpleActivity() {
    private lateinit var binding: ActivityDriveDownloadedItemsBinding

    /**
     * Cleared and refilled in place rather than reassigned, so an adapter built from this list
     * sees each reload and notifyDataSetChanged is enough to refresh it.
     */
    var itmslist =  ArrayList<SignInListItem>()
    var driveAdapter : SignInAdapter ?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.applyThemeOnCreate(this)
        super.onCreate(savedInstanceState)
        binding = ActivityDriveDownloadedItemsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The callback runs on the main thread after itmslist is filled, so it can touch views
        // directly.
        loadDownloadedData {
            if (itmslist.isEmpty()){
                binding.zrpFileDrivedownloads.show()
                binding.downloadsRv.hide()
            }else{
                binding.zrpFileDrivedownloads.hide()
                binding.downloadsRv.show()

            // The adapter is only built when the first load finds files; if the first load finds
            // none, driveAdapter stays null and later refreshes through driveAdapter?. do nothing.
            driveAdapter = SignInAdapter (this, itmslist, { selectedReceivedData ->

                if (selectedReceivedData.mime.startsWith("application/pdf")) {
                    // Handle PDF file
                    val intent =
                        Intent("OPEN_PDF_VIEWER_FROM_FILE_MANAGER_SCANDOC").apply {
                            putExtra("pdf_file_url", selectedReceivedData.id)
                            putExtra("pdf_file_title", selectedReceivedData.name)
                            putExtra("pdf_file_directory", "dir")
                            putExtra("enable_download", true)
                            putExtra("from_assests", false)
                            putExtra("FROM_PATH", true)

                        }
                    resultLauncher.launch(intent)
                } else if (selectedReceivedData.mime.startsWith("image")) {
                    //handle Image file
                    CoroutineScope(Dispatchers.IO).launch {
                        // Collects the ids of image items in list order, which is newest first.
                        // For items [pdf, imgA, imgB], tapping imgB gives the list [imgA, imgB]
                        // and position 1.
                        val imagelist = ArrayList<String>()
                        itmslist.forEach { image ->
                            if (image.mime.startsWith("image")) {
                                imagelist.add(image.id)
                            }
                        }
                        val newPosition = imagelist.indexOf(selectedReceivedData.id)

                        // The viewer receives only "pos" in its intent, so the path list must be
                        // stored in this shared holder before the viewer is launched.
                        DataHolderforImageViewer.INSTANCE.imagePaths = imagelist
                        // Switches back to the main thread to start the activity.
                        CoroutineScope(Dispatchers.Main).launch {
                            loadPhotoViewerFragment(newPosition)
                        }

                    }
                } else {
                    openWith(selectedReceivedData.id)
                }
            }, true)

            binding.downloadsRv.adapter = driveAdapter

            }

        }

        binding.downloadBackkIcon.setOnClickListener { onBackPressed() }
    }




     /**
      * Reloads the directory after the PDF screen returns RESULT_OK, then refreshes the existing
      * adapter.
      */
     val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            loadDownloadedData {

                driveAdapter?.notifyDataSetChanged()

            }
        }
    }


    fun loadDownloadedData( callback: () -> Unit) {
        // Built off the main thread, then swapped into itmslist on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            // Any exception or throwable is swallowed; itmslist then keeps its old contents and
            // the callback does not run.
            try {
                val newItems = ArrayList<SignInListItem>()
                // If the directory or its listing is null, newItems stays empty; the list is still
                // cleared and the callback still runs, so the empty view is shown.
                ThemeUtils.getDriveDataDir()?.listFiles()?.let { files ->

                    files.forEach { file ->
                        val path = file.absolutePath
                        val name = file.name
                        val mimeType = getMimeType(file)

                        val modifiedTime = file.lastModified()
                        val file_size = ThemeUtils.formatFileSize(file.length())
                        // Fields that a directory listing cannot supply are filled with fixed
                        // values: empty strings, false and 0.
                        newItems.add(SignInListItem(path , name ,mimeType,"" , file_size,false,0,"", modifiedTime))
                    }

                    if (newItems.size > 1) {
                        // Newest first: a file modified at 2000 ms comes before one modified at
                        // 1000 ms.
                        newItems.sortByDescending { it.modifiedTime }
                    }
                }

                // itmslist is changed only on the main thread, so the adapter never reads it while
                // it is being rebuilt.
                withContext(Dispatchers.Main) {
                    itmslist.clear()
                    itmslist.addAll(newItems)
                    callback()
                }
            } catch (e: Exception) {
            } catch (e: Throwable) {
            }
        }
    }
    val photoresultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            loadDownloadedData {

                driveAdapter?.notifyDataSetChanged()

            }
        }
    }

    fun loadPhotoViewerFragment(newPosition: Int) {
        // Both branches launch the same intent; when isPlaceholderEnabled returns true, the launch
        // waits for the interstitial callback.
        if(!RemoteConfigUtils.isPlaceholderEnabled(this)){
            val intent = Intent(this, ImageViewer::class.java)
            intent.putExtra("pos",newPosition)
            intent.putExtra("isDrive",false)

            // Launch the intent
            photoresultLauncher.launch(intent)
        }else{
            AdDisplayController.showInterstitialWithFrequency(this) {
                val intent = Intent(this, ImageViewer::class.java)
                intent.putExtra("pos",newPosition)
                intent.putExtra("isDrive",false)

                // Launch the intent
                photoresultLauncher.launch(intent)

            }
        }
    }
}
