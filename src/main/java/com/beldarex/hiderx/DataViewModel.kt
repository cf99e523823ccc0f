/*
 * Holds LiveData for the vault screens of one activity and fills it from background work. Every
 * load call runs its block in a viewModelScope coroutine on the IO dispatcher, so the work stops
 * when the view model is cleared. Results reach the LiveData through postValue, by switching to
 * the main thread before setting value, or through the post methods. Gallery lists come from
 * MediaStore queries, and vault lists come from walking the directories FileManager returns.
 */
package com.beldarex.hiderx

import android.app.Application
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.beldarex.hiderx.database.HiddenFiles
import com.beldarex.hiderx.dataclass.SimpleDataClass
import com.beldarex.hiderx.dataclass.FileDataClass
import utils.FileManager
import java.io.File

/** State the vault screens of one activity share: the folders of each vault, the hidden files the screens list and the gallery's media. */
class DataViewModel(app: Application) : AndroidViewModel(app) {
    val rootFolderList = MutableLiveData<ArrayList<String>>()
    val photoFolderList = MutableLiveData<ArrayList<String>>()
    val videoFolderList = MutableLiveData<ArrayList<String>>()
    val documentFolderList = MutableLiveData<ArrayList<String>>()
    val otherFolderList = MutableLiveData<ArrayList<String>>()
    private val photos = MutableLiveData<ArrayList<String>>()
    private val audios = MutableLiveData<ArrayList<String>>()
    private val path = MutableLiveData<String?>()

    private fun load(block: suspend () -> Unit) { viewModelScope.launch(Dispatchers.IO) { block() } }

    /**
     * Each folder loader hands a new empty list and this view model to a package-level loader
     * function.
     */
    fun loadRootFolders() = load { com.beldarex.hiderx.loadRootFolders(ArrayList(), this) }
    fun loadPhotoFolders() = load { com.beldarex.hiderx.loadPhotosFolders(ArrayList(), this) }
    fun loadVideoFolders() = load { com.beldarex.hiderx.loadVideosFolders(ArrayList(), this) }
    fun loadDocumentFolders() = load { com.beldarex.hiderx.loadDocumentsFolders(ArrayList(), this) }
    fun loadOtherFolders() = load { com.beldarex.hiderx.loadOthersFolders(ArrayList(), this) }

    /**
     * These set value directly, so they must be called on the main thread; LiveData's setValue
     * throws on any other thread.
     */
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

    private val images = MutableLiveData<List<SimpleDataClass>>()
    private val imageFolders = MutableLiveData<HashMap<SimpleDataClass, ArrayList<SimpleDataClass>>>()
    private val videos = MutableLiveData<List<SimpleDataClass>>()
    private val videoFolders = MutableLiveData<HashMap<SimpleDataClass, List<SimpleDataClass>>>()
    private val hiddenVideos = MutableLiveData<ArrayList<HiddenFiles>>()

