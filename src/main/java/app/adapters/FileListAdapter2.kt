/*
 * Shows files and folders in a RecyclerView and picks an icon or thumbnail for each row from the
 * item's folder flag, MIME type and name suffix. Taps and long presses go through onItemClick and
 * onItemLongClick. Depending on whether selectionCallback exists and reports action mode, they
 * toggle an item's isSelected flag, open a file or report a folder through onFileSelectedListener.
 * filesList is the shared state: it is read at bind and click time and refilled in place by
 * updateFiles.
 */
package app.adapters

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beldarex.hiderx.R
import databinding.ItemFileBinding
import com.beldarex.hiderx.dataclass.FileDataClass
import listeners.ActionModeListener
import listeners.FileSelectionListener
import app.media.loadImage
import utils.FileManager
import utils.ViewUtils
import android.webkit.MimeTypeMap
import java.io.File

/**
 * mode is only compared with 0, which stops a long press from starting selection. A null
 * selectionCallback makes every tap on a file toggle its selection instead of opening it.
 */
class FileListAdapter2(
	var filesList: ArrayList<FileDataClass>,
	val recycler_view: RecyclerView,
	val context: Context?,
	var onFileSelectedListener: FileSelectionListener,
	var selectionCallback: ActionModeListener?,
	var mode: Int?
) : RecyclerView.Adapter<FileListAdapter2.FileViewHolder>() {

	//-------------------------FILE VIEW HOLDER---------------------------------------------------------------------------------------------------------------
	inner class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val binding: ItemFileBinding = ItemFileBinding.bind(itemView)
		
		//------------CALL WHEN BIND ITEMS--------------------------------------------------------------------------------------------------------------
		fun bindItems() {
			
			// If the list is now shorter than this position, nothing is bound and the row keeps
			// whatever it showed before.
			if (adapterPosition < filesList.size) {
				
				val file = filesList[adapterPosition]
				
				binding.fileName.text = file.name
				
				if (file.isFile) {
					
					binding.fileInfo.text = file.size
					
				} else {
					// Folders show their child count, e.g. noOfItems 3 gives "3 items".
					binding.fileInfo.text = "${file.noOfItems} items"
				}
				
				// Set on every bind, so a recycled row never keeps the tick of the item it showed
				// before; toggleSelection relies on this through notifyItemChanged.
				binding.selectedIcon.visibility = if (file.isSelected) View.VISIBLE else View.GONE
				
				val mime = file.mimeType
				val name = file.name
				
				// Every branch sets all four icon views, because holders are reused and any view
				// left untouched would still show the previous row's state. Folders are decided
				// first, then audio, image or video by MIME prefix, and last the name suffix.
				if (!file.isFile) {
					ViewUtils.hide(binding.fileThumbnail)
					ViewUtils.show(binding.imgFolder)
					ViewUtils.hide(binding.imgDocuments)
					ViewUtils.hide(binding.imgAudio)
				} else if (mime == null) {
					ViewUtils.hide(binding.fileThumbnail)
					ViewUtils.show(binding.imgFolder)
					ViewUtils.hide(binding.imgDocuments)
					ViewUtils.hide(binding.imgAudio)
				} else if (mime.startsWith("audio")) {
					ViewUtils.hide(binding.fileThumbnail)
					ViewUtils.hide(binding.imgFolder)
					ViewUtils.hide(binding.imgDocuments)
					ViewUtils.show(binding.imgAudio)
				} else if (mime.startsWith("video") || mime.startsWith("image")) {
					ViewUtils.hide(binding.imgFolder)
					ViewUtils.hide(binding.imgAudio)
					ViewUtils.hide(binding.imgDocuments)
					ViewUtils.show(binding.fileThumbnail)
					// Images and videos get a thumbnail loaded from the local path as a file Uri.
					binding.fileThumbnail.loadImage(Uri.fromFile(File(file.path)))
				} else if (name?.endsWith("pdf")!!) {
					ViewUtils.hide(binding.fileThumbnail)
					ViewUtils.hide(binding.imgFolder)
					ViewUtils.hide(binding.imgAudio)
					ViewUtils.show(binding.imgDocuments)
					binding.imgDocuments.setImageResource(R.drawable.ic_pdf)
				} else if (name?.endsWith("zip")!!) {
					ViewUtils.hide(binding.fileThumbnail)
					ViewUtils.hide(binding.imgFolder)
					ViewUtils.hide(binding.imgAudio)
					ViewUtils.show(binding.imgDocuments)
					binding.imgDocuments.setImageResource(R.drawable.ic_zip)
				} else if (name?.endsWith("docx")!!) {
					ViewUtils.hide(binding.fileThumbnail)
					ViewUtils.hide(binding.imgFolder)
					ViewUtils.hide(binding.imgAudio)
					ViewUtils.show(binding.imgDocuments)
					binding.imgDocuments.setImageResource(R.drawable.ic_docx)
				} else if (name?.endsWith("txt")!!) {
					ViewUtils.hide(binding.fileThumbnail)
					ViewUtils.hide(binding.imgFolder)
					ViewUtils.hide(binding.imgAudio)
					ViewUtils.show(binding.imgDocuments)
					binding.imgDocuments.setImageResource(R.drawable.ic_txt)
				} else {
					ViewUtils.hide(binding.fileThumbnail)
					ViewUtils.hide(binding.imgFolder)
					ViewUtils.hide(binding.imgAudio)
					ViewUtils.show(binding.imgDocuments)
					binding.imgDocuments.setImageResource(R.drawable.ic_file)
				}
				
				// Listeners are set on each bind, but the handlers read absoluteAdapterPosition at
				// click time, so a row that has moved acts on its current item.
				itemView.setOnClickListener {
					onItemClick(this@FileViewHolder, this@FileListAdapter2, it)
				}
				itemView.setOnLongClickListener {
					onItemLongClick(this@FileListAdapter2, this@FileViewHolder, it)
				}
			}
		}
		
		//----------------SELECTED THE ITEM--------------------------------------------------------------------------------------------------------------
		fun toggleSelection(position: Int) {
			// Flips isSelected and reports the change to the listener before notifyItemChanged
			// rebinds the row, which shows or hides selectedIcon. A position past the end of the
			// list does nothing.
			if (position < filesList.size) {
				if (filesList[position].isSelected) {
					filesList[position].isSelected = false
					onFileSelectedListener.onFileDeselected(filesList[position])
				} else {
					filesList[position].isSelected = true
					onFileSelectedListener.onFileSelected(filesList[position])
				}
				notifyItemChanged(position)
			}
		}
		
		//------------------OPEN A FILE--------------------------------------------------------------------------------------------------------------------
		fun openFile(files: ArrayList<FileDataClass>, position: Int) {
			// Hands the listener the whole list and the index, not just the single item.
			onFileSelectedListener.onOpenFileAt(files, position)
		}
	}
	//-----------------------------------------------------------------------------------------------------------------------------------------------------
	
	//------------CREATE VIEW HOLDER--------------------------------------------------------------------------------------------------------------
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
		// attachToRoot is false because RecyclerView adds the row view itself.
		val view = LayoutInflater.from(parent.context).inflate(R.layout.item_file, parent, false)
		return FileViewHolder(view)
	}
	
	//------------GET ITEMS COUNT-----------------------------------------------------------------------------------------------------------------
	override fun getItemCount(): Int {
		return filesList.size
	}
	
	//-----------BIND VIEW HOLDER----------------------------------------------------------------------------------------------------------------
	override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
		holder.bindItems()
	}
	
	//------------ON CLICKED----------------------------------------------------------------------------------------------------------------------
	private fun onItemClick(holder: FileViewHolder, adapter: FileListAdapter2, v: View) {
		// absoluteAdapterPosition is RecyclerView.NO_POSITION (-1) while the holder is not bound
		// to an item, so both bounds are checked.
		if (holder.absoluteAdapterPosition < 0 || holder.absoluteAdapterPosition >= adapter.filesList.size) {
			return // Do nothing if the adapter position is out of bounds
		}
		
		// Toggle selection if the item is a file and there is no selection callback or selection mode is active
		if ((adapter.selectionCallback == null || adapter.selectionCallback?.isActionModeOn() == true) && adapter.filesList[holder.absoluteAdapterPosition].isFile) {
			holder.toggleSelection(holder.absoluteAdapterPosition)
			return
		}
		
		// A file reaches this point only when selectionCallback exists and action mode is off.
		if (adapter.filesList[holder.absoluteAdapterPosition].isFile) {
			// Open the file if it is a file
			holder.openFile(adapter.filesList, holder.absoluteAdapterPosition)
		} else {
			// Navigate to the folder if it is a folder and selection is not active
			if (adapter.selectionCallback?.isActionModeOn() == true) {
				return // Do nothing if selection mode is active
			}
			adapter.onFileSelectedListener.onFolderClicked(adapter.filesList[holder.absoluteAdapterPosition])
		}
	}
	
	//--------------ON LONG CLICKED--------------------------------------------------------------------------------------------------------------
	private fun onItemLongClick(adapter: FileListAdapter2, holder: FileViewHolder, v: View?): Boolean {
		// If mode is explicitly 0, do not initiate selection; exit early.
		if (adapter.mode == 0) return false
		
		// If selection mode is already active, do nothing.
		if (adapter.selectionCallback?.isActionModeOn() == true) return false
		
		// Verify that the adapter position is valid and the item is a file.
		if (holder.absoluteAdapterPosition < 0 || holder.absoluteAdapterPosition >= adapter.filesList.size) return false
		// Folders cannot start selection; returning false leaves the press unconsumed.
		if (!adapter.filesList[holder.absoluteAdapterPosition].isFile) return false
		
		// Activate selection mode and toggle the selection of the current item.
		adapter.selectionCallback?.setActionMode(true)
		holder.toggleSelection(holder.absoluteAdapterPosition)
		// Returning true consumes the long press, so the platform does not also deliver a click
		// that would toggle the item straight back.
		return true
	}

	/** Shows the entries of a folder being browsed (folders first), in place of the list, so holders of the list see them. */
	fun updateFiles(files: List<File>) {
		filesList.clear()
		// compareBy orders false before true, so folders come first, then names compared in
		// lowercase; e.g. [b.txt, Docs/, a.txt] becomes Docs, a.txt, b.txt.
		files.sortedWith(compareBy<File>({ it.isFile }, { it.name.lowercase() })).mapTo(filesList) {
			// Files get a formatted size and zero items. Folders get a null size and their direct
			// child count, which is 0 when listFiles returns null. The MIME type is looked up from
			// the lowercased extension.
			FileDataClass(it.path, it.name, if (it.isFile) FileManager.formatSize(it.length(), 1) else null, it.isFile,
				if (it.isFile) 0 else it.listFiles()?.size ?: 0,
				MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.extension.lowercase()), false, it.lastModified())
		}
		// The whole list has been replaced, so every row is rebound.
		notifyDataSetChanged()
	}
}
