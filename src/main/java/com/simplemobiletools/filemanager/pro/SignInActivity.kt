/*
 * Browses the signed-in user's Google Drive. onCreate sets up Google sign-in with the Drive file
 * scope. If an account is already signed in, it shows the profile, builds the Drive service on IO,
 * saves a storage-quota summary, and lists the root folder. A listing moves from
 * fetchFolderDetails (network on IO, callback on Main) to displayFolderDetails and then to
 * displayFolderDetailsLoader. onBackPressed treats stackOfLists as listing history with the
 * visible list on top. Files are opened through openVideo, openImage or openDriveItem, and
 * downloads go through ConfirmationDownload and downloadTheFileWork. googleDriveService is
 * assigned only inside onCreate's IO coroutine, so Drive calls made before that fail inside their
 * own catch blocks.
 */
package com.simplemobiletools.filemanager.pro

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import activities.SimpleActivity
import app.data.LoadingDialog
import player.PlayerLauncher
import com.bumptech.glide.Glide
import com.example.resources.AdDisplayController
import com.example.resources.GoogleDriveObject
import com.example.resources.RemoteConfigUtils
import com.example.resources.ThemeUtils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.material.snackbar.Snackbar
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.google.api.services.drive.model.About
import com.google.api.services.drive.model.FileList
import com.google.firebase.auth.FirebaseAuth
import com.simplemobiletools.commons.activities.ImageViewer
import com.simplemobiletools.filemanager.pro.databinding.ActivitySignInBinding
import com.simplemobiletools.filemanager.pro.extensions.openWith
import java.io.FileOutputStream
import java.util.Stack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

const val RC_SIGN_IN=100

