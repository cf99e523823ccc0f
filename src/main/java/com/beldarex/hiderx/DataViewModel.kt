package com.beldarex.hiderx

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.beldarex.hiderx.database.HiddenFiles
import com.beldarex.hiderx.dataclass.SimpleDataClass
import utils.FileManager
import java.io.File

/** State the vault screens of one activity share: the folders of each vault and the hidden files the screens list. */
class DataViewModel : ViewModel() {
    val rootFolderList = MutableLiveData<ArrayList<String>>()
    val photoFolderList = MutableLiveData<ArrayList<String>>()
    val videoFolderList = MutableLiveData<ArrayList<String>>()
    val documentFolderList = MutableLiveData<ArrayList<String>>()
    val otherFolderList = MutableLiveData<ArrayList<String>>()
    private val photos = MutableLiveData<ArrayList<String>>()
    private val audios = MutableLiveData<ArrayList<String>>()
    private val path = MutableLiveData<String?>()

    private fun load(block: suspend () -> Unit) { viewModelScope.launch(Dispatchers.IO) { block() } }

    fun loadRootFolders() = load { com.beldarex.hiderx.loadRootFolders(ArrayList(), this) }
    fun loadPhotoFolders() = load { com.beldarex.hiderx.loadPhotosFolders(ArrayList(), this) }
    fun loadVideoFolders() = load { com.beldarex.hiderx.loadVideosFolders(ArrayList(), this) }
    fun loadDocumentFolders() = load { com.beldarex.hiderx.loadDocumentsFolders(ArrayList(), this) }
    fun loadOtherFolders() = load { com.beldarex.hiderx.loadOthersFolders(ArrayList(), this) }

    fun postRootFolders(list: ArrayList<String>) { rootFolderList.value = list }
    fun postPhotosFolders(list: ArrayList<String>) { photoFolderList.value = list }
    fun postVideosFolders(list: ArrayList<String>) { videoFolderList.value = list }
    fun postDocumentsFolders(list: ArrayList<String>) { documentFolderList.value = list }
    fun postOthersFolders(list: ArrayList<String>) { otherFolderList.value = list }

    fun getDocumentFolders() = documentFolderList
    fun getOtherFolders() = otherFolderList
    /** The hidden photos' and audios' paths; posted on the main thread. */
    fun getPhotosLiveData() = photos
    fun getAudiosLiveData() = audios
    /** The vault folder a picker opened on; null when reset. */
    fun getPathLiveData() = path

    // The audio vault: its folders, and the device's audios (all, and by folder) for the picker.
    val audioFolderList = MutableLiveData<ArrayList<String>>()
    val audiosData = MutableLiveData<List<HiddenFiles>>()
    val audioFolderData = MutableLiveData<HashMap<SimpleDataClass, ArrayList<HiddenFiles>>>()
    val foldersData get() = audioFolderList

    fun loadAudioFolders() = load {
        val list = ArrayList(File(FileManager.getAudiosPath()).listFiles { f -> f.isDirectory }.orEmpty().map { it.path })
        withContext(Dispatchers.Main) { audioFolderList.value = list }
    }
    fun loadFolders() = loadAudioFolders()
    fun initialize() = loadAudioFolders()
    fun refresh() = loadAudioFolders()
    fun getHiddenFiles() = audioFolderList

    /** The device's audios from the media index, newest first, as rows to pick from. */
    fun loadAudios(context: android.content.Context) = load {
        val list = ArrayList<HiddenFiles>()
        context.contentResolver.query(
            android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            arrayOf("_data", "_display_name", "_size", "mime_type", "date_modified"),
            "mime_type LIKE ?", arrayOf("audio/%"), "date_modified DESC"
        )?.use { c ->
            while (c.moveToNext()) {
                val path = c.getString(0) ?: continue
                if (!File(path).exists()) continue
                list.add(HiddenFiles(path, c.getString(1) ?: File(path).name, path,
                    FileManager.formatSize(c.getLong(2), 1), c.getString(3) ?: "audio/*", c.getLong(4) * 1000, false, true, 0))
            }
        }
        val byFolder = HashMap<SimpleDataClass, ArrayList<HiddenFiles>>()
        list.groupBy { File(it.path).parent ?: "" }.forEach { (dir, items) ->
            byFolder[SimpleDataClass(dir, File(dir).name, false)] = ArrayList(items)
        }
        withContext(Dispatchers.Main) { audiosData.value = list; audioFolderData.value = byFolder }
    }
}
