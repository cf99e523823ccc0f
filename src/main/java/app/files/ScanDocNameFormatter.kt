/*
 * Builds PDF names as "ScanDoc ", an optional "_compress_", and the current day-month-year
 * hour-minute-second time, ending in ".pdf".
 */
package app.files

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ScanDocNameFormatter : NameFormatter {
    override fun createFileName(isCompressed:Boolean): String {
        return buildString{
            append("ScanDoc ")
            if(isCompressed){
                append("_compress_")
            }
            // The resolution is one second, so calls within the same second with the same flag
            // produce identical names.
            val dateFormatter = SimpleDateFormat("dd-MM-yyyy HH-mm-ss", Locale.getDefault())
            append(dateFormatter.format(Date()))
            append(".pdf")
        }
    }
}
