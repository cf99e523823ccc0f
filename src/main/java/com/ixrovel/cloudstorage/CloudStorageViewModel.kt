/*
 * Lists, creates and uploads Drive files for the cloud screens. drive reuses the service cached in
 * GoogleDriveObject, or else builds one from the last signed-in Google account. Network calls run
 * on the IO dispatcher. create reloads the parent folder after every attempt, whether it worked or
 * not, and files, which the file list observes, then shows that folder's contents.
 */
package com.ixrovel.cloudstorage

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.example.resources.GoogleDriveObject
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.ByteArrayContent
import com.google.api.client.http.InputStreamContent
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.google.api.services.drive.model.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Drive files of the signed-in cloud account: listing, new folder, new file and upload. */
class CloudStorageViewModel : ViewModel() {
    val files = MutableLiveData<List<File>>(emptyList())

    /**
     * Returns null when nothing is cached and the last signed-in account is missing or has another
     * id. Callers then get an empty result rather than an error. A newly built service is also
     * assigned to GoogleDriveObject.driveService.
     */
    private fun drive(context: Context, accountId: String): Drive? = GoogleDriveObject.getDrive()
        ?: GoogleSignIn.getLastSignedInAccount(context)?.takeIf { it.id == accountId }?.let { account ->
            val credential = GoogleAccountCredential.usingOAuth2(context, listOf(DriveScopes.DRIVE_FILE))
            credential.selectedAccount = account.account
            Drive.Builder(NetHttpTransport(), GsonFactory.getDefaultInstance(), credential)
                .setApplicationName("File Manager").setRootUrl(GoogleDriveObject.rootUrl(context)).build()
                .also { GoogleDriveObject.driveService = it }
        }

    /** Lists the folder's files into [files]; a failed call leaves the list empty. */
    suspend fun loadFiles(context: Context, accountId: String, folderId: String) {
        val list = withContext(Dispatchers.IO) {
            runCatching {
                // The query keeps only direct children of folderId that are not in the trash.
                // setFields limits each result to id, name, mimeType, size and modifiedTime.
                drive(context, accountId)?.files()?.list()?.setQ("'$folderId' in parents and trashed = false")
                    ?.setFields("files(id,name,mimeType,size,modifiedTime)")?.execute()?.files
            }.getOrNull().orEmpty()
        }
        // LiveData.value must be set on the main thread, hence the switch back to Main.
        withContext(Dispatchers.Main) { files.value = list }
    }

    suspend fun createFolder(context: Context, accountId: String, name: String, parentId: String) =
        create(context, accountId, parentId, File().setName(name).setMimeType(FOLDER).setParents(listOf(parentId)), null)

    /**
     * The file is created with an empty text/plain body of zero bytes.
     */
    suspend fun createFile(context: Context, accountId: String, name: String, parentId: String) =
        create(context, accountId, parentId, File().setName(name).setMimeType("text/plain").setParents(listOf(parentId)),
            ByteArrayContent("text/plain", ByteArray(0)))

    /** Uploads the picked document into the folder. */
    suspend fun upload(context: Context, accountId: String, uri: Uri, parentId: String) {
        val resolver = context.contentResolver
        // The name comes from the provider's DISPLAY_NAME, then the URI's last path segment, then
        // the literal "upload".
        val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment ?: "upload"
        val type = resolver.getType(uri) ?: "application/octet-stream"
        withContext(Dispatchers.IO) {
            // If openInputStream gives null, nothing is uploaded and the folder is not reloaded.
            // use closes the stream only after create, reload included, has returned.
            resolver.openInputStream(uri)?.use {
                create(context, accountId, parentId, File().setName(name).setParents(listOf(parentId)), InputStreamContent(type, it))
            }
        }
    }

    private suspend fun create(context: Context, accountId: String, parentId: String, meta: File, content: com.google.api.client.http.AbstractInputStreamContent?) {
        withContext(Dispatchers.IO) {
            runCatching {
                // Without a Drive service the request is skipped, and exceptions from execute are
                // swallowed; in both cases the reload below still runs.
                val files = drive(context, accountId)?.files() ?: return@runCatching
                (if (content == null) files.create(meta) else files.create(meta, content)).setFields("id").execute()
            }
        }
        loadFiles(context, accountId, parentId)
    }

    companion object {
        const val FOLDER = "application/vnd.google-apps.folder"
    }
}
