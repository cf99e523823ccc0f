/*
 * Keeps an ordered set of chosen file metadata with no duplicates and posts a fresh copy of it to
 * LiveData after each change. All three methods lock on the set, so they can be called from any
 * thread. select and deselect post nothing when the set does not change.
 */
package app.media.picker

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import shareit.sharekar.midrop.easyshare.copydata.dataclass.FileMetaData
import java.util.LinkedHashSet

class SelectionViewModel(application: Application) : AndroidViewModel(application) {


    var liveSelection: MutableLiveData<List<FileMetaData>>? = MutableLiveData()
    val selectedItems = LinkedHashSet<FileMetaData>()
    fun clearSelection()= synchronized(selectedItems) {
        selectedItems.clear()
        liveSelection?.postValue(emptyList())
    }

    fun select(item: FileMetaData) = synchronized(selectedItems) {
        if (selectedItems.add(item)) {
            liveSelection?.postValue( ArrayList(selectedItems))
        }
    }

    fun deselect(item: FileMetaData) = synchronized(selectedItems) {
        if (selectedItems.remove(item)) {
            liveSelection?.postValue( ArrayList(selectedItems))
        }
    }

}
