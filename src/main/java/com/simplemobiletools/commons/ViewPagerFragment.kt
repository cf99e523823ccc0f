/*
 * Shows one image of a pager and runs the file actions offered for it. The image comes from the
 * shared DataHolderforImageViewer path list, picked by page index. For a local page the string is
 * a file path that is loaded directly. For a Drive page it is a Drive file id whose bytes are
 * downloaded into memory while a loading dialog shows. Delete and recycle act on filePath and end
 * by calling listener.onFileRemoved with the path and page position. Drive sharing reuses a local
 * copy recorded in DatabaseforDrive, or else downloads and records one and keeps its path in
 * localPath.
 */
package com.simplemobiletools.commons

import app.data.TrashItem
import app.data.freeBinFile
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import activities.SimpleActivity
import com.example.resources.DataHolderforImageViewer
import com.example.resources.GoogleDriveObject
import com.example.resources.showInterstitialAd
import com.simplemobiletools.commons.activities.ImageViewer
import com.simplemobiletools.commons.dialogs.PropertiesDialog
import databinding.ViewPagerBinding
import dialogs.RenameDialog
import app.drive.DriveItemEntity
import extensions.getFilenameFromPath
import extensions.getUriFor
import extensions.deleteFiles
import extensions.shareFilesViaProvider
import extensions.showDeletedCountToast
import extensions.showToast
import rallenor.DatabaseforDrive
import app.data.AnalyticsHelper
import app.data.LoadingDialog
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import java.io.ByteArrayOutputStream
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.simplemobiletools.commons.FileDirItem

/**
 * Expects to be built through newInstance so that arguments hold the position and Drive flag. Many
 * actions cast the host activity to SimpleActivity and throw if it is another type.
 */
class ViewPagerFragment : Fragment() {

    /**
     * Index into DataHolderforImageViewer.imagePaths. It is also passed to the listener so the
     * pager can drop the matching page.
     */
    var position: Int = 0
        private set
    var imageIndex: Int = 0
        private set
    /**
     * Set only between onCreateView and onDestroyView, so the view is not kept after it is
     * destroyed.
     */
    private var binding: ViewPagerBinding? = null
    /**
     * A local file path when isDrive is false, and a Drive file id when it is true. It stays null
     * when the position has no entry in the shared list.
     */
    private var filePath: String? = null
    private var isDrive: Boolean = false
    /**
     * Local copy of a Drive file, set by driveShare or driveWhatsApp before sharing.
     * onActivityResult deletes this file.
     */
    var localPath: String = ""
        private set
    /**
     * True means the next tap will show the controls, not that they are shown now.
     */
    private var controlsVisible = true
    private var dialog: LoadingDialog? = null

    /**
     * Told about a removal after a delete or a move to the recycle bin.
     */
    var listener: FileOperationListener? = null

    companion object {
        private const val ARG_IS_DRIVE = "ARG_IS_DRIVE"
        private const val ARG_POSITION = "POSITION"
        /**
         * When page is null no position is stored, and onCreate's getInt then falls back to 0, the
         * first image.
         */
        fun newInstance(page: Int?, isDrive: Boolean): ViewPagerFragment {
            return ViewPagerFragment().apply {
                arguments = Bundle().apply {
                    if (page != null) {
                        putInt(ARG_POSITION, page)
                    }
                    putBoolean(ARG_IS_DRIVE, isDrive)
                }
            }
        }
    }

    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private val nonNullBinding: ViewPagerBinding get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            position = it.getInt(ARG_POSITION)
            isDrive = it.getBoolean(ARG_IS_DRIVE)
            val imageList = DataHolderforImageViewer.INSTANCE.imagePaths
            // The range check stops a stale index from throwing. With three paths and position 5,
            // filePath stays null and the page stays blank.
            if (!imageList.isNullOrEmpty() && position in imageList.indices) {
                filePath = DataHolderforImageViewer.INSTANCE.imagePaths?.get(position)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ViewPagerBinding.inflate(inflater, container, false)
        return nonNullBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog shows for both branches. The local branch dismisses it at once, and the Drive
        // branch dismisses it in showImageInViewer.
        showDialog()

        if(isDrive){
            // The network download runs on the IO dispatcher. Only the image load is switched back
            // to the main thread.
            lifecycleScope.launch(Dispatchers.IO) {
                val outputStream = ByteArrayOutputStream()
                // The whole file is buffered in memory. A null id or a failed download leaves the
                // buffer empty, so no image is loaded.
                filePath?.let { downloadDriveFile(it, outputStream) }
                val bytes = outputStream.toByteArray()

                withContext(Dispatchers.Main) {
                    if (bytes.isNotEmpty()) {
                        showImageInViewer(bytes)
                    }
                }
            }
        }else {

            // ImageLoader takes the path directly, so no bytes are read here.
            filePath?.let {
                ImageLoader.loadImage(nonNullBinding.imageViewerImage, it)
            }
            dismissDialog()
        }

        // Each tap on the image flips the controls through toggleControls.
        nonNullBinding.imageViewerImage.setOnClickListener {

            toggleControls()
        }
        nonNullBinding.bottomBar.setOnClickListener {

        }
        nonNullBinding.propertiesButton.setOnClickListener(){

            // Opens the dialog for filePath as it is at click time, so a rename made earlier is
            // picked up.
            showProperties(filePath)
        }
    }
    private fun showDialog() {
        try {
            // The dialog is only created when the activity is alive. Any failure while showing it
            // is ignored, leaving dialog null or hidden.
            if (com.example.resources.ThemeUtils.isActivityAlive(activity)) {
                dialog = LoadingDialog(activity)
                dialog?.setCancelable(true)
                dialog?.setCanceledOnTouchOutside(true)
                dialog?.show()
            }
        } catch (e: Exception) {
        }
    }
    // Closes the dialog before the downloaded image is loaded.
    private fun showImageInViewer(bytes: ByteArray) {
        dismissDialog()
        ImageLoader.loadImage(nonNullBinding.imageViewerImage, bytes)
    }

