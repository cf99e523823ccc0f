/*
 * Forwards image reads and translations to a single TextRecognitionHelper. Recognition gets the
 * application context, which lives as long as the process rather than as long as one screen.
 */
package com.zenrera.textrecognizer.textrec

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel

/** Runs the reads and translations of the text recognizer screens. */
class TextRecognitionViewModel(application: Application) : AndroidViewModel(application) {
    private val helper = TextRecognitionHelper()

    fun recognizeImage(uri: Uri, result: (TextRecognitionHelper.TextRecResult) -> Unit) =
        helper.recognize(getApplication(), uri, result)

    fun translateText(text: String, langCode: String, result: (TextRecognitionHelper.TextRecResult) -> Unit) =
        helper.translate(text, langCode, result)
}
