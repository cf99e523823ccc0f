/*
 * Shows one hidden file full-screen and offers unhide, delete, share and a properties dialog for
 * it. The file arrives through the fragment arguments as either a HiddenFiles record or a
 * FileDataClass, and every action branches on whichever of the two is non-null. File and database
 * work runs on Dispatchers.IO inside coroutines started from this fragment's own MainScope.
 * Results go back to the screen or the FileListener on the main thread. Sharing copies the file
 * under its readable name, and onActivityResult deletes that copy afterwards. The two steps share
 * the filePath field.
 */
package com.beldarex.hiderx.fragments

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.simplemobiletools.commons.KeyValueModel
import com.simplemobiletools.commons.PropertiesAdapter
import android.media.MediaScannerConnection
import com.beldarex.hiderx.R
import com.beldarex.hiderx.activity.CameraFolderActivity
import com.beldarex.hiderx.activity.FilemanagerActivity
import com.beldarex.hiderx.activity.PhotosActivity
import com.beldarex.hiderx.database.HiddenFiles
import com.beldarex.hiderx.database.HiddenFilesDatabase
import com.beldarex.hiderx.dataclass.FileDataClass
import com.example.resources.R as ResourcesR
import helpers.ActivityHelper
import utils.FileManager
import databinding.DialogCopyMoveBinding
import databinding.DialogUnhideBinding
import databinding.FragmentViewPagerBinding
import listeners.FileListener
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Calendar
import java.util.Date

/**
 * Acts as its own CoroutineScope, so a bare launch in this class starts on the MainScope below and
 * is cancelled in onDestroy.
 */
@Suppress("NAME_SHADOWING", "DEPRECATION")
class ViewPagerFragment : Fragment(), CoroutineScope {


    /**
     * onCreate fills at most one of these two fields, preferring the HiddenFiles argument when
     * both were supplied.
     */
    private var hiddenFile: HiddenFiles? = null
    private var fileData: FileDataClass? = null
    /**
     * Set by the host; when it is null, removals still happen but nobody is told.
     */
    var listener: FileListener? = null
    private val scope = MainScope()
    /**
     * Path of the temporary copy made by shareFile, kept here so onActivityResult can delete it
     * once the share activity returns.
     */
    var filePath: String = ""

    /**
     * Inflated on first access from onCreateView and then reused, so later calls such as
     * setBitmapToImage reach the same view tree.
     */
    val binding by lazy {
        FragmentViewPagerBinding.inflate(layoutInflater)
    }

    /**
     * Delegates to the MainScope, so launch here uses Dispatchers.Main and stops when onDestroy
     * cancels the scope.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext


    /**
     * isCopyChecked true restores to the path recorded in the database, and false restores to the
     * folder FileManager derives from the file name.
     */
    private fun unhideSelectedFiles(isCopyChecked: Boolean) {

        launch {

            withContext(Dispatchers.IO) {
                var fromPath: String
                var toPath: String? = null
                var absolutePath: String? = null
                var restored = false
                // Built from the original name when it is known; it is the target folder in the
                // default case and the fallback otherwise.
                val hiddenRoot: File? = File(FileManager.getDestinationFolder(hiddenFile?.originalName ?: fileData?.name ?: ""))
                val database = HiddenFilesDatabase.getDatabase(requireContext())
                // With no database, the default-folder branch runs even when isCopyChecked is
                // true.
                if (database != null && isCopyChecked) {
                    hiddenFile?.run {
                        absolutePath = database.dao.originalPath(this.path)
                        // An empty or null recorded path falls back to the derived folder; for
                        // example, folder "/x" and name "a.jpg" give "/x/a.jpg".
                        absolutePath = if (TextUtils.isEmpty(absolutePath)) {
                            hiddenRoot?.path + "/" + this.originalName
                        } else {
                            absolutePath
                        }
                    }
                    fileData?.run {
                        absolutePath = database.dao.originalPath(this.path)
                        absolutePath = if (TextUtils.isEmpty(absolutePath)) {
                            hiddenRoot?.path + "/" + this.name
                        } else {
                            absolutePath
                        }
                    }
                } else {
                    // Only one of hiddenFile and fileData is non-null, so only one of these
                    // assignments takes effect.
                    hiddenFile?.run {
                        absolutePath = hiddenRoot?.path + "/" + this.originalName
                    }
                    fileData?.run {
                        absolutePath = hiddenRoot?.path + "/" + this.name
                    }
                }

                // The file is restored only while the fragment is attached, since moveFile and
                // scanFile need a context.
                if (context != null) {
                    // Only a successful move removes the database row and asks the media scanner
                    // to index the restored path.
                    hiddenFile?.run {
                        fromPath = this.path
                        toPath = absolutePath
                        restored =
                            FileManager.moveFile(fromPath, toPath!!, null, requireContext())

                        if (restored) {
                            // The row is keyed by the hidden path, which is why fromPath is used
                            // here rather than the new location.
                            database?.dao?.delete(fromPath)
                            MediaScannerConnection.scanFile(requireContext(), arrayOf(toPath!!), null, null)
                        }
                    }

                    fileData?.run {
                        fromPath = this.path
                        toPath = absolutePath
                        restored =
                            FileManager.moveFile(fromPath, toPath!!, null, requireContext())

                        if (restored) {
                            database?.dao?.delete(fromPath)
                            MediaScannerConnection.scanFile(requireContext(), arrayOf(toPath!!), null, null)
                        }
                    }
                }

                // toPath still holds the destination used in the move, and it is shown to the user
                // in a readable form.
                if (restored) {
                    val displayPath =
                        ActivityHelper.getDisplayPath(toPath)
                    ActivityHelper.showMessage(requireActivity(), displayPath, Toast.LENGTH_LONG)
                }
                // The listener is notified on the main thread only when the restore
                // succeeded.
                if (restored) withContext(Dispatchers.Main) {
                    fileData?.let {listener?.onFileRemoved(it)}
                    hiddenFile?.let { listener?.onHiddenFileRemoved(it) }
                }
            }

        }
    }

