package app.cleanup

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.cleanmaster.JunkScannerManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Scans the apps' cache files (app junk); apps gets the list when the scan is done. */
class JunkViewModel : ViewModel() {
    val apps = MutableLiveData<ArrayList<JunkFile>>()

    fun startScan(context: Context) {
        val appContext = context.applicationContext
        viewModelScope.launch(Dispatchers.IO) { apps.postValue(JunkScannerManager.scanAppCaches(appContext)) }
    }
}
