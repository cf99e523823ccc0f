/*
 * Finds PDF documents through the MediaStore and reports them as DocModel items. execute runs
 * queryDocs on an IO dispatcher, and queryDocs asks queryCursor to walk every row of the external
 * files table, newest added first. readDocRow turns each row into a DocModel, skipping rows that
 * are not PDF, are hidden, have zero size or throw while being read. The list is then handed to
 * the listener on the main thread. Errors are logged or ignored rather than thrown, so a failed
 * query produces a list instead of an exception.
 */
package com.torvefen.docskanner

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.BaseColumns
import android.provider.MediaStore
import android.text.format.Formatter
import storage.StoragePaths
import logging.Logger
import com.torvefen.docskanner.ui.views.docs.DocModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import kotlin.coroutines.CoroutineContext

internal class ScanDocPdfFetcher(
    var context: Context,
    var fetchDataAsyncCompleteListener: FetchDataAsyncCompleteListener
) : CoroutineScope {
    /**
     * This MainScope backs the class's coroutineContext, but execute launches in separate scopes,
     * so cancelling this scope does not stop a running fetch.
     */
    private val scope: CoroutineScope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val supportedMimeTypes = arrayListOf(
        "application/pdf"
    )

    /**
     * Uses a 12-hour clock with an AM/PM marker and the device locale.
     */
    private val dateFormatPattern = "dd.MM.yyyy hh:mm a"
    private val dateFormat = SimpleDateFormat(dateFormatPattern, Locale.getDefault())

    private var docs = ArrayList<DocModel>()

    private fun readDocRow(
        fetcher: ScanDocPdfFetcher,
        files: ArrayList<DocModel>,
        cursor: Cursor
    ) {
        // Any exception while reading a row drops just that row and is not logged.
        try {

            val mimetype = StoragePaths.getString(cursor, MediaStore.Files.FileColumns.MIME_TYPE)
                ?: return
            // The MIME type is lowercased so that a value such as "Application/PDF" still matches
            // the supported list.
            val type = mimetype.lowercase(Locale.getDefault()) ?: return

            val filePath = StoragePaths.getString(cursor, MediaStore.Files.FileColumns.DATA)
            val file = File(filePath)
            val fileName = file.name
            // skip hidden files
            if (fileName != null && fileName.startsWith(".", false)) {
                return
            }

            val fileSize = StoragePaths.getLong(
                cursor,
                MediaStore.Files.FileColumns.SIZE
            )
            if (fileSize == 0L) {
                return
            }

            val timeInt = StoragePaths.getLong(
                cursor,
                MediaStore.Files.FileColumns.DATE_MODIFIED
            )
            // DATE_MODIFIED is in seconds, so it is multiplied by 1000 to give the milliseconds
            // that Date expects. For example, 1000 seconds becomes 1000000 ms.
            val modifiedDate = dateFormat.format(Date(timeInt * 1000))

            val sizeWithUnit = Formatter.formatFileSize(fetcher.context, fileSize)
            // A formatted size such as "1.23 MB" splits into "1.23" and "MB". Text without a space
            // makes sizeList[1] throw, and the catch below drops the row.
            val sizeList = sizeWithUnit.split(" ")

            // The type check runs last, so rows that are not PDFs still go through the formatting
            // above before being discarded.
            if (fetcher.supportedMimeTypes.contains(type)) {

                files.add(
                    DocModel(
                        filePath = filePath!!,
                        name = fileName ?: "",
                        dateAndTime = modifiedDate,
                        sizeMagnitude = sizeList[0],
                        sizeUnit = sizeList[1],
                        isExpanded = false,
                        lastModify = 0L,
                        originalSize = 0L
                    )
                )
            }
        } catch (e: java.lang.Exception) {
        }
    }

    fun execute() {
        //load data in background thread
        CoroutineScope(Dispatchers.IO).launch {
            val fileList: ArrayList<DocModel> = queryDocs()
            // The listener runs on the main thread, so it can update views directly.
            CoroutineScope(Dispatchers.Main).launch {
                //switch to main thread, hand over data to callback
                fetchDataAsyncCompleteListener.onFetchComplete(fileList)
            }
        }
    }

    /** Finds the docs on external storage through the MediaStore  */
    private fun queryDocs(): ArrayList<DocModel> {
        try {
            val filesUri: Uri? = MediaStore.Files.getContentUri("external")
            val fileProjections = arrayOf(
                "mime_type",
                "_data",
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                "_size",
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                BaseColumns._ID
            )
            val files = ArrayList<DocModel>()
            // Each row is appended to files in cursor order, newest added first.
            queryCursor(filesUri, fileProjections) { cursor: Cursor ->
                readDocRow(this, files, cursor)
            }
            return files
        } catch (error: java.lang.Exception) {
        } catch (error: java.lang.OutOfMemoryError) {
            Logger
                .getInstance()
                .log(error.toString())
        }
        // Reached only after an exception or OutOfMemoryError. It returns the docs field, which
        // nothing in this class adds to. Other exceptions are swallowed without logging.
        return docs
    }

    /** Selects data from the MediaStore content provider  */
    private fun queryCursor(
        uri: Uri?,
        projections: Array<String>,
        function: (Cursor) -> Unit,       // function to call for each row in table
    ) {
        try {
            val query: Cursor? =
                if (uri != null) {
                    // Sorting by date_added DESC puts the most recently added files first. A null
                    // uri gives a null cursor and so no rows.
                    context.contentResolver.query(uri, projections, null, null, "date_added DESC")
                } else {
                    null
                }
            // use closes the cursor even on the early return or an exception. A null cursor just
            // skips the loop.
            query.use {
                if (it != null) {
                    // An empty result returns without calling function, leaving the caller's list
                    // empty.
                    if (!it.moveToFirst()) {
                        return
                    }
                    do {
                        function(it)                    // calls function for each row
                    } while (it.moveToNext())
                }
            }
        } catch (e: java.lang.Exception) {
            Logger
                .getInstance()
                .log(e.toString())
        }


    }

    /**
     * Receives the full list once per execute call, on the main thread.
     */
    interface FetchDataAsyncCompleteListener {
        fun onFetchComplete(data: ArrayList<DocModel>)
    }
}