    /**
     * Removes the hidden file and its database row, then reports the removal through a toast and
     * the listener.
     */
    private fun deleteSelectedFiles() {

        launch {
            withContext(Dispatchers.IO) {
                // Errors from delete or the database end the job before the toast and listener
                // below.
                try {
                    hiddenFile?.run {
                        File(this.path).delete()
                        HiddenFilesDatabase.getDatabase(requireContext())?.dao?.delete(this.path)

                    }
                    fileData?.run {
                        File(this.path).delete()
                        HiddenFilesDatabase.getDatabase(requireContext())?.dao?.delete(this.path)

                    }

                } catch (e: Throwable) {
                    return@withContext
                }
                // Runs only when the try block finished without throwing.
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "file deleted successfully", Toast.LENGTH_SHORT).show()
                    fileData?.let {listener?.onFileRemoved(it)}
                    hiddenFile?.let { listener?.onHiddenFileRemoved(it) }
                }
            }

        }
    }

    /**
     * The elvis chain stops at the first host type that matches, because a safe call on a matching
     * activity yields Unit, not null.
     */
    private fun shareFile() {

        ((activity) as? PhotosActivity)?.setBackFromUpload(true)
            ?: ((activity) as? CameraFolderActivity)?.setLaunchingExternal(true)
                    ?: ((activity) as? FilemanagerActivity)?.setLaunchingExternal(true)

        launch {
            withContext(Dispatchers.IO) {

                var sourcePath = ""
                var input: InputStream? = null
                var output: FileOutputStream? = null
                try {
                    hiddenFile?.run {

                        // The copy sits next to the hidden file under its original name; for
                        // example, "/x/.h/abc" with "pic.jpg" gives "/x/.h/pic.jpg".
                        filePath = (this.path.substringBeforeLast("/")) + "/" + this.originalName

                        sourcePath = this.path

                    }

                    fileData?.run {
                        filePath = (this.path.substringBeforeLast("/")) + "/" + (this.name ?: "")
                        sourcePath = this.path
                    }


                    val newFile = File(filePath)

                    input = FileInputStream(File(sourcePath))
                    // Passing false overwrites any existing file at filePath instead of appending
                    // to it.
                    output = FileOutputStream(newFile, false)

                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    val buffer = ByteArray(1024)

                    var read: Int
                    while (input.read(buffer).also { read = it } > 0) {

                        output.write(buffer, 0, read)
                    }
                    input.close()
                    output.close()
                    // The streams are set to null after closing so the finally block does not
                    // close them a second time; finally only closes them when an error interrupted
                    // the copy.
                    output = null
                    input = null

                    context?.let {

                        // The copy is exposed through the app's FileProvider authority, and the
                        // read-grant flag lets the receiving app open it.
                        val uri = FileProvider.getUriForFile(
                            requireContext(),
                            getString(ResourcesR.string.file_provider_authority),
                            newFile.absoluteFile
                        )
                        val share = Intent(Intent.ACTION_SEND)
                        share.type = "image/*"
                        share.putExtra(Intent.EXTRA_STREAM, uri)
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                        // Request code 123 is the one onActivityResult matches to delete the
                        // temporary copy.
                        startActivityForResult(share, 123)


                    }


                } catch (e: Throwable) {

                } finally {
                    input?.close()
                    output?.close()
                }
            }

        }
    }

    /**
     * Offers a choice between unhiding, which uses the recorded original path, and deleting; the
     * OK button does nothing if neither option is checked.
     */
    private fun showDeleteDialog() {
        val binding = DialogCopyMoveBinding.inflate(layoutInflater)
        val copyDialogView = binding.root
        val builder = AlertDialog.Builder(context)

        // The click listeners read this variable, which is assigned once show returns, so a
        // dismiss by click finds it set.
        var alertDialog: AlertDialog? = null
        binding.btnCancel.setOnClickListener { alertDialog?.dismiss() }

        binding.btnOk.setOnClickListener {

            if (binding.rgOptions.checkedRadioButtonId == R.id.rbUnhide) {
                unhideSelectedFiles(true)
            } else if (binding.rgOptions.checkedRadioButtonId == R.id.rbDelete) {
                deleteSelectedFiles()
            }
            alertDialog?.dismiss()

        }
        builder.setView(copyDialogView)
        alertDialog = builder.show()
    }

    /**
     * Lets the user pick the restore target; both choices go through unhideSelectedFiles with a
     * different flag.
     */
    private fun showUnhideDialog() {
        val binding = DialogUnhideBinding.inflate(layoutInflater)
        val unhideDialogView: View = binding.root
        val builder = AlertDialog.Builder(context)
        var alertDialog: AlertDialog? = null

        binding.tvTitle.text = getString(R.string.dialog_title_prefix) + "Unhide photos"
        // The choices' words, as unhideSelectedFiles moves to the type's folder (first) or to the recorded first path (second)
        binding.radioGroup.findViewById<RadioButton>(R.id.rbUnhideDefault).setText(R.string.entry_unhide_to_type_folder)
        binding.radioGroup.findViewById<RadioButton>(R.id.rbUnhideSelected).setText(R.string.entry_unhide_to_first_place)

        binding.btnCancel.setOnClickListener { alertDialog?.dismiss() }

        binding.btnOk.setOnClickListener {

            // If neither radio button is checked, the dialog closes without unhiding anything.
            if (binding.radioGroup.checkedRadioButtonId == R.id.rbUnhideDefault) {
                unhideSelectedFiles(false)
            } else if (binding.radioGroup.checkedRadioButtonId == R.id.rbUnhideSelected) {
                unhideSelectedFiles(true)
            }
            alertDialog?.dismiss()

        }
        builder.setView(unhideDialogView)
        alertDialog = builder.show()

    }

    fun onUnhideClicked() {
        showUnhideDialog()
    }

    /**
     * Uses the same first-match elvis chain as shareFile, so only the matching host handles back.
     */
    fun navigateBack() {
        ((activity) as? PhotosActivity)?.onBackPressed()
            ?: ((activity) as? CameraFolderActivity)?.onBackPressed()
                    ?: ((activity) as? FilemanagerActivity)?.onBackPressed()

    }

    /**
     * Any exception while building the dialog is caught and dropped, which leaves the click
     * without effect.
     */
    fun onDeleteClicked() {
        try {
            showDeleteDialog()
        } catch (e: Exception) {
        }

    }

    fun showProperties() {
        loadProperties(hiddenFile, fileData)
    }

    /**
     * Glide scales the decoded bitmap to the requested width and height and hands it to onLoaded;
     * no callback is made when context is null.
     */
    fun loadBitmap(path: String, width: Int, height: Int, onLoaded:(Bitmap) -> Unit) {

        launch {
            withContext(Dispatchers.IO) {

                context?.let {
                    Glide.with(it)
                        .asBitmap()
                        .load(path)
                        .apply(RequestOptions().override(width , height))
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap, transition: Transition<in Bitmap>?
                            ) {

                                onLoaded(resource)
                            }

                            // Nothing holds the bitmap outside onLoaded, so there is nothing to
                            // release here.
                            override fun onLoadCleared(placeholder: Drawable?) {


                            }
                        })
                }
            }

        }


    }

    /**
     * Uses lifecycleScope rather than the MainScope, and the isAdded check skips the update once
     * the fragment has left its activity.
     */
    fun setBitmapToImage(bitmap: Bitmap) {
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                if (this@ViewPagerFragment.isAdded) {
                    binding.imageView.setImageBitmap(bitmap)

                }
            }

        }


    }

    /**
     * The share intent returning with code 123 triggers deletion of the temporary copy at
     * filePath, off the main thread.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            123 -> {
                lifecycleScope.launch(Dispatchers.IO) {
                    val file = File(filePath)
                    if (file.exists()) {
                        file.delete()
                    }
                }
            }
        }
    }

    /**
     * The key checks decide which of the two argument types the fragment uses; HiddenFiles is read
     * through getSerializable and FileDataClass through getParcelable.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            if (containsKey(HIDDEN_FILE_EXTRA)) {
                hiddenFile = getSerializable(HIDDEN_FILE_EXTRA) as HiddenFiles?
            } else if (containsKey(FILE_DATA_EXTRA)) {
                fileData = getParcelable(FILE_DATA_EXTRA)
            }
        }
    }

    override fun onDestroy() {
        // Cancelling the scope cancels every job started by launch in this class, but not jobs
        // started in lifecycleScope.
        scope.cancel()
        super.onDestroy()
    }

    companion object {

        private const val HIDDEN_FILE_EXTRA = "HIDDEN_FILE_EXTRA"
        private const val FILE_DATA_EXTRA = "FILE_DATA_EXTRA"

        /**
         * Either argument may be null; each non-null one is stored under its own key for onCreate
         * to read.
         */
        fun newInstance(files: HiddenFiles?, fdc: FileDataClass?): ViewPagerFragment {
            val fragment = ViewPagerFragment()
            val extras = Bundle()
            files?.let { extras.putSerializable(HIDDEN_FILE_EXTRA, it) }
            fdc?.let { extras.putParcelable(FILE_DATA_EXTRA, it) }
            fragment.arguments = extras
            return fragment
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val displayMetrics = view.resources.displayMetrics
        val screenDensity = displayMetrics.density

        // Scales the screen size down to density-independent pixels; for example, density 3.0 on a
        // 1080-pixel width gives 1080 × (1/3) = 360.
        val density = if (screenDensity > 1.0f) {
            // on high-density screens, load the image at its density-independent size
            (1 / screenDensity).toDouble()
        } else {
            1.0
        }

        val desiredWidth = (displayMetrics.widthPixels * density).toInt()
        val desiredHeight = (displayMetrics.heightPixels * density).toInt()

        // Only one of the two fields is set, so at most one load starts.
        hiddenFile?.path?.let { path ->
            loadBitmap( path, desiredWidth, desiredHeight) {setBitmapToImage(it)}

        }

        fileData?.path?.let {  path ->
            loadBitmap( path, desiredWidth, desiredHeight) {setBitmapToImage(it)}

        }


    }


    fun onShareClicked() {
        shareFile()
    }



    /**
     * Collects name, size, paths and modified date off the main thread, then shows them in a
     * MaterialDialog on the main thread.
     */
    fun loadProperties(hiddenFiles: HiddenFiles?, fileData: FileDataClass?) {

        launch {
            withContext(Dispatchers.IO) {
                var path = ""
                var nameOfFile = ""
                var sizeOfFile = ""
                var originalPath = ""

                hiddenFiles?.let {
                    path = it.path
                    nameOfFile = it.originalName
                    sizeOfFile = it.size
                    originalPath = it.origPath
                }

                fileData?.let {

                    path = it.path
                    // A missing name or size is shown as "Unknown" and "0kb".
                    nameOfFile = it.name ?: "Unknown"
                    sizeOfFile = it.size ?: "0kb"

                    // The original path is looked up only when the database has a row for this
                    // path; otherwise it stays empty.
                    if (
                        HiddenFilesDatabase.getDatabase(requireActivity())?.dao
                            ?.exists(it.path) == true
                    ) {
                        originalPath = HiddenFilesDatabase.getDatabase(requireActivity())?.dao
                            ?.originalPath(it.path) ?: "UnKnown"
                    }

                }


                val file = File(path)
                val cal: Calendar = Calendar.getInstance()
                // lastModified returns 0 for a missing file, so the date then shows the start of
                // the epoch.
                val time = file.lastModified()
                cal.time = Date(time)
                val data: MutableList<KeyValueModel> = ArrayList<KeyValueModel>()
                data.add(KeyValueModel(activity?.resources?.getString(R.string.file_name), nameOfFile))
                // Prefixing with an empty string turns each value into a String for KeyValueModel.
                data.add(KeyValueModel(activity?.resources?.getString(R.string.file_size), "" + sizeOfFile))
                data.add(KeyValueModel(activity?.resources?.getString(R.string.file_path), "" + path))
                data.add(
                    KeyValueModel(
                        activity?.resources?.getString(R.string.date_modified),
                        ActivityHelper.formatDate(cal)
                    )
                )
                data.add(KeyValueModel(activity?.resources?.getString(R.string.original_path), "" + originalPath))

                // The dialog needs the main thread, and requireContext throws if the fragment was
                // detached while the data loaded.
                withContext(Dispatchers.Main) {
                    MaterialDialog.Builder(requireContext())
                            .title(R.string.properties)
                            .theme(Theme.LIGHT)
                            .positiveText(R.string.ok)
                            .onPositive{ _, _ -> }
                            .adapter(PropertiesAdapter(data), null)
                            .build()
                            .show()
                }
            }

        }


    }
}
