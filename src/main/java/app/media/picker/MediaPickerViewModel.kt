/*
 * Loads the picker's media categories through background loader tasks, keeps each resulting list
 * in its own LiveData, and resolves a path against those lists to mark the matching item as
 * selected. Each load call starts a task that reports back through one of the listener methods,
 * and that method replaces the list with setValue, which LiveData accepts only on the main thread.
 * resolveMetaData and clearSelections then change the selection flags on the loaded items in
 * place. They re-post the same list objects so that observers redraw. resolveMetaData can only
 * find items in lists that have already loaded, so the matching load call must have delivered
 * first.
 */
package app.media.picker

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.model.AppItem
import app.model.AudioItem
import app.history.FileItem
import app.model.ImageItem
import app.fetcher.AppFetchTask
import app.fetcher.AudioFetchTask
import app.fetcher.ImageFetchTask
import app.fetcher.TransferredFilesLoader
import app.fetcher.VideoFilesLoader
import app.listener.AppListener
import app.listener.AudioListener
import app.listener.SharedFilesCallback
import app.listener.ImageListener
import app.listener.VideoListener
import app.media.MediaFileLoader
import shareit.sharekar.midrop.easyshare.copydata.dataclass.FileMetaData

class MediaPickerViewModel(var appContext: Application) : AndroidViewModel(appContext),
    AudioListener, AppListener, ImageListener, VideoListener,
    SharedFilesCallback, MediaFileLoader.OnFilesLoadedListener {

    val selectedCount = MutableLiveData(0)
    val searchQuery = MutableLiveData("")
    val selectedIndex = MutableLiveData(0)

    // A match for a file name: the tab indices it belongs to, its metadata and the action that marks it selected.
    class TabEntry(
        val tabs: IntArray,
        val meta: FileMetaData,
        val tick: () -> Unit
    )

    val selectedItem = MutableLiveData<String?>(null)

    /**
     * Videos are held as AudioItem, the same item type as audios, and are flagged through selected.
     */
    var videos: MutableLiveData<ArrayList<AudioItem>?>? = MutableLiveData()
    var images: MutableLiveData<ArrayList<ImageItem>?>? = MutableLiveData()
    var audios: MutableLiveData<ArrayList<AudioItem>?>? = MutableLiveData()

    /**
     * Both are filled only by onSharedFilesLoaded, from the loader's first and second lists.
     */
    var sentFiles: MutableLiveData<List<FileItem>?>? = MutableLiveData()
    var receivedFiles: MutableLiveData<List<FileItem>?>? = MutableLiveData()

    /**
     * pdfs and docxFiles use the same AppItem type as apps and differ only by the code their
     * loader reports.
     */
    var apps: MutableLiveData<ArrayList<AppItem>?>? = MutableLiveData()
    var pdfs: MutableLiveData<ArrayList<AppItem>?>? = MutableLiveData()
    var docxFiles: MutableLiveData<ArrayList<AppItem>?>? = MutableLiveData()


    /**
     * Each post helper flags the hit, then re-posts the whole list that holds it, so observers see
     * the changed flag. The viewModel argument is this in every call from resolveMetaData.
     */
    private fun postVideos(
        hit: AudioItem,
        viewModel: MediaPickerViewModel,
        list: ArrayList<AudioItem>
    ) {
        hit.selected = true
        viewModel.videos?.postValue(list)
    }

    private fun postImages(
        hit: ImageItem,
        viewModel: MediaPickerViewModel,
        list: ArrayList<ImageItem>
    ) {
        hit.selected = true
        viewModel.images?.postValue(list)
    }

    private fun postAudios(
        hit: AudioItem,
        viewModel: MediaPickerViewModel,
        list: ArrayList<AudioItem>
    ) {
        hit.selected = true
        viewModel.audios?.postValue(list)
    }

    private fun postPdfs(hit: AppItem, viewModel: MediaPickerViewModel, list: ArrayList<AppItem>) {
        hit.isSelected = true
        viewModel.pdfs?.postValue(list)
    }

    private fun postDocxFiles(
        hit: AppItem,
        viewModel: MediaPickerViewModel,
        list: ArrayList<AppItem>
    ) {
        hit.isSelected = true
        viewModel.docxFiles?.postValue(list)
    }



    /**
     * Flags every matching entry on both sides, not just the first. Each side's current LiveData
     * value is re-posted only when that side had hits. The hits come from filtering those same
     * list objects, so the flagged items are the ones being posted.
     */
    private fun markSharedItems(
        received: List<FileItem>,
        sent: List<FileItem>,
        viewModel: MediaPickerViewModel
    ) {

        received.forEach { it.isSelected = true }
        sent.forEach { it.isSelected = true }

        if (received.isNotEmpty()) {
            val list = viewModel.receivedFiles?.value
            if (list != null) {
                viewModel.receivedFiles?.postValue(list)
            }
        }

        if (sent.isNotEmpty()) {
            val list = viewModel.sentFiles?.value
            if (list != null) {
                viewModel.sentFiles?.postValue(list)
            }
        }

    }



    fun toFileMetaData(item: FileItem): FileMetaData {
        // An apk entry keeps its name with no extension or URI and carries its icon in the
        // fourth slot. Other types get the extension appended: "song" and "mp3" give
        // "song.mp3". A null thumbPath gives a null URI.
        return if (item.extension == "apk") {
            FileMetaData(
                item.path,
                item.name,
                null,
                item.apkIcon,
                item.extension.toString()
            )
        } else {
            FileMetaData(
                item.path,
                "${item.name}.${item.extension}",
                item.thumbPath?.let { Uri.parse(it) },
                null,
                item.extension.toString()
            )
        }
    }


    /**
     * Each load call builds a new task. Calling one again starts another fetch, and its callback
     * replaces the list.
     */
    fun loadApps() {
        AppFetchTask(appContext, this).execute()
    }

    fun loadAudios() {
        AudioFetchTask(appContext,this).execute()
    }

    fun loadDocxFiles() {
        // This code returns as fileType in onFilesLoaded, so it must match the docx branch there.
        MediaFileLoader(appContext,this, 1524).execute()
    }

    fun loadImages() {
        ImageFetchTask(appContext,this).execute()
    }

    fun loadPdfs() {
        // This code must match the pdf branch in onFilesLoaded.
        MediaFileLoader(appContext,this, 2415).execute()
    }

    fun loadSharedFiles() {
        TransferredFilesLoader(appContext,this).execute()
    }

    fun loadVideos() {
        VideoFilesLoader(appContext,this).execute()
    }


    /**
     * Replaces any earlier list outright, including any items that resolveMetaData had already
     * flagged.
     */
    override fun onAudiosLoaded(dataClassList: ArrayList<AudioItem>) {
        audios?.value=dataClassList
    }

    // fileType is the code passed to MediaFileLoader by loadPdfs and loadDocxFiles
    override fun onFilesLoaded(dataClassList: ArrayList<AppItem>, fileType: Int) {
        // A code that matches neither branch is dropped and sets no list.
        when (fileType) {
            2415-> {
                pdfs?.value=dataClassList
            }
            1524-> {
                docxFiles?.value=dataClassList
            }
        }
    }


    override fun onImagesLoaded(dataClassList: ArrayList<ImageItem>) {
        images?.value=dataClassList
    }

    override fun onVideosLoaded(dataClassList: ArrayList<AudioItem>) {
        videos?.value=dataClassList
    }


    override fun onAppsLoaded(dataClassList: ArrayList<AppItem>) {
        apps?.value=dataClassList
    }



    override fun onSharedFilesLoaded(list: ArrayList<List<FileItem>>) {
        // The loader must deliver at least two lists, sent at index 0 and received at index 1;
        // fewer throws IndexOutOfBoundsException.
        sentFiles?.value=list[0]
        receivedFiles?.value=list[1]
    }



    // Looks the name up in every loaded list, prefers a match that belongs to the tab,
    // marks that match selected and returns its metadata.
    fun resolveMetaData(path: String?, tab: Int): FileMetaData? {
        // A null or empty path returns null without flagging anything.
        if (path.isNullOrEmpty()) return null

        // The 3 is only the starting capacity; up to six entries can be added, one per category
        // plus one shared.
        val resolved = ArrayList<TabEntry>(3)

        // Every list matches on the path. Only the first match
        // per list is kept. Entries are added in a fixed order: video, image, audio, pdf, docx,
        // shared.
        videos?.value?.let { videoList ->
            videoList.firstOrNull { it.path == path }?.let { hit ->
                resolved.add(
                    TabEntry(
                        tabs = intArrayOf(1, 6),
                        meta = FileMetaData(
                            hit.path,
                            hit.name,
                            hit.uri,
                            null,
                            "video"
                        ),
                        tick = {   postVideos(
                            hit,
                            this@MediaPickerViewModel,
                            videoList
                        )  }
                    )
                )
            }
        }

        // Images carry tab 4, and every media category also lists 6, so any of them can win when
        // tab is 6.
        images?.value?.let { imageList ->
            imageList.firstOrNull { it.path == path }?.let { hit ->
                resolved.add(
                    TabEntry(
                        tabs = intArrayOf(4, 6),
                        meta = FileMetaData(
                            hit.path,
                            hit.name,
                            hit.uri,
                            null,
                            "image"
                        ),
                        tick = { postImages(
                            hit,
                            this@MediaPickerViewModel,
                            imageList
                        )   }
                    )
                )
            }
        }

        // Audios carry tab 5. Because videos are checked first, a path found in both lists gives
        // the video entry for tab 6.
        audios?.value?.let { audioList ->
            audioList.firstOrNull { it.path == path }?.let { hit ->
                resolved.add(
                    TabEntry(
                        tabs = intArrayOf(5, 6),
                        meta = FileMetaData(
                            hit.path,
                            hit.name,
                            hit.uri,
                            null,
                            "audio"
                        ),
                        tick = {     postAudios(
                            hit,
                            this@MediaPickerViewModel,
                            audioList
                        )}
                    )
                )
            }
        }

        // PDF and docx items have no URI, so the third slot of their meta is null. PDFs carry tab
        // 2.
        pdfs?.value?.let { pdfList ->
            pdfList.firstOrNull { it.path == path }?.let { hit ->
                resolved.add(
                    TabEntry(
                        tabs = intArrayOf(2, 6),
                        meta = FileMetaData(
                            hit.path,
                            hit.name,
                            null,
                            null,
                            "pdf"
                        ),
                        tick = {  postPdfs(
                            hit,
                            this@MediaPickerViewModel,
                            pdfList
                        ) }
                    )
                )
            }
        }

        // Docx files carry tab 3.
        docxFiles?.value?.let { docxList ->
            docxList.firstOrNull { it.path == path }?.let { hit ->
                resolved.add(
                    TabEntry(
                        tabs = intArrayOf(3, 6),
                        meta = FileMetaData(
                            hit.path,
                            hit.name,
                            null,
                            null,
                            "docx"
                        ),
                        tick = {  postDocxFiles(
                            hit,
                            this@MediaPickerViewModel,
                            docxList
                        ) }
                    )
                )
            }
        }

        // Received files are searched before sent ones. Example: a path that appears once in each
        // list gets its meta from the received entry, while the tick flags both entries.
        val receivedHits =
            receivedFiles?.value?.filter { it.path == path }.orEmpty()

        val sentHits =
            sentFiles?.value?.filter { it.path == path }.orEmpty()

        val sharedFirstHit =
            (receivedHits + sentHits)
                .firstOrNull()

        // The shared entry lists only tab 0. It is chosen for tab 0, or for another tab when it is
        // the only match, since it is added last.
        sharedFirstHit?.let { hit ->
            resolved.add(
                TabEntry(
                    tabs = intArrayOf(0),
                    meta = toFileMetaData(hit),
                    tick = {  markSharedItems(
                        receivedHits,
                        sentHits,
                        this@MediaPickerViewModel
                    )  }
                )
            )
        }

        // The first entry whose tabs contain tab wins, otherwise the first entry added. Example: a
        // name in both images and shared files gives shared for tab 0, and image for tab 3, since no
        // entry lists 3.
        val chosen =
            resolved.firstOrNull { it.tabs.contains(tab) }
                ?: resolved.firstOrNull()
                ?: return null

        // Only the chosen entry's action runs, so matches in other lists stay unflagged. Example:
        // a path found in both videos and audios with tab 5 flags the audio item only.
        chosen.tick()
        return chosen.meta
    }




    /**
     * Empty or unloaded lists are skipped and not re-posted. Unlike resolveMetaData, this also
     * resets apps.
     */
    fun clearSelections() {

        // The flags are cleared on the existing items, and then the same list is re-posted.
        audios?.value?.let {
            if (it.isNotEmpty()) {
                it.forEach { audio -> audio.selected = false }
                audios?.postValue(it)
            }
        }

        pdfs?.value?.let {
            if (it.isNotEmpty()) {
                it.forEach { pdf -> pdf.isSelected = false }
                pdfs?.postValue(it)
            }
        }

        docxFiles?.value?.let {
            if (it.isNotEmpty()) {
                it.forEach { docx -> docx.isSelected = false }
                docxFiles?.postValue(it)
            }
        }

        // resolveMetaData never flags apps, so only other code can have set the flags that this
        // resets.
        apps?.value?.let {
            if (it.isNotEmpty()) {
                it.forEach { appItem -> appItem.isSelected = false }
                apps?.postValue(it)
            }
        }

        images?.value?.let {
            if (it.isNotEmpty()) {
                it.forEach { image -> image.selected = false }
                images?.postValue(it)
            }
        }

        videos?.value?.let {
            if (it.isNotEmpty()) {
                it.forEach { video -> video.selected = false }
                videos?.postValue(it)
            }
        }

        sentFiles?.value?.let {
            if (it.isNotEmpty()) {
                it.forEach { file -> file.isSelected = false }
                sentFiles?.postValue(it)
            }
        }

        receivedFiles?.value?.let {
            if (it.isNotEmpty()) {
                it.forEach { file -> file.isSelected = false }
                receivedFiles?.postValue(it)
            }
        }
    }


    /**
     * Start, cancel and finish notices from the loaders are accepted and ignored.
     */
    override fun onLoadStart() {
    }
    override fun onLoadCancel() {
    }
    override fun onLoadFinish() {
    }

}
