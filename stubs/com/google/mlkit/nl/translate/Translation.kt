// Stand-in for ML Kit on-device translation (com.google.mlkit:translate), which is not served
// here: no language model can be downloaded, so downloadModelIfNeeded and translate fail.
package com.google.mlkit.nl.translate

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class TranslatorOptions private constructor(val sourceLanguage: String, val targetLanguage: String) {
    class Builder {
        private var source = "en"
        private var target = "en"
        fun setSourceLanguage(language: String) = apply { source = language }
        fun setTargetLanguage(language: String) = apply { target = language }
        fun build() = TranslatorOptions(source, target)
    }
}

class Translator internal constructor(private val options: TranslatorOptions) : java.io.Closeable {
    private fun unavailable() = IllegalStateException("No translation model for ${options.targetLanguage}")
    fun downloadModelIfNeeded(): Task<Void> = Tasks.forException(unavailable())
    fun translate(text: String): Task<String> = Tasks.forException(unavailable())
    override fun close() {}
}

object Translation {
    @JvmStatic fun getClient(options: TranslatorOptions) = Translator(options)
}
