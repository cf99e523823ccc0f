/*
 * Turns an image at a Uri into text with ML Kit's Latin text recognizer, and translates English
 * text into another language. Each outcome reaches a callback as a TextRecResult. Each call
 * creates its own recognizer or translator client and closes it once its task completes, whether
 * the task succeeded or failed.
 */
package com.zenrera.textrecognizer.textrec

import android.content.Context
import android.net.Uri
import com.google.mlkit.nl.translate.TranslatorOptions
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.google.mlkit.nl.translate.Translation as Translator

/** Reads the text of an image and translates texts, on ML Kit. */
class TextRecognitionHelper {
    /**
     * Exactly one of these two results reaches the callback per call.
     */
    sealed class TextRecResult {
        data class OnSuccess(val text: String) : TextRecResult()
        data class OnError(val message: String) : TextRecResult()
    }

    fun recognize(context: Context, uri: Uri, result: (TextRecResult) -> Unit) {
        val image = try {
            InputImage.fromFilePath(context, uri)
        } catch (e: Exception) {
            // A load failure without a message reports the Uri string instead; the early return
            // means no recognizer is created.
            return result(TextRecResult.OnError(e.message ?: "$uri"))
        }
        val recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
        recognizer.process(image)
            .addOnSuccessListener { result(TextRecResult.OnSuccess(it.getText())) }
            .addOnFailureListener { result(TextRecResult.OnError(it.message ?: "")) }
            .addOnCompleteListener { recognizer.close() }
    }

    /** Translates from English to langCode, downloading the language model first if needed. */
    fun translate(text: String, langCode: String, result: (TextRecResult) -> Unit) {
        val translator = Translator.getClient(TranslatorOptions.Builder().setSourceLanguage("en").setTargetLanguage(langCode).build())
        // A failed model download skips translate and goes to the failure listener, just as a
        // failed translation does.
        translator.downloadModelIfNeeded()
            .onSuccessTask { translator.translate(text) }
            .addOnSuccessListener { result(TextRecResult.OnSuccess(it)) }
            .addOnFailureListener { result(TextRecResult.OnError(it.message ?: "")) }
            .addOnCompleteListener { translator.close() }
    }
}
