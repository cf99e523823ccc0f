package com.simplemobiletools.commons

import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import com.zenrera.textrecognizer.AdType as TextRecAdType
import com.zenrera.textrecognizer.AdsHasMap as TextRecAdsHasMap
import com.zenrera.textrecognizer.TextRecHomeActivity
import com.example.resources.AdConfig
import com.example.resources.RemoteConfigUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import notesapp.AdType
import notesapp.AdsHasMap
import notesapp.NotesScreenActivity
import premium.PremiumChecker
import java.io.File

fun AppCompatActivity.goToNoteApp() {
    lifecycleScope.launch {

        // Remote config is read on the IO dispatcher. lifecycleScope drops the launch if the
        // activity is destroyed first.
        val isAdsEnabled = withContext(Dispatchers.IO) {
            RemoteConfigUtils.isAdsEnabled(this@goToNoteApp)
        }
        // When ads are off, the ad id entries are not cleared, so values from an earlier call stay
        // in the map.
        if (isAdsEnabled) {
            AdsHasMap[AdType.Interstitial] = AdConfig.getNoteInterstitialAdId()
            AdsHasMap[AdType.Banner] = AdConfig.getNotesBannerAdId()

        }
        // The map is filled before launch so the started screen can read it.
        AdsHasMap[AdType.AppId] = "filemanager.files.fileexplorer.android.folder"
        AdsHasMap[AdType.AppProvider] = "com.example.new_file_manager.provider"
        AdsHasMap[AdType.IsPremium] = PremiumChecker.isPremium().toString()
        // The result comes back to onActivityResult under request code 8734.
        this@goToNoteApp.startActivityForResult(
            Intent(this@goToNoteApp, NotesScreenActivity::class.java),
            8734
        )
    }
}


fun ComponentActivity.goToTextRecAppWithImage(path: String) {
    lifecycleScope.launch {
        // Any exception here, including a failed remote config read or activity launch, is
        // swallowed, so nothing opens and nothing is reported.
        runCatching {
            val isAdsEnabled = withContext(Dispatchers.IO) {
                RemoteConfigUtils.isAdsEnabled(this@goToTextRecAppWithImage)
            }
            if (isAdsEnabled) {
                TextRecAdsHasMap[TextRecAdType.Interstitial] = AdConfig.getTextRecInterstitialAdId()
                TextRecAdsHasMap[TextRecAdType.Banner] = AdConfig.getTextRecBannerAdId()
            }
            TextRecAdsHasMap[TextRecAdType.AppId] =
                "filemanager.files.fileexplorer.android.folder"
            TextRecAdsHasMap[TextRecAdType.AppProvider] = "com.example.new_file_manager.provider"
            TextRecAdsHasMap[TextRecAdType.IsPremium] = PremiumChecker.isPremium().toString()
            val intent = Intent(this@goToTextRecAppWithImage, TextRecHomeActivity::class.java)
            intent.putExtra("from_image", true)
            intent.setData(Uri.fromFile(File(path)))
            this@goToTextRecAppWithImage.startActivity(intent)
        }
    }
}
