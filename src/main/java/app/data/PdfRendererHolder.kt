/*
 * Keeps one shared holder whose renderer field can be set and read from anywhere in the process.
 */
package app.data

import android.graphics.pdf.PdfRenderer

class PdfRendererHolder {
    var renderer:PdfRenderer? = null
        set(value) {
            field = value
        }


    companion object {
        private var INSTANCE: PdfRendererHolder? = null

        /**
         * Creates the holder on the first call and returns that same instance on every later call.
         */
        fun getOrCreateInstance():PdfRendererHolder{
            if(INSTANCE==null){
                INSTANCE = PdfRendererHolder()
            }
            return INSTANCE!!
        }
    }
}
