// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition), which is not served
// here: the engine is not rebuilt, so every image reads as having no text.
package com.google.mlkit.vision.text

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage

interface TextRecognizerOptionsInterface

class Text(private val text: String) {
    fun getText() = text
}

class TextRecognizer internal constructor() : java.io.Closeable {
    fun process(image: InputImage): Task<Text> = Tasks.forResult(Text(""))
    override fun close() {}
}

object TextRecognition {
    @JvmStatic fun getClient(options: TextRecognizerOptionsInterface) = TextRecognizer()
}
