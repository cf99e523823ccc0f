/*
 * Builds a bottom sheet whose list shows the given languages, and the adapter reports a tapped
 * position back here, where it is looked up in that same list. The tap handler then runs in this
 * order: it dismisses the sheet, writes the name and code to PreferenceStore, clears two cached
 * values, relaunches the main activity and finishes the current one.
 */
package com.simplemobiletools.filemanager.pro

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.resources.LanguageResponse
import com.example.resources.PreferenceStore
import com.google.android.material.bottomsheet.BottomSheetDialog
import premium.PremiumChecker

/** The language picker sheet: a tap stores the language and restarts the main screen in it. */
object LanguageBottomSheet {
    fun show(activity: Activity, title: String?, list: List<LanguageResponse.Language>) {
        // No sheet is built for an activity that is finishing or already destroyed.
        if (activity.isFinishing || activity.isDestroyed) return
        val dialog = BottomSheetDialog(activity)
        val view = activity.layoutInflater.inflate(R.layout.language_bottom_sheet, null)
        view.findViewById<TextView>(R.id.language_sheet_title).text = title ?: ""
        view.findViewById<RecyclerView>(R.id.language_sheet_list).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = LanguageListAdapter(activity, list) { pos ->
                val item = list.getOrNull(pos)
                // An out-of-range position gives null from getOrNull, and the tap is then ignored.
                if (item == null) return@LanguageListAdapter
                dialog.dismiss()
                PreferenceStore.putString(activity, "L", item.languageName)
                PreferenceStore.putString(activity, "APP_LANGAUGE", item.getCode())
                PremiumChecker.setCachedData(null)
                com.example.resources.ThemeUtils.cachedLanguageCode = null
                // NEW_TASK together with CLEAR_TASK wipes the current task, so the main screen
                // starts alone and back does not return to the old screens.
                activity.startActivity(Intent(activity, com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
                activity.finish()
            }
        }
        dialog.setContentView(view)
        dialog.show()
    }
}
