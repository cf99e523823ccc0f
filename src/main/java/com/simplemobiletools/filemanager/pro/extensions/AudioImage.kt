package com.simplemobiletools.filemanager.pro.extensions

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/** Album-art Uri of the audio file at [path], from MediaStore; null when it is not indexed. */
fun getAudioImageFromPath(context: Context, path: String): Uri? = try {
    context.contentResolver.query(
        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Audio.Media.ALBUM_ID),
        "${MediaStore.Audio.Media.DATA} = ?", arrayOf(path), null
    )?.use {
        if (it.moveToFirst()) ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), it.getLong(0)) else null
    }
} catch (e: Exception) {
    null
}