class SignInActivity : SimpleActivity() {
    var mGoogleSignInClient: GoogleSignInClient? = null
    /**
     * Holds the latest dialog from showDialog. Each call replaces the reference, and dismissDialog
     * acts only on the dialog currently held.
     */
    private var mProgressDialog: LoadingDialog? = null
    private var auth: FirebaseAuth? = null
    /**
     * The visible listing is on top. onBackPressed pops it and shows the one below.
     */
    val stackOfLists: Stack<ArrayList<SignInListItem>> = Stack()
    lateinit var binding: ActivitySignInBinding
    /**
     * Assigned in onCreate's IO coroutine. Reading it earlier throws
     * UninitializedPropertyAccessException, which the callers' Exception handlers catch.
     */
    lateinit var googleDriveService: Drive
    var tempAdapter: SignInAdapter? = null
    /**
     * Registered as a field initializer so that registration happens before the activity starts,
     * as the Activity Result API requires. Both PDF viewer launches go through it.
     */
    val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
            }
        }

    private fun showDialog() {

        // The dialog is created only while the activity is alive and can be cancelled with back or
        // an outside touch. An exception while showing it just leaves no dialog.
        try {
            if (ThemeUtils.isActivityAlive(this)) {
                mProgressDialog = LoadingDialog(this).apply {
                    setCancelable(true)
                }
                mProgressDialog?.setCanceledOnTouchOutside(true)
                mProgressDialog?.show()
            }
        } catch (e: Exception) {
        }
    }


    fun dismissDialog() {

        // The checks keep dismiss from running on a finished activity or on a dialog that is not
        // showing.
        if (ThemeUtils.isActivityAlive(this) && mProgressDialog != null && mProgressDialog!!.isShowing) {
            mProgressDialog?.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and before inflation, so the inflated views
        // take it up.
        com.simplemobiletools.commons.ThemeUtils.applyThemeOnCreate(this)
        super.onCreate(savedInstanceState)

        binding = ActivitySignInBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // The no-account branch and the outer catch blocks dismiss this dialog. On the success
        // path, showNotSignedInToast dismisses it when Drive setup fails.
        showDialog()
        try {
            auth = FirebaseAuth.getInstance()

            val clientId = RemoteConfigUtils.getServerClientId(this)
            // The server client id from remote config is used for the ID token request, and the
            // DRIVE_FILE scope matches the credential built below.
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId)
                .requestEmail()
                .requestScopes(Scope(DriveScopes.DRIVE_FILE))
                .requestId()
                .requestProfile()
                .build()

            mGoogleSignInClient = GoogleSignIn.getClient(this, gso)

            val account = GoogleSignIn.getLastSignedInAccount(this)
            // A null account means no one has signed in, so only the dialog is closed and no
            // listing is fetched.
            if (account != null) {
                val userName = account.displayName
                val userProfilePic = account.photoUrl
                binding.profileTitle.text = userName
                Glide.with(this).load(userProfilePic).into(binding.profilePic)
                val credential = GoogleAccountCredential.usingOAuth2(
                    this,
                    listOf(DriveScopes.DRIVE_FILE)
                )
                credential.selectedAccount = account.account
                // Building the service and calling Drive are blocking network work, so they run on
                // IO.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        googleDriveService = Drive.Builder(
                            NetHttpTransport(),
                            GsonFactory.getDefaultInstance(),
                            credential
                        ).setApplicationName("File Manager").setRootUrl(GoogleDriveObject.rootUrl(this@SignInActivity))
                            .build()
                        // The service is shared through GoogleDriveObject so code outside this
                        // activity can reach it.
                        GoogleDriveObject.driveService = googleDriveService
                        val storageQuota: About.StorageQuota = googleDriveService.about().get()
                            .setFields("storageQuota").execute().storageQuota
                        // A null limit or usage counts as 0. For example, limit 1000 and usage 250
                        // give free 750 and 25 percent. Limit 0 gives 0 percent without dividing.
                        // Usage above the limit gives free 0, and the percent is capped at 100.
                        val limit = storageQuota.limit ?: 0L
                        val usage = storageQuota.usage ?: 0L
                        val free = (limit - usage).coerceAtLeast(0L)
                        val usedPercent = if (limit > 0L) (usage.coerceAtLeast(0L) * 100 / limit).coerceIn(0L, 100L) else 0L
                        // Saved as "total/free/used percent"
                        com.simplemobiletools.commons.AppPreferences.savePreference(
                            this@SignInActivity,
                            "drive_storage",
                            com.simplemobiletools.commons.ThemeUtils.formatFileSize(limit) + "/" +
                                com.simplemobiletools.commons.ThemeUtils.formatFileSize(free) + "/" + usedPercent
                        )
                        fetchFolderDetails("root") { folderContents ->
                            // Process the folder contents here
                            displayFolderDetails(folderContents)

                        }

                    } catch (e: Exception) {
                        // Any exception during setup or the quota call shows the not-signed-in
                        // toast, which is posted to Main because toasts need the UI thread.
                        CoroutineScope(Dispatchers.Main).launch {
                            showNotSignedInToast()
                        }
                    } catch (e: Error) {
                    }
                }
            } else {
                dismissDialog()
            }
        } catch (e: Exception) {
            dismissDialog()
        } catch (e: Error) {
            dismissDialog()
        }
        // The back icon goes through onBackPressed, so the stack handling applies there too.
        binding.backkIcon.setOnClickListener {
            onBackPressed()
        }
        binding.downloadedItems.setOnClickListener {
            startActivity(Intent(this,DriveDownloadedItems::class.java))
        }
    }


    /**
     * The query "'id' in parents" lists the direct children of folderId. The callback runs on
     * Main. Any exception, including one from an unassigned service, ends in the offline toast.
     */
    fun fetchFolderDetails(folderId: String, callback: (FileList) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val fileList = googleDriveService.files().list()
                    .setQ("'$folderId' in parents")
                    .setFields("files(id, name, mimeType, size, webViewLink, webContentLink, createdTime, modifiedTime, description, owners, permissions, parents, version, thumbnailLink, imageMediaMetadata, videoMediaMetadata)")
                    .execute()

                withContext(Dispatchers.Main) {
                    callback(fileList)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    showOfflineToast()
                }
            } catch (e: Error) {
            }

        }
    }

    /**
     * Each call passes a new flag set to true into the loader, which runs on IO.
     */
    fun displayFolderDetails(folderDetails: FileList) {
        var firstIter = true
        CoroutineScope(Dispatchers.IO).launch {
            displayFolderDetailsLoader(folderDetails, Ref.BooleanRef().apply { element = firstIter }, this@SignInActivity)
        }
    }


    /**
     * The confirmation callback gets a boolean. Only true shows the dialog and toast, but
     * downloadTheFileWork runs on IO in both cases and receives the same value.
     */
    fun downloadTheFile(file: SignInListItem) {
        ConfirmationDownload(this) {

            if (it){
                showDialog()
                Toast.makeText(this,getString(R.string.downloading),Toast.LENGTH_SHORT).show()
            }

            CoroutineScope(Dispatchers.IO).launch {
                downloadTheFileWork(it, file, this@SignInActivity)
            }
        }
    }

    fun showSnackBar(path: String, isPdf: Boolean) {
        // The snackbar is made transparent, the custom layout is placed at index 0, and 20 px of
        // bottom padding is added. Its button opens the path and then closes the snackbar.
        val snackbar = Snackbar.make(binding.signInRv, "", Snackbar.LENGTH_LONG)
        val customView = layoutInflater.inflate(com.simplemobiletools.commons.R.layout.custom_snackbar_layout, null)
        snackbar.view.setBackgroundColor(Color.TRANSPARENT)
        val snackbarLayout = snackbar.view as Snackbar.SnackbarLayout
        snackbarLayout.setPadding(0, 0, 0, 20)

        val btnGotoWebsite = customView.findViewById<Button>(R.id.gotoWebsiteButton)
        btnGotoWebsite.setOnClickListener {
            if (isPdf) {
                val intent = Intent("OPEN_PDF_VIEWER_FROM_FILE_MANAGER_SCANDOC").apply {
                    putExtra("pdf_file_url", path)
                    putExtra("pdf_file_title", path.substringAfterLast("/"))
                    putExtra("pdf_file_directory", "dir")
                    putExtra("enable_download", true)
                    putExtra("from_assests", false)
                    putExtra("FROM_PATH", true)
                }
                resultLauncher.launch(intent)
            } else {
                openWith(this, path)
            }
            snackbar.dismiss()
        }



        snackbarLayout.addView(customView, 0)
        snackbar.show()
    }

    fun loadPhotoViewerFragment(position: Int) {
        // When the placeholder flag is off, the viewer starts right away. Otherwise it starts from
        // the callback of showInterstitialWithFrequency. openImage fills DataHolderforImageViewer
        // beforehand, so the intent carries only the position and isDrive.
        if (!RemoteConfigUtils.isPlaceholderEnabled(this)) {
            val intent = Intent(this, ImageViewer::class.java).apply {
                putExtra("pos", position)
                putExtra("isDrive", true)
                startActivityForResult(this, 1069)

            }
        }
        else{
            AdDisplayController.showInterstitialWithFrequency(this) {
                val intent = Intent(this, ImageViewer::class.java).apply {
                    putExtra("pos", position)
                    putExtra("isDrive", true)
                    startActivityForResult(this, 1069)

                }
            }

        }
    }

    fun startVideoPlayer(position: Int) {
        // The same flag gating is used as for images. openVideo puts the list in
        // ExoPlayerDataHolder before this is called, so only the position is passed.
        if (!RemoteConfigUtils.isPlaceholderEnabled(this)) {
            PlayerLauncher.launch(this,0L,position)
        }
        else{
            AdDisplayController.showInterstitialWithFrequency(this) {
                PlayerLauncher.launch(this,0L,position)
            }

        }


    }



    /**
     * Streams the file's media bytes into outputStream and returns true, or false on any
     * exception. It blocks on the network, so callers must be off the main thread. The stream is
     * not closed here, so the caller owns it.
     */
    fun downloadFileFromDrive(fileId: String, outputStream: FileOutputStream): Boolean {
        return try {
            googleDriveService.files().get(fileId)
                .executeMediaAndDownloadTo(outputStream)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }



    /**
     * For example, with a stack of [root, A, B] showing B, back pops to [root, A] and shows A.
     * With a stack of [root], the pop leaves it empty and the activity closes.
     */
    override fun onBackPressed() {
        if (stackOfLists.isEmpty()) {
            super.onBackPressed()
        } else {
            stackOfLists.pop()

            if (stackOfLists.isEmpty()) {
                super.onBackPressed()
            } else {
                // The new top list is peeked, not popped, so it stays on the stack as the visible
                // listing.
                val list = stackOfLists.peek()
                tempAdapter = SignInAdapter(this, list, { item ->
                    if (ThemeUtils.isNetworkAvailable(this)) {
                        if (item.isDirectory) {
                            fetchFolderDetails(item.id) { fileList ->
                                displayFolderDetails(fileList)
                            }
                        } else {
                            // Routing uses startsWith, which implies the contains filters in
                            // openVideo and openImage pass the item, so their computed position is
                            // never -1.
                            if (item.mime.startsWith("video")) {
                                CoroutineScope(Dispatchers.IO).launch {
                                    openVideo(list, item)
                                }
                            } else if (item.mime.startsWith("image")) {
                                CoroutineScope(Dispatchers.IO).launch {
                                    openImage(list, item)
                                }
                            } else {
                                CoroutineScope(Dispatchers.IO).launch {
                                    openDriveItem(item)
                                }
                            }
                        }
                    } else {
                        ThemeUtils.showLayoutDialog(this, com.example.resources.R.layout.no_internet_layout)
                    }
                }
                )
                binding.signInRv.adapter = tempAdapter

            }
        }
    }




}
