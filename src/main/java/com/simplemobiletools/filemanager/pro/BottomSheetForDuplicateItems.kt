/*
 * Shows a bottom sheet that lists duplicate entries and lets the user pick some of them. The
 * adapter gets the list, an empty shared set and this object as its DuplicateItemSelected
 * listener. The delete button copies the selected entries into listToDelete. moveFile then works
 * from that list: it stores a trash record for each item, moves the files into the trash directory
 * and deletes them once the move reports back. moveToRecycleBin runs moveFile on the IO dispatcher
 * and then shows a toast on the main thread.
 */
package com.simplemobiletools.filemanager.pro

import android.content.Context
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.example.resources.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.simplemobiletools.commons.DatabaseforTrash
import com.simplemobiletools.commons.ThemeUtils
import app.data.TrashItem
import app.data.freeBinFile
import com.simplemobiletools.commons.ListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import activities.SimpleActivity
import extensions.deleteFiles
import helpers.AppHelper
import extensions.MimeTypeResolver
import com.simplemobiletools.commons.FileDirItem
import com.simplemobiletools.commons.R as CommonsR

/**
 * Because the class delegates CoroutineScope to MainScope(), its launch calls start on the main
 * thread unless they switch context.
 */
class BottomSheetForDuplicateItems(
    var activity: SimpleActivity, var listDuplicate: ArrayList<ListItem>,
    var context: Context, val callback: (String) -> Unit
):DuplicateItemSelected, CoroutineScope by MainScope() {

    var dialog: BottomSheetDialog
     var mainAdapter: BottomSheetDuplicateItemsAdapter? = null
     /**
      * This list is filled by the delete button and read by moveFile, so it must hold items before
      * moveFile runs.
      */
     var listToDelete = ArrayList<FileDirItem>()
    var selectAll=false


    init {
        val view = activity.layoutInflater.inflate(ResourceIds.layout.bottomsheet_filterduplicate, null)
        dialog=BottomSheetDialog(activity,R.style.BottomSheetDialogTheme)
        dialog.setContentView(view)
        dialog.show()
        // The set starts empty and is passed only to the adapter; nothing else in this class reads
        // it.
        val listPair:MutableSet<Int> = mutableSetOf()
        mainAdapter= BottomSheetDuplicateItemsAdapter(activity,listDuplicate,listPair,this)
        view.findViewById<RecyclerView>(ResourceIds.id.btm_sheet_filterduplicate_list)?.adapter = mainAdapter



        view.findViewById<LinearLayout>(ResourceIds.id.delete_duplicate)?.setOnClickListener {
            // Each click rebuilds listToDelete from every selected entry as a non-directory FileDirItem.
            listToDelete.clear()
            for (i in listDuplicate){
                if(i.isSelected){
                    listToDelete.add(FileDirItem(i.path,i.name,false,0,i.size,i.modified))
                }
            }
            // With no selected entries, the click only shows a toast and listToDelete stays empty.
            if(listToDelete.isEmpty()){
                Toast.makeText(context,activity.getString(ResourceIds.string.no_item_selected),Toast.LENGTH_SHORT).show()
            }
        }



        // A tap outside the sheet closes it.
        dialog.setCanceledOnTouchOutside(true)
    }



    override fun duplicateFile(pos: Int, delete: Boolean) {
    }

    /**
     * This does database inserts and file moves on the caller's thread, so it is meant to run off
     * the main thread, as moveToRecycleBin does.
     */
    private fun moveFile() {
        // Record every item in the trash database, then move the files into the trash folder
        val binPaths = ArrayList<String>()
        for(fileDirItem in listToDelete) {
            // A name already in the bin, or taken by an earlier item, gets its own place.
            binPaths.add(freeBinFile(activity.getExternalFilesDir(null), fileDirItem.name, binPaths).path)
            // Each record pairs the bin path with the original path and its own timestamp, so
            // items in one batch can differ by a few milliseconds.
            val trashItem = TrashItem(binPaths.last(), fileDirItem.path, System.currentTimeMillis())
            // If getDatabase returns null, the safe calls skip the insert for that item without an
            // error.
            DatabaseforTrash.getDatabase(activity )?.trashDao()?.insert(trashItem)
        }
        if (activity is SimpleActivity){
            // The parent folder of the first item is the source path for the whole batch, so
            // listToDelete must not be empty here.
            val path = MimeTypeResolver.getParentPath(listToDelete[0].path)
            // binPaths goes to the move as well, so it gets the same target paths that the trash
            // records store.
            activity.copyMoveFilesTo(listToDelete,path,ThemeUtils.getTrashDir(activity), false, false, false, { _ ->
                activity.deleteFiles(listToDelete,true, {
                    if (!it) {
                        // The failure toast is posted with runOnUiThread because this callback is
                        // not known to run on the UI thread.
                        activity.runOnUiThread {
                            AppHelper.toast(activity, CommonsR.string.deletion_failed)
                        }
                    }
                },false)
            }, false, binPaths)

        }

    }
    private fun moveToRecycleBin(function: () -> Unit) {
        launch {
            withContext(Dispatchers.IO){
                moveFile()
                // The success toast needs the main thread, and it appears only after moveFile has
                // returned.
                withContext(Dispatchers.Main){
                    if(context!=null)
                    Toast.makeText(context,ResourceIds.string.file_deleted_successfully,Toast.LENGTH_SHORT).show()
                }
            }
        }

    }
}
