/*
 * Loads, searches and clears browsing history through a HistorySQLite helper, running every
 * database call on the IO dispatcher. The two queries return LiveData that emits once, with null
 * if anything is thrown. The helper is kept in a shared field and created when first needed.
 */
package com.velvatra.videodownloader

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.velvatra.videodownloader.datamodel.VisitedPage
import com.velvatra.videodownloader.utils.LMvdApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HistoryViewModel : ViewModel() {

    var historySQLite : HistorySQLite? = null

    fun getAllHistory(): LiveData<List<VisitedPage>?> = liveData(Dispatchers.IO) {
        try {

            // Unlike the other methods, this one always builds a new helper and replaces any
            // existing one.
            historySQLite = HistorySQLite(LMvdApp.instance)
            val data = historySQLite?.allVisitedPages

            emit(data)
        } catch (ex: Throwable){
            emit(null)
        }
    }

    fun getVisitedPagesByKeyword(s: String): LiveData<List<VisitedPage>?> = liveData(Dispatchers.IO) {
        try {
            if (historySQLite == null) historySQLite = HistorySQLite(LMvdApp.instance)
            // The result is copied into a mutable list before it is emitted.
            val data = historySQLite?.getVisitedPagesByKeyword(s)?.toMutableList()
            emit(data)
        } catch (ex: Throwable){
            emit(null)
        }
    }

    fun clearAll() {
        // This standalone scope is not tied to the ViewModel, so the clear keeps running after the
        // ViewModel is cleared. runCatching swallows any failure.
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                if (historySQLite == null)  historySQLite = HistorySQLite(LMvdApp.instance)
                historySQLite?.clearHistory() }
        }
    }

}
