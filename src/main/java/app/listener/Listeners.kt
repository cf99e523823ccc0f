package app.listener

import app.history.FileItem
import app.model.AppItem
import app.model.AudioItem
import app.model.ImageItem

/** Receives the audio files that AudioFetchTask found. */
interface AudioListener {
    fun onAudiosLoaded(dataClassList: ArrayList<AudioItem>)
    fun onAudioFetchFailed() {}
}

/** Receives the installed apps that AppFetchTask found. */
interface AppListener {
    fun onAppsLoaded(dataClassList: ArrayList<AppItem>)
}

/** Receives the images that ImageFetchTask found. */
interface ImageListener {
    fun onImagesLoaded(dataClassList: ArrayList<ImageItem>)
    fun onImagesFetchFailed() {}
}

/** Receives the videos that VideoFilesLoader found. */
interface VideoListener {
    fun onVideosLoaded(dataClassList: ArrayList<AudioItem>)
    fun onVideosFailed() {}
}

/** Receives the sent (index 0) and received (index 1) files of the transfer history. */
interface SharedFilesCallback {
    fun onSharedFilesLoaded(list: ArrayList<List<FileItem>>)
    fun onLoadStart()
    fun onLoadCancel()
    fun onLoadFinish()
}
