package com.beldarex.hiderx

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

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
}
