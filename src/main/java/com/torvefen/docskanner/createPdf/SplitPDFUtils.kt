package com.torvefen.docskanner.createPdf

import storage.TempFiles
import android.app.Activity
import android.util.Log
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.example.resources.R
import com.itextpdf.text.Document
import com.itextpdf.text.pdf.PdfCopy
import com.itextpdf.text.pdf.PdfReader
import files.FileNames
import java.io.FileOutputStream

class SplitPDFUtils(private val activity: Activity) {

    /**
     * apply range checking for inputs
     * if valid return true otherwise false
     *
     */
    suspend fun isInputValid(path: String, ranges: Array<String>): Boolean {
        var code = 0
        try {
            val reader = PdfReader(path)
            val pages = try { reader.numberOfPages } finally { reader.close() }
            code = validateRanges(pages, ranges)
            when (code) {
                1 -> withContext(Dispatchers.Main){ runCatching { Toast.makeText(
                    activity,
                    "Invalid page number",
                    Toast.LENGTH_SHORT
                ).show() } }
                2 -> withContext(Dispatchers.Main){ runCatching { Toast.makeText(
                    activity,
                    "Invalid range input",
                    Toast.LENGTH_SHORT
                ).show() } }
                3 -> withContext(Dispatchers.Main){ runCatching { Toast.makeText(
                    activity,
                    "Invalid input",
                    Toast.LENGTH_SHORT
                ).show() } }
                else -> {
                    return true
                }
            }
            return false

        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return false
    }

    companion object {
        /**
         * this function checks the given ranges to check if they are valid or not, example of invalid ranges are 5-5, 5-4
         * or ranges that are not compatible with the pdf pages
         * @param noOfPdfPages number of pages in pdf file
         * @param ranges array of ranges example of valid ranges are 5-7, 8, 1-8
         * @return 0 if valid ranges, 1 for an invalid page number, 2 for an invalid range, 3 for unreadable input
         */
        fun validateRanges(noOfPdfPages: Int, ranges: Array<String>): Int {
            if (ranges.isEmpty()) {
                return 3
            }

            for (range in ranges) {
                // without "-" the entry is a single page
                if (!range.contains("-")) {
                    try {
                        val page = range.toInt()
                        if (page > noOfPdfPages || page == 0) {
                            return 1 // invalid page number
                        }
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        return 3
                    }
                } else {
                    try {
                        // A leading "-" leaves an empty start, so "-3" and "3-" fail toInt and
                        // give code 3 rather than being read as negative.
                        val rangeStart = range.substring(0, range.indexOf("-")).toInt()
                        val rangeEnd = range.substring(range.indexOf("-") + 1).toInt()

                        // Checks stop at the first bad entry. Out-of-bounds or zero pages (code 1)
                        // are tested before ordering (code 2), so with 8 pages "9-3" gives 1 and
                        // "5-5" gives 2.
                        when {
                            rangeStart > noOfPdfPages || rangeEnd > noOfPdfPages -> return 1
                            rangeStart == 0 || rangeEnd == 0 -> return 1
                            rangeStart >= rangeEnd -> return 2
                        }
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        return 3
                    } catch (e: StringIndexOutOfBoundsException) {
                        e.printStackTrace()
                        return 3
                    }
                }
            }

            return 0
        }
    }
    /**
     * split the pdf file described by the ranges in rangeConfig
     * @param pdfPath path of pdf document that needs to be spilt
     * @param rangeConfig ranges can be one by one or can be continuous pages example 2, 4, 1-10, 12, 8-10, 9, ...
     * if you want to use only one page in ranges remove "," and new lines include only single "," for every
     * range.
     * @return result path of the pages splitted
     */
    suspend fun splitPDFByConfig(pdfPath: String?, rangeConfig: String): ArrayList<String> {
        // The work runs on IO, so each Toast switches to Main to be shown.
        return withContext(Dispatchers.IO){
        // Removing all whitespace first lets "1 - 3, 5" parse as "1-3" and "5".
        val ranges = rangeConfig.replace("\\s+".toRegex(), "")
        val resultPaths = arrayListOf<String>()
        var rangeArray = ranges.split("[,]".toRegex())

        // removing empty elements at the end
        rangeArray = rangeArray.dropLastWhile { x -> x.isEmpty() }
        val pageRanges = rangeArray.toTypedArray()

        Log.v("Ranges", pageRanges.contentToString())
        var openedReader: PdfReader? = null
        try {

            // A null path returns an empty list before the file is opened.
            val path = pdfPath ?: return@withContext resultPaths
            // check the ranges according to pdf file
            if (!isInputValid(path, pageRanges)) {
                return@withContext resultPaths
            }

            val rootDirectoryPath = TempFiles.directory()

            val reader = PdfReader(path).also { openedReader = it }

            // Copies the given pages of the source into a new PDF and records its path.
            fun copyPages(resultPDFPath: String, pages: IntRange) {
                val document = Document()
                val out = FileOutputStream(resultPDFPath)
                val copy = try { PdfCopy(document, out) } catch (e: Throwable) { out.close(); throw e }
                try {
                    document.open()
                    // The range is inclusive and page numbers start at 1, matching PdfReader's
                    // numbering.
                    for (j in pages) copy.addPage(copy.getImportedPage(reader, j))
                } finally {
                    document.close()
                }
                resultPaths.add(resultPDFPath)
            }

            val rangeSize = pageRanges.size
            var rangeStartIndex: Int
            var rangeEndIndex: Int

            for (i in 0 until rangeSize) {
                val range = pageRanges[i]
                val srcFileName = FileNames.baseName(path)
                val resultPath = rootDirectoryPath + srcFileName


                // single page
                if (reader.numberOfPages <= 1) {
                    withContext(Dispatchers.Main){Toast.makeText(
                            activity, R.string.single_page_pdf,
                            Toast.LENGTH_LONG)
                            .show()}
                    continue

                }

                if (!range.contains("-")) {

                    // one page only
                    val pageNumber = range.toInt()
                    // Every ".pdf" in the path is replaced. For example, "scan.pdf" with page 3
                    // becomes "scan_3.pdf", so a repeated entry rewrites the same file.
                    copyPages(
                        resultPath.replace(".pdf", "_$pageNumber.pdf", ignoreCase = true),
                        pageNumber..pageNumber
                    )


                } else {
                    // pages more than one
                    rangeStartIndex = range.substring(0, range.indexOf("-")).toInt()
                    rangeEndIndex = range.substring(range.indexOf("-") + 1).toInt()

                    // After validation both ends lie within the document, so a span equal to the
                    // page count is the whole file. For example, "1-10" on a 10-page PDF is
                    // skipped with a notice.
                    if (reader.numberOfPages == (rangeEndIndex - rangeStartIndex) + 1) {
                        withContext(Dispatchers.Main){
                        Toast.makeText(
                                activity,
                                activity.getString(R.string.range_covers_whole_pdf),
                                Toast.LENGTH_LONG
                        )
                                .show()
                        }
                        continue
                    }

                    // generate range pdf
                    copyPages(
                        resultPath.replace(".pdf", "_$rangeStartIndex-$rangeEndIndex.pdf", ignoreCase = true),
                        rangeStartIndex..rangeEndIndex
                    )
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            openedReader?.close()
        }

        return@withContext resultPaths
    }
    }
}
