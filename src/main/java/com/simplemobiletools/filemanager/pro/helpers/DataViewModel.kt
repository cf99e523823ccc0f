/*
 * Starts fetches through helper fetchers in viewModelScope and publishes their results in LiveData
 * for the UI to observe. Category totals move this way: fetchCount runs one count per category
 * code, and each onFetchCountCompleted stores the count, the raw bytes and a formatted size, then
 * rebuilds the per-card storage breakdown. SD card bytes arrive separately through
 * onSdCardCategorySize and are subtracted from the totals on the internal card. Media lists come
 * back through the two listener interfaces. Some results are set with setValue and must arrive on
 * the main thread; others use postValue.
 */
package com.simplemobiletools.filemanager.pro.helpers

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Environment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.simplemobiletools.commons.FileDataClass
import com.simplemobiletools.commons.FileDirItem
import models.FolderItem
import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.commons.SizeFormatter
import com.simplemobiletools.filemanager.pro.RecentUpdatedFiles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import models.StorageItem
import models.StorageUsage
import java.io.File

/**
 * The home screen's data: counts and sizes per category code, storage cards and their breakdown,
 * recent files, status counts, and the media lists the fetchers in this package deliver.
 */
class DataViewModel(app: Application) : AndroidViewModel(app), DataFetcher.OnFetchDataAsyncCompleteListener,
    PhotoFetcher.FetchPhotosAsyncCompleteListener {

    val sharedPrefFile = "com.example.new_file_manager"

    // Category codes of the home tiles: images, videos, audio, apk, zip, documents, pdf
    private val countTypes = intArrayOf(1, 2, 3, 5, 6, 7, 98)
    /**
     * One LiveData per category code; a callback for a code outside countTypes finds no entry and
     * its value is dropped by the safe call.
     */
    val counts: Map<Int, MutableLiveData<Int>> = countTypes.associateWith { MutableLiveData<Int>() }
    val sizes: Map<Int, MutableLiveData<String>> = countTypes.associateWith { MutableLiveData<String>() }
    /**
     * Raw byte totals per category code, kept only to build the breakdown: categoryBytes covers
     * all storage and sdCategoryBytes the SD card's share.
     */
    private val categoryBytes = HashMap<Int, Long>()
    private val sdCategoryBytes = HashMap<Int, Long>()
    var installedAppsSize = 0L
        private set

    val storageItemsList = MutableLiveData<ArrayList<StorageItem>>()
    val storageBreakdown = MutableLiveData<Map<Int, StorageUsage>>()
    val recent_files = MutableLiveData<RecentUpdatedFiles?>()
    val saved_status = MutableLiveData<Int>()
    val business_saved_status = MutableLiveData<Int>()

    val photos = MutableLiveData<List<FileDirItem>>()
    val videos = MutableLiveData<ArrayList<FileDataClass>>()
    val audios = MutableLiveData<ArrayList<FileDataClass>>()
    val documents = MutableLiveData<ArrayList<FileDataClass>>()
    val screenShots = MutableLiveData<ArrayList<FileDataClass>>()
    val installedApps = MutableLiveData<ArrayList<ListItem>>()

    // Folder maps are filled by the Fetch*Folders helpers and published by the Publish* ones
    var hashMapForFoldersData = HashMap<FolderItem, ArrayList<ListItem>>()
    var hashMapForImagesFoldersData = HashMap<FolderItem, ArrayList<ListItem>>()
    val videoFolderData = MutableLiveData<HashMap<FolderItem, ArrayList<ListItem>>>()
    val audioFolderData = MutableLiveData<HashMap<FolderItem, ArrayList<ListItem>>>()
    val applicationFolderData = MutableLiveData<HashMap<FolderItem, ArrayList<ListItem>>>()
    val documentsFolderData = MutableLiveData<HashMap<FolderItem, ArrayList<ListItem>>>()
    val pdfFolderData = MutableLiveData<HashMap<FolderItem, ArrayList<ListItem>>>()
    val zipFolderData = MutableLiveData<HashMap<FolderItem, ArrayList<ListItem>>>()
    val allFolderData = MutableLiveData<HashMap<FolderItem, ArrayList<ListItem>>>()
    val imagesFolderData = MutableLiveData<HashMap<FolderItem, ArrayList<ListItem>>>()

    /** Counts and sizes of every home category, one MediaStore pass at a time. */
    fun fetchCount(context: Context) {
        val appContext = context.applicationContext
        // Uses the application context so the coroutine holds no Activity, and calls
        // runCountSequential for each code in countTypes order inside one coroutine.
        viewModelScope.launch { countTypes.forEach { runCountSequential(appContext, it) } }
    }

    /**
     * Sizes are not reset here, so each size LiveData keeps its last string while the counts drop
     * to 0. The breakdown is not republished either.
     */
    fun resetAllCountsAndSizes() {
        categoryBytes.clear()
        sdCategoryBytes.clear()
        countTypes.forEach { counts[it]?.value = 0 }
    }

    /**
     * A null count or size becomes 0, so the tile shows 0 and a formatted zero size. Every
     * completion rebuilds the breakdown for all cards.
     */
    fun onFetchCountCompleted(fetchedCount: Int?, type: Int, count: Int?, categorySize: Long?) {
        counts[type]?.value = fetchedCount ?: 0
        categoryBytes[type] = categorySize ?: 0L
        sizes[type]?.value = SizeFormatter.formatSize(categorySize ?: 0L)
        publishStorageBreakdown()
    }

    /**
     * Only stored. An SD size reaches the breakdown at the next onFetchCountCompleted, so it must
     * arrive before the last count completion to be shown.
     */
    fun onSdCardCategorySize(type: Int, size: Long) {
        sdCategoryBytes[type] = size
    }

    // Per storage card (9 internal, 10 SD): images, videos, audio and the rest of the used space
    private fun publishStorageBreakdown() {
        // Without storage cards nothing is published; a later count completion builds it again.
        val items = storageItemsList.value ?: return
        storageBreakdown.value = items.associate { item ->
            val sd = item.type == 10
            // Example: with categoryBytes[1] = 5000 and sdCategoryBytes[1] = 2000, the SD card
            // gets 2000 image bytes and the internal card gets 3000.
            fun bytes(t: Int) = if (sd) sdCategoryBytes[t] ?: 0L else (categoryBytes[t] ?: 0L) - (sdCategoryBytes[t] ?: 0L)
            val used = item.usedSpace
            // Example: used 10000, images 3000, videos 4000, audio 1000 gives other 2000; if the
            // categories add up to more than the used space, other is clamped to 0.
            val other = (used - bytes(1) - bytes(2) - bytes(3)).coerceAtLeast(0L)
            // The map is keyed by card type, so two cards of the same type share one key and
            // associate keeps the later one.
            item.type to StorageUsage(usedBytes = used, imageBytes = bytes(1), videoBytes = bytes(2), audioBytes = bytes(3), otherBytes = other)
        }
    }

    fun setInstalledAppsSize(size: Long) {
        installedAppsSize = size
    }

    fun fetchRecent(context: Activity) {
        viewModelScope.launch { RecentFilesFetcher.fetch(context, this@DataViewModel) }
    }

    fun fetchImages(context: Context) {
        PhotoFetcher(context, this, false).execute(viewModelScope)
    }

    fun fetchImageFolders(context: Context) {
        PhotoFetcher(context, this, true).execute(viewModelScope)
    }

    override fun fetchPhotosCompleted(photosList: List<FileDirItem>, isFolderData: Boolean) {
        // Folder grouping runs on the IO dispatcher. The plain list uses setValue, so this
        // callback must come on the main thread.
        if (isFolderData) viewModelScope.launch(Dispatchers.IO) { PhotosFetchCompletedWork(this@DataViewModel, photosList).run() }
        else photos.value = photosList
    }

    fun fetchVideos(context: Context, filterDuplicate: Boolean = false) = fetchData(context, 2, false, filterDuplicate)

    fun fetchAudios(context: Context, filterDuplicate: Boolean = false) = fetchData(context, 3, false, filterDuplicate)

    fun fetchDocuments(context: Context) = fetchData(context, 7, false)

    fun fetchHiddenDocuments(context: Context) = fetchData(context, 7, true)

    // The hidden files of a category, by DataFetcher's codes: 101 videos, 102 images, 103 audio, 104 apk, 105 zip, 107 pdf.
    fun fetchHiddenVideos(context: Context) = fetchData(context, 101, true)
    fun fetchHiddenImages(context: Context) = fetchData(context, 102, true)
    fun fetchHiddenAudios(context: Context) = fetchData(context, 103, true)
    fun fetchHiddenApk(context: Context) = fetchData(context, 104, true)
    fun fetchHiddenZip(context: Context) = fetchData(context, 105, true)
    fun fetchHiddenPdfs(context: Context) = fetchData(context, 107, true)

    private fun fetchData(context: Context, type: Int, showHidden: Boolean, filterDuplicate: Boolean = false) {
        DataFetcher(context.applicationContext, this, type, showHidden, filterDuplicate).execute(viewModelScope)
    }

    fun fetchInstalledApps(context: Context) {
        // Installed apps use their own listener and code 196, so their result never reaches
        // onFetchDataCompleted.
        DataFetcher(context.applicationContext, InstalledAppsFetchListener(this), 196, false).execute(viewModelScope)
    }

    fun fetchScreenShots(context: Context) {
        viewModelScope.launch(Dispatchers.IO) { ScreenShotsFetcher(this@DataViewModel, context.applicationContext).fetch() }
    }

    /**
     * postValue makes this safe to call from a worker thread. Only codes 2, 3, 7 and 267 are
     * published, so results for any other code, including the hidden codes above, end here.
     */
    override fun onFetchDataCompleted(fetchedItems: ArrayList<FileDataClass>, type: Int, showHidden: Boolean) {
        when (type) {
            2 -> videos.postValue(fetchedItems)
            3 -> audios.postValue(fetchedItems)
            7 -> documents.postValue(fetchedItems)
            267 -> screenShots.postValue(fetchedItems)
        }
    }

    fun onInstalledApkFetched(list: ArrayList<ListItem>) {
        // Uses setValue, so the caller must be on the main thread.
        installedApps.value = list
    }

    /** Groups the items by their parent folder. */
    fun fetchFoldersForItems(list: ArrayList<ListItem>): HashMap<FolderItem, ArrayList<ListItem>?> {
        val result = HashMap<FolderItem, ArrayList<ListItem>?>()
        // Items with the same parent path go under one key, and a path with no parent goes under
        // "". Example: "/a/b/x.jpg" and "/a/b/y.jpg" form one group named "b" at "/a/b".
        list.groupBy { File(it.path).parent ?: "" }.forEach { (parent, items) ->
            result[FolderItem(0, parent, 0, null, 0, pathName = parent, folderName = File(parent).name)] = ArrayList(items)
        }
        return result
    }

    fun publishAllFolders() {
        // Hands the current map to observers and starts a fresh one, so later fills don't change
        // the published map.
        allFolderData.value = hashMapForFoldersData
        hashMapForFoldersData = hashMapOf()
    }

    fun fetchSavedStatusCount() {
        viewModelScope.launch(Dispatchers.IO) {
            SavedStatusCountPoster(this@DataViewModel, statusCount("WhatsApp", "com.whatsapp")).post()
        }
    }

    fun fetchBusinessSavedStatusCount() {
        viewModelScope.launch(Dispatchers.IO) {
            BusinessSavedStatusCountPoster(this@DataViewModel, statusCount("WhatsApp Business", "com.whatsapp.w4b")).post()
        }
    }

    // Statuses in the old folder, else in the Android/media one
    private fun statusCount(app: String, pkg: String): Int {
        // The older folder is checked first, and the first folder that holds any files gives the
        // count. Example: old folder empty, newer folder with 4 files gives 4. A missing folder
        // lists as null and counts 0. Subfolders and .nomedia are not counted.
        val root = Environment.getExternalStorageDirectory().absolutePath
        return listOf("$root/$app/Media/.Statuses", "$root/Android/media/$pkg/$app/Media/.Statuses")
            .map { File(it).listFiles { f -> f.isFile && f.name != ".nomedia" }?.size ?: 0 }
            .firstOrNull { it > 0 } ?: 0
    }
}