    private fun dismissDialog() {
        // Dismissing only while the activity is alive avoids touching a dialog whose window is
        // gone.
        if(com.example.resources.ThemeUtils.isActivityAlive(activity)) {

            if (dialog != null && dialog!!.isShowing()) {
                dialog?.dismiss()
            }
        }
    }

    /**
     * The actual deletion happens inside showFileInfo, on the IO dispatcher.
     */
    private fun deleteSelectedFiles() {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // notifyFileRemoved runs once this block returns, whether or not the deletion
                // worked, because showFileInfo swallows every error.
                filePath?.let { showFileInfo(it) }
            }
            // Tell the listener on the main thread
            notifyFileRemoved()
        }
    }

    private fun notifyFileRemoved() {
        // Does nothing when filePath or listener is null.
        filePath?.let { listener?.onFileRemoved(it, position) }
    }

    fun showPropertiesDialog() {
        // The dialog is built only for its side effect. Nothing is done when filePath is null.
        filePath?.let { PropertiesDialog(activity as SimpleActivity, it, false) }
    }

    fun showRenameDialog() {
        filePath?.let { path ->
            RenameDialog(activity as SimpleActivity, path) { newPath ->
                lifecycleScope.launch {
                    renameFile(newPath)
                }
                (activity as ImageViewer?)?.modified = true
            }
        }
    }

    /**
     * Switches to the main thread because applyRename shows a toast and edits shared state.
     */
    private suspend fun renameFile(newName: String) = withContext(Dispatchers.Main) { applyRename(newName) }

    private fun applyRename(newName: String) {
        context?.let {
            // The success toast appears only through the ad helper's callback.
            showInterstitialAd(requireActivity()) {
                Toast.makeText(context, "File has been renamed successfully", Toast.LENGTH_SHORT).show()
            }
        }
        // Keeps the shared path list in step with this page, so other readers of the list see the
        // new name.
        DataHolderforImageViewer.INSTANCE.imagePaths?.set(position, newName)
        filePath = newName
    }

    fun shareFile() {
        filePath?.let { shareViaProvider(it) }
    }

    /**
     * Records the move in the trash database first, then copies the file into the trash directory
     * and deletes the original once the copy finishes.
     */
    fun addToTrash(filePath: String) {

        val trashDir = activity?.getExternalFilesDir(null)

        val fileName = filePath.getFilenameFromPath()
        // The fragment records the path it gets from freeBinFile as movedPath and also passes it
        // to the copy call.
        val trashedPath = freeBinFile(trashDir, fileName).path

        // Milliseconds since the epoch, stored as the time of the move.
        val timeStamp = System.currentTimeMillis()

        val trashItem = TrashItem(
            movedPath = trashedPath,
            originalPath = filePath,
            movedTime = timeStamp
        )

        activity?.let {
            // The record is inserted before the copy starts, so it exists even if the copy later
            // fails.
            DatabaseforTrash.getDatabase(it)?.trashDao()?.insert(trashItem)
        }

        val files = ArrayList<FileDirItem>()
        // Only the first entry of the file is used by the copy and delete calls; the child count
        // falls back to 0 for plain files, where listFiles returns null.
        val file = FileDirItem(File(filePath).path, File(filePath).name, File(filePath).isDirectory, File(filePath).listFiles()?.size ?: 0, File(filePath).length(), File(filePath).lastModified())
        files.add(file)

        // Move the file into the trash folder
        if (activity != null && activity is SimpleActivity) {

            val checkedItems = ArrayList<FileDirItem>()

            checkedItems.add(file)

            // The source folder of the copy is the file's own parent.
            val start = file.parentPath

            (activity as SimpleActivity?)?.copyMoveFilesTo(
                checkedItems,
                start,
                ThemeUtils.getTrashDir(activity as SimpleActivity),
                false,
                false,
                false,
                {
                    (activity as SimpleActivity?)?.deleteFiles(files, true, { success ->
                        if (!success && activity != null) {
                            // The deleteFiles callback may arrive off the main thread, so the
                            // toast is posted to the UI thread.
                            requireActivity().runOnUiThread {
                                // The error toast is shown only when the delete step reports
                                // failure; a successful delete shows nothing here.
                                showErrorToast()
                            }
                        }
                    }, false)
                },
                false,
                listOf(trashedPath)
            )
        }
    }

    /**
     * Shown before a Drive download starts in driveShare and driveWhatsApp.
     */
    private fun showDownloadingToast() = Toast.makeText(context, "Downloading", Toast.LENGTH_LONG).show()

    private fun showFileNotFoundToast() = Toast.makeText(context, "File not found", Toast.LENGTH_LONG).show()

    private fun showErrorToast() {
        // Shared error toast for the delete, trash and Drive share paths.
        requireActivity().showToast(R.string.N0)
    }
    /**
     * The callback parameter is never invoked here. Recycling is reported as a removal, on the
     * main thread, even when no path was found.
     */
    fun moveToRecycleBin(callback: () -> Unit) {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // A null filePath skips the trash step, yet the host is still marked modified and
                // the removal still reported.
                filePath?.let { addToTrash(it) }

                (activity as? ImageViewer)?.modified = true
            }
            notifyFileRemoved()
        }
    }

    /**
     * Hands the single path to the provider-based share using this fixed authority; the host must
     * be a SimpleActivity.
     */
    fun shareViaProvider(path: String) {
        val file = listOf(path)
        (activity as SimpleActivity).shareFilesViaProvider(file, "com.example.new_file_manager.provider")
    }
    private fun toggleControls() {
        try {
            // Starting from true: the first tap sets VISIBLE and flips to false, and the second
            // sets GONE and flips back.
            if (controlsVisible)
                nonNullBinding.controlsLayout.visibility = View.VISIBLE
            else
                nonNullBinding.controlsLayout.visibility = View.GONE
            // The flag flips only after the visibility change succeeds; any thrown error or
            // exception is swallowed.
            controlsVisible = !controlsVisible
        } catch (e: Exception) {
        } catch (e: Error) {
        }
    }
    /**
     * Tries the standard package first, then the business package, and shows a toast when neither
     * is installed.
     */
    fun shareToWhatsApp(localPath:String){
        try {
            val packageManager = context?.packageManager

            // A null package manager (fragment detached) skips straight to the business check,
            // which then also fails.
            if (packageManager != null && com.example.resources.ThemeUtils.isWhatsAppInstalled(packageManager)) {
                sendImageTo("com.whatsapp", localPath)
            } else if (context?.packageManager?.let { com.example.resources.ThemeUtils.isWhatsAppBusinessInstalled(it) } == true) {
                sendImageTo("com.whatsapp.w4b", localPath)
            } else {
                Toast.makeText(context, activity?.getString(R.string.g), Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            // Failures here include startActivity in sendImageTo finding no handler; they end in
            // the same toast as a missing app.
            Toast.makeText(context, getString(R.string.g), Toast.LENGTH_LONG).show()
        } catch (e: Error) {
        }
    }
    /**
     * Sends the file at localPath as an image to exactly the named package.
     */
    fun sendImageTo(packageName:String,localPath:String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "image/*"


        // The file is exposed as a content URI through the provider authority rather than as a raw
        // file path.
        shareIntent.putExtra(Intent.EXTRA_STREAM, (activity as SimpleActivity).getUriFor(localPath, "com.example.new_file_manager.provider"))

        shareIntent.setPackage(packageName)

        // Throws ActivityNotFoundException when the package cannot handle the intent.
        startActivity(shareIntent)
    }
    fun showProperties(itemPath: String?) {
        val fileDirItems = ArrayList<FileDirItem>()

        lifecycleScope.launch {
            // A null path shows no dialog and gives no message.
            if (itemPath == null) {
                return@launch
            }
            val file = File(itemPath)
            fileDirItems.add(FileDirItem(file.path, file.name, file.isDirectory, file.listFiles()?.size ?: 0, file.length(), file.lastModified()))

            // The dialog is built from the path alone; the list built just above is not passed to
            // it.
            PropertiesDialog(activity as SimpleActivity, itemPath, false)
        }
    }
    /**
     * 显示文件属性
     */
    suspend fun showProperties(path: String?, list: MutableList<KeyValueModel>) {
        // File reads and list building happen on the IO dispatcher; only the dialog creation
        // switches to the main thread.
        withContext(Dispatchers.IO) {
            var filename = ""
            var formatSize = ""
            // Rows are appended to the caller's list, so any entries it already holds stay in
            // front of them.
            val file = path?.let { File(it) }
            file?.let {
                filename = it.name ?: "Unknown"
                // The fallback text is used only if the formatter returns null.
                formatSize = SizeFormatter.formatSize(length = it.length()) ?: "0kb"
            }
            val calendar = Calendar.getInstance()
            // A null path, or a missing file whose lastModified is 0, shows the epoch start in the
            // local time zone.
            calendar.time = Date(file?.lastModified() ?: 0)
            // The row labels come from the activity, so a null activity gives null labels.
            list.add(KeyValueModel(activity?.resources?.getString(R.string.file_name), filename))
            list.add(KeyValueModel(activity?.resources?.getString(R.string.file_size), "$formatSize"))
            list.add(KeyValueModel(activity?.resources?.getString(R.string.file_path), path))
            list.add(KeyValueModel(activity?.resources?.getString(R.string.last_modified), DateFormat.getDateTimeInstance().format(calendar.time)))
            // The dialog is built on the main thread; requireContext() throws if not attached.
            withContext(Dispatchers.Main) {
                MaterialDialog.Builder(requireContext()).title(R.string.properties).theme(Theme.LIGHT)
                    .positiveText(R.string.ok).onPositive { _, _ -> }
                    .adapter(PropertiesAdapter(list), null).build().show()
            }
        }
    }

    /**
     * Despite its name, this method deletes the file at filePath via deleteFiles.
     */
    fun showFileInfo(filePath: String) {
        try {
            val files = ArrayList<FileDirItem>()
            // Wraps the path in a one-item list, the form deleteFiles takes.
            files.add(FileDirItem(File(filePath).path,File(filePath).name,File(filePath).isDirectory,File(filePath).listFiles()?.size ?: 0, File(filePath).length(), File(filePath).lastModified()))

            // Skipped when detached, so nothing is deleted and no toast appears.
            if (activity!=null){
                (requireActivity() as SimpleActivity).deleteFiles(files, true, {
                    // A failure is toasted on the UI thread, since the callback thread is not
                    // fixed here.
                    if(!it && activity!=null){
                        requireActivity().runOnUiThread{
                            showErrorToast()
                        }
                    }
                    else if (it) {
                        // The count toast is shown only while the fragment is still attached to a
                        // SimpleActivity.
                        if (activity is SimpleActivity) {

                            (activity as? SimpleActivity)?.showDeletedCountToast(files)
                        }
                    }

                },false)
            }

        } catch (_: Throwable) {
        }
    }

    fun confirmDelete(){
        // The dialog's boolean picks the branch: true moves the file to the recycle bin, false
        // deletes it at once.
        DeleteFolderDialog((activity as SimpleActivity), "Are you sure you want to delete ?") { skipRecycleBin ->

            (activity as ImageViewer?)?.modified = true
            // Each branch logs a different analytics event with this viewer as the source.
            if(skipRecycleBin){
                moveToRecycleBin(){}

                AnalyticsHelper.logEventWithParam(activity, "Move_to_trash", "coming_from", "photo_viewer", false)
            }else {
                // Permanent deletion: filePath is deleted and the removal is reported to the
                // listener.
                deleteSelectedFiles()

                AnalyticsHelper.logEventWithParam(activity, "Delete_permanently", "coming_from", "photo_viewer", false)
            }
        }
    }

    /**
     * Returns true when a Drive client was available and the download threw no exception.
     */
    fun downloadDriveFile(fileId: String, outputStream: OutputStream):Boolean {
        return try{
            GoogleDriveObject.getDrive()?.files()?.get(fileId)?.executeMediaAndDownloadTo(outputStream) != null
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

    }
    /**
     * Shares a Drive image via the provider. A recorded local copy is used if one exists;
     * otherwise the file is downloaded first.
     */
    fun driveShare(){
        lifecycleScope.launch(Dispatchers.IO) {
            Log.d("@pphotoitem","123")
            // Stops quietly when there is no Drive id or no host activity.
            if(filePath==null || activity==null){
                return@launch
            }
            Log.d("@pphotoitem","125 " + context.toString() + " " + filePath)
            val database = DatabaseforDrive.getDatabase(requireActivity())
            // The Drive id is the lookup key for a copy downloaded earlier.
            val driveItem = database?.driveItemDao()?.findByDriveItemId(filePath!!)
            Log.d("@pphotoitem","129  " + driveItem)
            if(driveItem!=null)   {
                withContext(Dispatchers.Main) {
                    localPath = driveItem.filePath
                    // localPath is set on the main thread before sharing so onActivityResult can
                    // find the file later.
                    shareViaProvider(localPath)
                }
            }else {
                try {
                    withContext(Dispatchers.Main) {
                        showDownloadingToast()
                    }

                    val driveDataDir = ThemeUtils.getDriveDataDir()
                    // The file is named by the current time in milliseconds plus .jpg, whatever
                    // the real type.
                    val fileName = "${System.currentTimeMillis()}.jpg"
                    val localFile = File(driveDataDir, fileName)
                    val outputStream = FileOutputStream(localFile)
                    // use closes the stream even when the download fails. A failed download leaves
                    // the empty file behind with no database record.
                    if (outputStream.use { downloadDriveFile(filePath!!, it) }) {

                        val driveItemEntity = DriveItemEntity(
                            fileId = filePath!!,
                            filePath = localFile.path

                        )
                        // Recording the id-to-path pair lets the next share skip the download.
                        DatabaseforDrive.getDatabase(requireContext())?.driveItemDao()?.insertOrUpdateItem(driveItemEntity)

                        withContext(Dispatchers.Main) {
                            localPath = localFile.path
                            shareViaProvider(localPath)
                        }
                    } else withContext(Dispatchers.Main) { showFileNotFoundToast() }
                } catch (e: Exception) {
                    // Errors such as a missing Drive folder or an unwritable file end in the
                    // shared error toast.
                    withContext(Dispatchers.Main) {
                        showErrorToast()
                    }
                } catch (e: Error) {
                }
            }
        }
    }
    /**
     * Same lookup, download and record steps as driveShare, but the local file goes to
     * shareToWhatsApp.
     */
    fun driveWhatsApp(){
        lifecycleScope.launch(Dispatchers.IO) {

                if(filePath==null || activity==null){
                    return@launch
                }

                val database = DatabaseforDrive.getDatabase(requireActivity())
                val driveItem = database?.driveItemDao()?.findByDriveItemId(filePath!!)

                // A cached copy is handed over at once, with no download toast.
                if(driveItem!=null)   {
                    withContext(Dispatchers.Main) {
                        localPath = driveItem.filePath
                        shareToWhatsApp(localPath)
                    }
                }else {
                    try {
                        withContext(Dispatchers.Main) {
                            showDownloadingToast()
                        }

                        val driveDataDir = ThemeUtils.getDriveDataDir()
                        val fileName = "${System.currentTimeMillis()}.jpg"
                        val localFile = File(driveDataDir, fileName)
                        val outputStream = FileOutputStream(localFile)
                        // Only a download reported as done gets recorded and shared; otherwise the
                        // not-found toast is shown.
                        if (outputStream.use { downloadDriveFile(filePath!!, it) }) {

                            val driveItemEntity = DriveItemEntity(
                                fileId = filePath!!,
                                filePath = localFile.path

                            )
                            DatabaseforDrive.getDatabase(requireContext())?.driveItemDao()?.insertOrUpdateItem(driveItemEntity)

                            withContext(Dispatchers.Main) {
                                localPath = localFile.path
                                shareToWhatsApp(localPath)
                            }
                        } else withContext(Dispatchers.Main) { showFileNotFoundToast() }
                    } catch (e: Exception) {
                        withContext(Dispatchers.Main) {
                            showErrorToast()
                        }
                    } catch (e: Error) {
                    }
                }


            }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request code 89, the local Drive copy at localPath is deleted on the IO dispatcher.
        if (requestCode == 89) {

            lifecycleScope.launch(Dispatchers.IO) {
                // An empty localPath names no existing file, so nothing is deleted.
                val driveFile = File(localPath)
                if (driveFile.exists()) {
                    driveFile.delete()
                }
            }
        }
    }
}