    /** The gallery's photos and videos, newest first, outside the vault. */
    fun loadImages() = load { images.postValue(media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) }
    /**
     * Folders follow the newest-first order of their first item, since byFolder fills a
     * LinkedHashMap from the sorted list.
     */
    fun loadImageFolders() = load { imageFolders.postValue(byFolder(media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI))) }
    fun fetchVideos() = load { videos.postValue(media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) }
    /**
     * Copying into a LinkedHashMap with List values only changes the declared type; entry order is
     * kept.
     */
    fun fetchVideoFolders() = load { videoFolders.postValue(LinkedHashMap<SimpleDataClass, List<SimpleDataClass>>(byFolder(media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)))) }
    fun getImages() = images
    fun getImageFolders() = imageFolders
    fun getVideosData() = videos
    fun getVideoFolderData() = videoFolders

    /** The Videos vault's first level: folders (with a child as thumbnail) first, then the videos by their first names. */
    fun fetchHiddenVideos() = load {
        // listFiles returns null for a missing or unlistable directory, and orEmpty turns that
        // into an empty listing.
        val (dirs, files) = File(FileManager.getVideosPath()).listFiles().orEmpty().partition { it.isDirectory }
        val list = ArrayList<HiddenFiles>()
        // A folder row uses its first listed child as thumbnail and its entry count as size.
        // Folders that are empty or cannot be listed are skipped. listFiles has no fixed order, so
        // the thumbnail child can differ between loads.
        dirs.forEach { d -> d.listFiles()?.takeIf { it.isNotEmpty() }?.let { list.add(HiddenFiles(d.path, d.name, it[0].path, "", "video/*", 0L, false, false, it.size)) } }
        files.sortedByDescending { it.lastModified() }.forEach { f ->
            val name = FileManager.getDecodedName(f.name, 17)
            val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.').lowercase()) ?: "video/*"
            list.add(HiddenFiles(f.path, name, "", FileManager.formatSize(f.length(), 1), mime, f.lastModified(), false, true, 0))
        }
        hiddenVideos.postValue(list)
    }
    fun getHiddenVideos() = hiddenVideos

    private fun media(uri: Uri): List<SimpleDataClass> {
        val list = ArrayList<SimpleDataClass>()
        val vault = FileManager.rootPath
        // An exception from the query or from any row ends the read and returns the rows gathered
        // so far, possibly none.
        runCatching {
            getApplication<Application>().contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME),
                null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")?.use { c ->
                while (c.moveToNext()) {
                    val path = c.getString(0) ?: continue
                    // Paths under the vault root, and indexed rows whose file no longer exists,
                    // are skipped.
                    if (path.startsWith(vault) || !File(path).exists()) continue
                    list.add(SimpleDataClass(path, c.getString(1) ?: File(path).name, false))
                }
            }
        }
        return list
    }

    /** [items] by their folder: the key is the folder (path, name), the value its items in order. */
    private fun byFolder(items: List<SimpleDataClass>): LinkedHashMap<SimpleDataClass, ArrayList<SimpleDataClass>> {
        val map = LinkedHashMap<SimpleDataClass, ArrayList<SimpleDataClass>>()
        // The !! holds for lists from media, which skips null paths. Items share a list when their
        // folder keys are equal, and an item whose path has no parent is dropped.
        items.forEach { i -> File(i.path!!).parentFile?.let { map.getOrPut(SimpleDataClass(it.path, it.name, false)) { ArrayList() }.add(i) } }
        return map
    }

    // The audio vault: its folders, and the device's audios (all, and by folder) for the picker.
    val audioFolderList = MutableLiveData<ArrayList<String>>()
    val audiosData = MutableLiveData<List<HiddenFiles>>()
    val audioFolderData = MutableLiveData<HashMap<SimpleDataClass, ArrayList<HiddenFiles>>>()
    val foldersData get() = audioFolderList

    fun loadAudioFolders() = load {
        // Only directories directly under the audio vault are listed, as paths. A missing vault
        // gives an empty list.
        val list = ArrayList(File(FileManager.getAudiosPath()).listFiles { f -> f.isDirectory }.orEmpty().map { it.path })
        // Switching to Main lets the value be set at once instead of posted.
        withContext(Dispatchers.Main) { audioFolderList.value = list }
    }
    /**
     * All three names run the same reload.
     */
    fun loadFolders() = loadAudioFolders()
    fun initialize() = loadAudioFolders()
    fun refresh() = loadAudioFolders()
    fun getAudioFolders() = audioFolderList

    /** The device's audios from the media index, newest first, as rows to pick from. */
    fun loadAudios() = load {
        val list = ArrayList<HiddenFiles>()
        getApplication<Application>().contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            arrayOf("_data", "_display_name", "_size", "mime_type", "date_modified"),
            "mime_type LIKE ?", arrayOf("audio/%"), "date_modified DESC"
        )?.use { c ->
            while (c.moveToNext()) {
                val path = c.getString(0) ?: continue
                if (!File(path).exists()) continue
                // date_modified is in seconds, so it is multiplied by 1000 to give milliseconds,
                // e.g. 5 becomes 5000.
                list.add(HiddenFiles(path, c.getString(1) ?: File(path).name, path,
                    FileManager.formatSize(c.getLong(2), 1), c.getString(3) ?: "audio/*", c.getLong(4) * 1000, false, true, 0))
            }
        }
        val byFolder = HashMap<SimpleDataClass, ArrayList<HiddenFiles>>()
        // Audios are grouped by parent directory, and a path with no parent goes under an empty
        // key. The HashMap loses the newest-first order of folders, but each folder's list keeps
        // it.
        list.groupBy { File(it.path).parent ?: "" }.forEach { (dir, items) ->
            byFolder[SimpleDataClass(dir, File(dir).name, false)] = ArrayList(items)
        }
        // Both values are set in one main-thread block, so an observer of one sees the other
        // already updated.
        withContext(Dispatchers.Main) { audiosData.value = list; audioFolderData.value = byFolder }
    }

    // The camera folder screen: the hidden photos, and the vault's photo and video folders with their items.
    private val hiddenPhotos = MutableLiveData<ArrayList<HiddenFiles>>()
    private val cameraFolders = MutableLiveData<HashMap<FileDataClass, ArrayList<SimpleDataClass>>>()

    /** The Photos vault's own files, newest first, under their first names. */
    fun loadHiddenPhotos() = load {
        val list = ArrayList<HiddenFiles>()
        // Only files directly in the Photos vault are listed, not its subfolders, and names
        // starting with a dot are left out.
        File(FileManager.getPhotosPath()).listFiles { f -> f.isFile && !f.name.startsWith(".") }.orEmpty()
            .sortedByDescending { it.lastModified() }.forEach { f ->
                val name = FileManager.getDecodedName(f.name, 17)
                val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.').lowercase()) ?: "image/*"
                list.add(HiddenFiles(f.path, name, "", FileManager.formatSize(f.length(), 1), mime, f.lastModified(), false, true, 0))
            }
        hiddenPhotos.postValue(list)
    }
    fun getHiddenPhotos() = hiddenPhotos

    /** Each folder in the Photos and Videos vaults that holds files, with its files by their first names. */
    fun loadCameraFolders() = load {
        val map = LinkedHashMap<FileDataClass, ArrayList<SimpleDataClass>>()
        // Photos folders come before Videos folders in the LinkedHashMap, each set sorted by
        // lowercase name, e.g. Beach before camera.
        listOf(FileManager.getPhotosPath(), FileManager.getVideosPath()).forEach { root ->
            File(root).listFiles { f -> f.isDirectory }.orEmpty().sortedBy { it.name.lowercase() }.forEach { d ->
                val items = d.listFiles { f -> f.isFile }.orEmpty().map { SimpleDataClass(it.path, FileManager.getDecodedName(it.name, 17), false) }
                // The key is built from the folder's path, name, file count and modification time.
                // Folders with no direct files are left out.
                if (items.isNotEmpty()) map[FileDataClass(d.path, d.name, null, false, items.size, null, false, d.lastModified())] = ArrayList(items)
            }
        }
        cameraFolders.postValue(map)
    }
    fun getCameraFolderData() = cameraFolders
}
