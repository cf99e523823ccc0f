/*
 * Gets an image from a gallery pick, a camera preview snapshot or the launching intent, and sends
 * its Uri through readImage. readImage shows the loader, runs recognition in
 * TextRecognitionViewModel, saves the text as a new entry and opens ExtractTextFragment on it.
 * Using the camera first requests permission, and a permanent denial offers OpenSettingDialog,
 * whose callback opens this app's details screen. As OnTextRecListener, the activity also serves
 * its fragments: it sets the loader text for reading or translating and puts the keyboard on the
 * shown text.
 */
package com.zenrera.textrecognizer

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import com.zenrera.textrecognizer.database.TextDataViewModel
import com.zenrera.textrecognizer.fragment.ExtractTextFragment
import com.zenrera.textrecognizer.textrec.TextRecognitionHelper
import com.zenrera.textrecognizer.textrec.TextRecognitionViewModel
import java.io.File

/**
 * The text recognizer's home: an image from the gallery, the camera or the launching intent
 * ("from_image" with its data) is read, and its text opens in ExtractTextFragment.
 */
class TextRecHomeActivity : AppCompatActivity(), OnTextRecListener, OnOpenSettingListener {
    /**
     * Both view models are created on first use rather than when the activity object is built.
     */
    private val viewModel by lazy { ViewModelProvider(this)[TextRecognitionViewModel::class.java] }
    private val textDataViewModel by lazy { ViewModelProvider(this)[TextDataViewModel::class.java] }

    /**
     * Result launchers are registered as field initialisers, before the activity starts, as the
     * Activity Result API requires. A cancelled pick returns null and does nothing.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { readImage(it) }
    }

    /**
     * The preview bitmap is written as JPEG at quality 95 to one fixed cache file, overwritten by
     * each photo, so recognition can read it through a file Uri. A cancelled capture gives null
     * and stops here.
     */
    private val takePhoto = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        bitmap ?: return@registerForActivityResult
        val file = File(cacheDir, "text_rec_photo.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        readImage(Uri.fromFile(file))
    }

    /**
     * If permission is denied but a rationale may still be shown, nothing happens; tapping the
     * camera button asks again.
     */
    private val cameraPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        when {
            granted -> takePhoto.launch(null)
            // Denied for good: only the app's settings can grant it now.
            !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) ->
                OpenSettingDialog().apply { setOpenSettingsListener(this@TextRecHomeActivity) }.show(supportFragmentManager, "open_setting")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_rec_home)
        findViewById<View>(R.id.tr_back).setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        findViewById<View>(R.id.tr_gallery).setOnClickListener { pickImage.launch("image/*") }
        findViewById<View>(R.id.tr_camera).setOnClickListener { cameraPermission.launch(Manifest.permission.CAMERA) }
        val image = intent.data
        // The savedInstanceState check stops a recreated activity, for example after rotation,
        // from reading the intent's image a second time.
        if (savedInstanceState == null && intent.getBooleanExtra("from_image", false) && image != null) readImage(image)
    }

    private fun readImage(uri: Uri) {
        showLoader("")
        viewModel.recognizeImage(uri) { result ->
            if (isFinishing || isDestroyed) return@recognizeImage
            hideLoader()
            when {
                // A success whose text is only whitespace is reported as no text found. Any other
                // result is reported as a failed read.
                result is TextRecognitionHelper.TextRecResult.OnSuccess && result.text.isNotBlank() -> {
                    textDataViewModel.newEntry(result.text)
                    // commitAllowingStateLoss lets the fragment change go through even if the
                    // result lands after the state was saved. The back stack entry lets Back
                    // return to the home screen.
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.tr_container, ExtractTextFragment.newInstance(result.text))
                        .addToBackStack(null).commitAllowingStateLoss()
                }
                result is TextRecognitionHelper.TextRecResult.OnSuccess -> Toast.makeText(this, R.string.tr_no_text_found, Toast.LENGTH_SHORT).show()
                else -> Toast.makeText(this, R.string.tr_read_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** Puts the cursor at the end of the shown text and opens the keyboard on it. */
    override fun onMoveToEdit(text: String) {
        // This does nothing unless the fragment in tr_container has an EditText with the id
        // text_content.
        val field = supportFragmentManager.findFragmentById(R.id.tr_container)?.view?.findViewById<EditText>(R.id.text_content) ?: return
        field.requestFocus()
        field.setSelection(field.length())
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(field, 0)
    }

    override fun showLoader(language: String) {
        // An empty language means reading an image. Otherwise the loader shows the translating
        // message with the language name filled in.
        findViewById<TextView>(R.id.tr_loader_text).text =
            if (language.isEmpty()) getString(R.string.tr_reading_text) else getString(R.string.tr_translating_to, language)
        findViewById<View>(R.id.tr_loader).visibility = View.VISIBLE
    }

    override fun hideLoader() {
        findViewById<View>(R.id.tr_loader)?.visibility = View.GONE
    }

    override fun openSetting() {
        // The settings screen is opened on the Uri package:<this app's package name>.
        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
    }
}
