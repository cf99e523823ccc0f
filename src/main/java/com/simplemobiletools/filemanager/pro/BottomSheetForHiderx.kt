/*
 * Shows a bottom sheet for choosing a destination folder: it lists the hiderx folders from
 * StoragePaths and adds an "others" entry and a create-folder entry. Tapping a listed folder,
 * tapping "others" or creating a new folder passes that one path to callback and then closes the
 * sheet.
 */
package com.simplemobiletools.filemanager.pro

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.beldarex.hiderx.dataclass.FileDataClass
import com.example.resources.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.simplemobiletools.filemanager.pro.adapters.BottomViewHiderxAdapter
import com.simplemobiletools.filemanager.pro.dialogs.CreateNewItemDialog
import storage.StoragePaths
import activities.SimpleActivity

/**
 * The adapter reports taps through HiderxFolderSelected, which ends in folderSelected.
 */
class BottomSheetForHiderx(activity: SimpleActivity, val callback: (String) -> Unit): HiderxFolderSelected {

    var dialog: BottomSheetDialog
    var foldersHiderxList = arrayListOf<FileDataClass>()
    var mainAdapter: BottomViewHiderxAdapter? = null
    init {
        val view = activity.layoutInflater.inflate(ResourceIds.layout.bottomsheet_hiderx, null)
        dialog=BottomSheetDialog(activity,R.style.BottomSheetDialogTheme)
        dialog.setContentView(view)
        dialog.show()

        // The folder list is filled once, when the sheet opens.
        foldersHiderxList.addAll(StoragePaths.getHiderxFolders(activity))
        mainAdapter= BottomViewHiderxAdapter(foldersHiderxList,this)
        view.findViewById<RecyclerView>(ResourceIds.id.hiderx_recyclerview)?.adapter = mainAdapter
        view.findViewById<LinearLayout>(ResourceIds.id.others)?.setOnClickListener {
            callback.invoke(StoragePaths.getOthersPath())
            dialog.dismiss()
        }
        view.findViewById<LinearLayout>(ResourceIds.id.create_folder)?.setOnClickListener {
            val path = StoragePaths.getHiderxDir().path
            // The new folder is created inside the hiderx directory, and only the created path is
            // forwarded.
            CreateNewItemDialog(activity, path) { _, createdPath ->
                callback(createdPath)
                dialog.dismiss()
            }

        }
        dialog.setCanceledOnTouchOutside(true)
    }

    /**
     * A path chosen in the adapter follows the same route as the other entries: callback first,
     * then dismiss.
     */
    override fun folderSelected(path: String) {
        callback(path)
        dialog.dismiss()
    }
}
