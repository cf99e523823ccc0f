/*
 * Runs a notes screen that shows a grid or list of notes under a horizontal row of category
 * buttons, with a favourites filter, sorting, and a multi-select mode for moving or deleting
 * notes. Most paths end in refreshNotesList, which queries the database on the IO dispatcher,
 * merges the saved category order with live per-category counts, adds the "All", favourites and
 * edit entries, sorts the notes by the stored preference and passes everything to
 * refreshNotesListUi on the main thread. State shared across these paths is isFavourite (which
 * query runs), SharedData.lastItem (the current category), multiselectOpen and the listItems
 * selection. The note editor and the category editor return through result launchers that trigger
 * a refresh, and onResume reloads the last category before refreshing.
 */
package notesapp

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zenrera.notelib.R
import com.example.resources.PremiumBridgeActivity
import com.zenrera.textrecognizer.theme.showConnectionBottomSheet
import databinding.FragmentPlaceholderBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotesScreenActivity : BaseParentActivityNotes(), ListenerNotes {
    /**
     * Chooses between the favourites query and the plain category query in refreshNotesList; it
     * also decides which category button setUpAdapter scrolls to.
     */
    private var isFavourite = false
    /**
     * True while multi-select mode is active; it changes the toolbar, the back button and whether
     * showSelectedCount writes the title.
     */
    var multiselectOpen = false
    var notesAdapter: NotesScreenAdapter? = null
    /**
     * The notes selected in multi-select mode, filled through the adapter callbacks and emptied by
     * closeMultiSelectMode.
     */
    var listItems = ArrayList<NotesDatabase>()

    /**
     * Inflated on first access, so onCreate must reach setContentView before any view in the
     * binding is used.
     */
    val _binding by lazy {
        FragmentPlaceholderBinding.inflate(layoutInflater)
    }

    /**
     * Because this is a Kotlin object, lastItem lives for the whole process and is shared by every
     * instance of this activity, not just the current one.
     */
    object SharedData {
        var lastItem: String? = null
    }

    /**
     * The category editor can rename, reorder or lock categories, so only the top row is rebuilt
     * when it returns; the note list is left as it is.
     */
    private val noteCategoryResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        refreshNotesList(onlyUpDateTop = true)
    }


    /**
     * Runs when the note editor closes and is skipped if the activity is already finishing or
     * destroyed.
     */
    val writeNoteResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if ( !isFinishing && !isDestroyed  ){
            try {
                // A blank value or "All" counts as no category, which sends the result down the
                // else branch.
                val newCategory = result.data?.getStringExtra("saved_category")
                    ?.takeIf { it.isNotBlank() && it != "All" }

                if (newCategory != null) {
                    // Leaves favourites mode and makes the saved category current, so both the
                    // refresh and later onResume calls open that category.
                    isFavourite = false
                    setLastItem(newCategory)

                    lifecycleScope.launch(Dispatchers.IO) {
                        saveCategoryFromResult(this@NotesScreenActivity,newCategory)
                    }
                    refreshNotesList(newCategory, true)

                } else {

                    // With no usable category the current category is reloaded; a null last item
                    // means the whole list.
                    refreshNotesList(getLastItem())
                }

            }
            catch (e:Throwable){
                // failures while handling the result are ignored
            }
        }

    }

    /**
     * Switches the toolbar into multi-select mode: a smaller title that shows the selection count,
     * and while multiselectOpen is set the options button selects every shown note and the delete
     * bar appears.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun activeToolbarAsMultiSelect() {
        _binding.toolbarTitle.textSize = 14f
        showSelectedCount()

        if (multiselectOpen) {
            // Invisible rather than gone, so the search button keeps its space and the toolbar
            // layout does not shift.
            _binding.searchNotes.isInvisible = true
            _binding.notePro.isGone = true
            _binding.optionsButton.apply {
                setImageResource(R.drawable.ic_multi_select)
                setOnClickListener {
                    lifecycleScope.launch {
                        selectAllShownNotes()
                    }
                }
            }
            _binding.deleteBottomSheet.doVisible()
        }

        _binding.toolbarTitle.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // A tap is treated as a tap on the left drawable when its screen x lies between
                // the view's left edge and that edge plus the drawable's width; rawX and
                // getLocationOnScreen both use screen coordinates, so they can be compared
                // directly.
                val drawableLeft =
                    _binding.toolbarTitle.compoundDrawables[0] // 0 index: left, 2 index: right, 1 index: top, 3 index: bottom

                drawableLeft?.let {
                    val location = IntArray(2)
                    _binding.toolbarTitle.getLocationOnScreen(location)
                    val touchX = event.rawX.toInt()

                    // Check if the touch is within the compound drawable area
                    if (touchX <=
                        location[0] + drawableLeft.bounds.width()
                    ) {
                        closeMultiSelectMode()
                        // Returning true consumes the touch; the false at the end lets any other
                        // tap on the title go through normal handling.
                        return@setOnTouchListener true
                    }
                }
            }
            false
        }
    }

    /**
     * Returns the launched Job, so several calls can overlap and the last one to reach the main
     * thread decides what is shown. title null means all notes; onlyUpDateTop skips building the
     * note list and reading the span count.
     */
    private fun refreshNotesList(title: String? = null, categoryNotify:Boolean = true, onlyUpDateTop: Boolean = false) = lifecycleScope.launch (Dispatchers.IO){
        try {
            val databaseForNote = DatabaseforNotes.getInstance(this@NotesScreenActivity)
            val notesDatabaseDao = databaseForNote?.notesDatabaseDao()

            val notes = if (isFavourite) {
                notesDatabaseDao?.getNotesByCategoryOrAllFav(title)
            } else {
                notesDatabaseDao?.getNotesByCategoryOrAll(title)
            } ?: emptyList()

            // Category counts always come from every note, whatever filter or favourites mode is
            // in use for the displayed list.
            val allNotesBackground = notesDatabaseDao?.getNotesByCategoryOrAll(null) ?: emptyList()
            // Groups by category and counts only notes with non-empty content. Three "Work" notes,
            // one with an empty body, give TopButton("Work", 2).
            val groupedByCategory = allNotesBackground.groupBy { it.category }
            val dbItems = groupedByCategory.map { (category, notesList) ->
                TopButton(category, notesList.count { it.mContent.isNotEmpty() })
            }.toMutableList()

            // Marker names and blank names are removed and duplicates collapsed, because the
            // marker entries are added again below at fixed positions.
            val savedItems = getSharedListFromPreferences(this@NotesScreenActivity).toMutableList()
                .filterNot {
                    it.name.isBlank() ||
                            it.name == "@34fav#" ||
                            it.name == "@34edit#4"
                }
                .distinctBy { it.name }.toMutableList()

            // Merge rule: saved order wins. A database category already saved only updates its
            // noteCount, and new database categories are appended at the end.
            val result = dbItems.fold(savedItems.toMutableList()) { acc, dbItem ->
                val index = acc.indexOfFirst { it.name == dbItem.name }
                if (index == -1) {
                    acc.add(dbItem)
                } else {
                    acc[index].noteCount = dbItem.noteCount
                }
                acc
            }

            // Only in the unfiltered view (title null) are notes from locked categories flagged
            // locked, so those notes can be treated differently in the mixed list.
            result.forEach { item->
                if (item.lock && title == null) {
                    notes.forEach { note ->
                        if(item.name == note.category){
                            note.locked = true
                        }
                    }
                }
            }


            // Notes with both an empty title and an empty body are never shown; the placeholder
            // note inserted for "All" below is one of them.
            val filterNotes = notes.filter { it.mContent.isNotEmpty() || it.mTitle.isNotEmpty() }


            // On a fresh database the "All" button is put first and a placeholder note with
            // category "All" is stored, so the check finds it on later runs. If the DAO is null
            // the check gives null, which falls through to the else branch.
            if(notesDatabaseDao?.isCategoryExists("All")?.not() == true) {
                result.add(0,TopButton("All",0))
                notesDatabaseDao.insertNote(NotesDatabase(category = "All"))
            } else if (result.none { it.name =="All" }){
                result.add(0,TopButton("All",0))
            }

            // The favourites button goes right after the first entry; coerceAtMost keeps the index
            // valid. Example: a fresh database holding only two "Work" notes gives [All, Work],
            // then [All, fav, Work] here, and finally [All, fav, Work, edit].
            result.add(1.coerceAtMost(result.size),TopButton("@34fav#",-1))

            result.add(TopButton("@34edit#4",0))

            // Drops entries with empty names, including a database group whose category is empty.
            val resultList = result.filter { it.name.isNotEmpty() }.toMutableList()

            // Null here, and a null span count below, are the values passed on when only the
            // category row is being updated.
            val listForAdapter =  if(onlyUpDateTop) null else filterNotes.toMutableList()

            listForAdapter?.apply {
                // The same preference key and default "naz" are used by showSortingDialog, so the
                // order chosen there is kept on every refresh.
                val sortingBy = DatabaseHelper.getStringSharedPreference(this@NotesScreenActivity,"last_sorting", "naz")
                sortBy(sortingBy,this)
            }

            val spanCount = if(onlyUpDateTop) null else DatabaseHelper.getLongSharedPreference(this@NotesScreenActivity,
                "notes_view", 2L).toInt()

            withContext(Dispatchers.Main){
                refreshNotesListUi(this@NotesScreenActivity, filterNotes,listForAdapter,spanCount,categoryNotify,resultList)
            }
        }
        catch (e:Throwable){
            // failures while loading the list are ignored
        }

    }

    /**
     * Offers only real categories as move targets by leaving out "All", favourites and the edit
     * entry.
     */
    private fun showSingleSelectionDialog(currentList: List<TopButton>) {
        val filteredList = currentList.filter { item ->
            item.name != "All" && item.name != "@34edit#4" && item.name != "@34fav#"
        }

        val items = filteredList.map { it.name }.toTypedArray()
        // Starting at -1 means no row is preselected, so pressing Move without a choice shows a
        // toast instead of moving anything.
        var selectedItem = -1
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.select_category))
        builder.setSingleChoiceItems(items, selectedItem) { _, which ->
            selectedItem = which
        }
        builder.setPositiveButton(getString(R.string.move)) { _, _ ->
            if (selectedItem != -1) {
                val selectedCategory = items[selectedItem]
                lifecycleScope.launch(Dispatchers.IO) {
                    setCategoryFromDialog(this@NotesScreenActivity,selectedCategory)
                }
            }else{
                Toast.makeText(this, getString(R.string.no_category_selected), Toast.LENGTH_SHORT).show()
            }
        }
        builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
            dialog.dismiss()
        }
        // The buttons are tinted only after show(), because an AlertDialog creates its buttons
        // when it is shown and getButton returns null before that.
        val dialog = builder.create()
        dialog.show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(ContextCompat.getColor(this, R.color.dialog_button_color))
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(ContextCompat.getColor(this, R.color.dialog_button_color))
    }

    private fun showSortingDialog() {
        // Sort codes and their labels are parallel arrays: index i in one matches index i in the
        // other, and a code is what gets stored and passed to sortBy.
        val sortingOptions = arrayOf(
            "mtnf",
            "mtof",
            "ctnf",
            "ctof",
            "naz",
            "nza"
        )
        val sortingOptionsUI = arrayOf(
            getString(R.string.sort_modified_newest),
            getString(R.string.sort_modified_oldest),
            getString(R.string.sort_created_newest),
            getString(R.string.sort_created_oldest),
            getString(R.string.sort_name_a_z),
            getString(R.string.sort_name_z_a)
        )
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.sort_by))
        var selectedItem = 0

        // Runs on the main thread of the lifecycle scope, so the stored sort code is read before
        // the dialog is built and the current choice is preselected.
        lifecycleScope.launch {
            val sortingBy = DatabaseHelper.getStringSharedPreference(this@NotesScreenActivity,"last_sorting", "naz")

            if (sortingBy != null) {
                selectedItem = sortingOptions.indexOf(sortingBy)
            }
            builder.setSingleChoiceItems(sortingOptionsUI, selectedItem) { _, which ->
                selectedItem = which
            }
            builder.setPositiveButton(getString(R.string.apply)) { _, _ ->
                if (selectedItem != -1) {
                    val selectedSort = sortingOptions[selectedItem]
                    // A copy of the adapter's current list is sorted, not a new database query, so
                    // the notes already on screen keep their filter.
                    val current = notesAdapter?.currentList?.toMutableList() ?: mutableListOf()

                    lifecycleScope.launch(Dispatchers.IO) {
                        sortNotesFromDialog(this@NotesScreenActivity,selectedSort,current)
                    }
                }
            }
            builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            val dialog = builder.create()
            dialog.show()
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(ContextCompat.getColor(this@NotesScreenActivity, R.color.dialog_button_color))
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(ContextCompat.getColor(this@NotesScreenActivity, R.color.dialog_button_color))
        }
    }

    /**
     * Undoes activeToolbarAsMultiSelect: it restores the popup menu on the options button, the
     * search and upgrade buttons, the normal title and icon, and a title-drawable tap that acts as
     * back.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun hideToolbarAsMultiSelect() {
        _binding.optionsButton.apply {
            setOnClickListener { buttonView ->
                setupPopUpWindow(buttonView)
            }
        }
        _binding.deleteBottomSheet.doGone()
        _binding.toolbarTitle.textSize = 24f
        _binding.searchNotes.doVisible()

        if (!AdsHasMap.isPremium()) {
            _binding.notePro.isVisible = true
        }
        _binding.toolbarTitle.text = getString(R.string.notes_title)
        _binding.optionsButton.setImageResource(R.drawable.ic_menu)

        _binding.toolbarTitle.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                val drawableLeft =
                    _binding.toolbarTitle.compoundDrawables[0] // 0 index: left, 2 index: right, 1 index: top, 3 index: bottom

                drawableLeft?.let {
                    val location = IntArray(2)
                    _binding.toolbarTitle.getLocationOnScreen(location)
                    val touchX = event.rawX.toInt()

                    // Check if the touch is within the compound drawable area
                    if (touchX <=
                        location[0] + drawableLeft.bounds.width()
                    ) {
                        // multiselectOpen is already false here, so onBackPressed takes the path
                        // that leaves the screen.
                        onBackPressed()
                        return@setOnTouchListener true
                    }
                }
            }
            false
        }
    }

    /**
     * Sorts the list in place. A null option, an unknown code or a list of fewer than two notes
     * leaves it unchanged; "ctnf" and "mtnf" put the newest first.
     */
    fun sortBy(selectedOption: String?, listItems: MutableList<NotesDatabase>) {

        if (selectedOption != null) {
            if (listItems.size > 1) {
                when (selectedOption) {
                    "naz" -> listItems.sortWith(nameComparatorAscending())
                    "nza" -> listItems.sortWith(nameComparatorDescending())
                    "ctnf" -> listItems.sortWith(createdComparatorDescending())
                    "ctof" -> listItems.sortWith(createdComparatorAscending())
                    "mtnf" -> listItems.sortWith(modifiedComparatorDescending())
                    "mtof" -> listItems.sortWith(modifiedComparatorAscending())
                }
            }
        }
    }

    override fun multiSelectAdd(item: NotesDatabase) {
        listItems.add(item)
        showSelectedCount()
    }

    override fun multiSelectRemove(item: NotesDatabase) {
        // Removes the first note equal to the given one, and the count in the title is refreshed.
        listItems.remove(item)
        showSelectedCount()
    }

    override fun openNote(item: NotesDatabase) {
        lifecycleScope.launch {
            openNoteItem(item,this@NotesScreenActivity)
        }
    }



    /**
     * In multi-select mode, back only leaves that mode; otherwise an interstitial is offered
     * before the screen closes.
     */
    override fun onBackPressed() {
        if (multiselectOpen) {
            closeMultiSelectMode()
        } else {
            NoteInterstitialAd.showInterstitialAd(this)
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView
        super.onCreate(savedInstanceState)
        setContentView(_binding.root)
        whiteBar()

        // The interstitial is loaded only when the shared instance holds none, and the callback
        // stores the loaded ad there for later back presses.
        if (NoteInterstitialAd.getInstance().interstitialAd == null) {
            loadInterstitialAd(AdsHasMap.get(AdType.Interstitial) ?: "") {
                NoteInterstitialAd.getInstance().interstitialAd = it
            }
        }

        loadBannerAd(1)

        _binding.apply {

            addNote.setOnClickListener {
                try {
                    val intent = Intent(this@NotesScreenActivity, WriteNoteActivity::class.java)
                    // Tells the editor whether the screen is in favourites mode; the result comes
                    // back to writeNoteResultLauncher.
                    intent.putExtra("is_from_fav", isFavourite)
                    writeNoteResultLauncher.launch(intent)
                } catch (e: Throwable) {
                    // failures while opening the editor are ignored
                }
            }

            if (!AdsHasMap.isPremium()) {
                notePro.isVisible = true
            }
            notePro.setOnClickListener {
                if (!AdsHasMap.isPremium()) {
                    if (!isDeviceOnline(this@NotesScreenActivity)) {
                        showConnectionBottomSheet(this@NotesScreenActivity)
                        return@setOnClickListener
                    }
                    // If the configured app id matches neither of the first two entries of
                    // listOfAppId, the premium screen is opened by class name, and only when
                    // fromVideoDownloader() is true; otherwise PremiumBridgeActivity is started
                    // directly.
                    if (listOfAppId.first() != AdsHasMap.get(AdType.AppId)
                        && listOfAppId[1] != AdsHasMap.get(AdType.AppId)
                    ) {
                        if (fromVideoDownloader()) {
                            startActivity(Intent(this@NotesScreenActivity, Class.forName("com.theme.PremiumBridgeActivity")))
                        }
                    } else {
                        startActivity(Intent(this@NotesScreenActivity, PremiumBridgeActivity::class.java))
                    }
                }
            }

            floatingButton.setOnClickListener {
                // Forwards to addNote so both buttons use the same launcher and extras.
                _binding.addNote.performClick()
            }

            searchNotes.setOnClickListener {
                startActivity(Intent(this@NotesScreenActivity, SearchNotesActivity::class.java))
            }

            optionsButton.setOnClickListener { buttonView ->
                setupPopUpWindow(buttonView)
            }

            moveNotes.setOnClickListener {
                if (listItems.isEmpty()) {
                    Toast.makeText(this@NotesScreenActivity, getString(R.string.no_note_selected), Toast.LENGTH_SHORT).show()
                } else {

                    // The move targets come from the category row's adapter; if that adapter is
                    // not a TopCategoryAdapter yet, the click does nothing.
                    val adapter = _binding.categoryRv.adapter as? TopCategoryAdapter ?: return@setOnClickListener

                    val currentList = adapter.currentList

                    showSingleSelectionDialog(currentList)

                }
            }

            deleteNotes.setOnClickListener {

                if (listItems.isEmpty()) {
                    Toast.makeText(this@NotesScreenActivity, getString(R.string.no_note_selected), Toast.LENGTH_SHORT).show()
                } else {
                    AlertDialogDeleteNote(this@NotesScreenActivity) {

                        // A confirmed delete runs on the IO dispatcher, and declining also leaves
                        // multi-select mode.
                        if(it){
                            lifecycleScope.launch(Dispatchers.IO) {
                                deleteSelectedNotes(this@NotesScreenActivity)
                            }
                        } else {
                            closeMultiSelectMode()
                        }
                    }

                }
            }

            noteAction.setOnClickListener {
                lifecycleScope.launch {
                    onNoteActionClicked(this@NotesScreenActivity)
                }
            }
        }


        // First load with no category, which shows all notes.
        refreshNotesList()

    }

    /**
     * Builds the category row; every call replaces the adapter with a new one built from the
     * current isFavourite.
     */
    fun setUpAdapter(listOfTitles: MutableList<TopButton>) {
        _binding.categoryRv.adapter = TopCategoryAdapter(this,isFavourite
        ) { item ->

            if(item.name == "@34edit#4"){

                // Goes through noteCategoryResultLauncher, so only the category row is rebuilt
                // when the editor closes.
                noteCategoryResultLauncher.launch(Intent(this, NoteCategoryEdit::class.java))
            } else  if(item.lock) {
                // A locked category hides the notes and shows the lock screen instead; while that
                // screen is visible onResume skips its refresh.
                _binding.notesRv.visibility = View.GONE
                _binding.lockScreen.visibility = View.VISIBLE
                _binding.floatingButton.animation = null

                _binding.zrp.visibility = View.GONE

            } else {
                // Both "All" and favourites refresh with a null title; in favourites mode that
                // null goes to the favourites query, giving every favourite note.
                isFavourite = item.name == "@34fav#"

                if(item.name == "All" || isFavourite) {
                    refreshNotesList()
                } else {
                    refreshNotesList(item.name, false)
                }
            }
        }.apply {

            // Precedence makes this favourites when isFavourite is set, otherwise the last item,
            // falling back to "All".
            val lastFoundItem = if (isFavourite ) "@34fav#" else getLastItem() ?: "All"

            submitList(listOfTitles)

            val index = listOfTitles.indexOfFirst { it.name == lastFoundItem }

            if(index >= 0){
                // The scroll is posted so it runs after the new list is laid out, and it is
                // checked again in case the activity closed in the meantime.
                _binding.categoryRv.post {
                    try {
                        if (!isFinishing && !isDestroyed && _binding.categoryRv.adapter != null) {
                            _binding.categoryRv.scrollToPosition(index)
                        }
                    } catch (_: Throwable) { }
                }
            }
        }
    }

    /**
     * Reads the process-wide value in SharedData, so every instance of this screen sees the same
     * current category.
     */
    fun getLastItem(): String? {
        return SharedData.lastItem
    }

    fun setLastItem(value: String?){
        SharedData.lastItem = value
    }

    /**
     * Shows the options menu with sort, select-notes and view toggle while a dim overlay covers
     * the screen; the dismiss listener hides the overlay whichever item closes the menu.
     */
    private fun setupPopUpWindow(buttonView: View) {
        _binding.dimBackground.visibility = View.VISIBLE

        val inflater = layoutInflater
        // Passing true as the last argument makes the popup focusable, so a tap outside or back
        // dismisses it.
        val popupView = inflater.inflate(R.layout.popup_notes_menu, null)
        val popupWindow = PopupWindow(
            popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
        )

        popupWindow.showAsDropDown(buttonView, 50, 0)

        val popupWindowView = popupView.findViewById<TextView>(R.id.popup_view_toggle)
        val popupWindowSelectNotes = popupView.findViewById<TextView>(R.id.popup_select_notes)
        val popupWindowSorting = popupView.findViewById<TextView>(R.id.popup_sorting)

        popupWindowSorting.setOnClickListener {
            showSortingDialog()
            popupWindow.dismiss()
        }

        popupWindowSelectNotes.setOnClickListener {
            multiselectOpen = true
            notesAdapter?.enableMultiSelectMode()
            activeToolbarAsMultiSelect()
            popupWindow.dismiss()
        }

        // Requires notesRv to use a StaggeredGridLayoutManager, or the cast throws; its span count
        // decides which view the toggle offers.
        val layoutManager = _binding.notesRv.layoutManager as StaggeredGridLayoutManager
        val spanCount = layoutManager.spanCount

        if (spanCount == 1) {
            popupWindowView.apply {
                text = getString(R.string.grid_view)
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_grid_view, 0, 0, 0)
            }
        } else {
            popupWindowView.text = getString(R.string.list_view)
            popupWindowView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_list_view, 0, 0, 0)
        }

        popupWindowView.setOnClickListener {
            // Span 1 is the list view and switching goes to two columns; any other span switches
            // to a single column.
            if (spanCount == 1) {
                toggleView(2)
            } else {
                toggleView(1)
            }
            popupWindow.dismiss()
        }

        popupWindow.setOnDismissListener {
            _binding.dimBackground.visibility = View.GONE
        }
    }

    /**
     * The new layout manager takes effect at once on the main thread, and the span count is saved
     * under "notes_view", which refreshNotesList reads later with 2 as its default.
     */
    private fun toggleView(spanCount: Int) {
        _binding.notesRv.layoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                DatabaseHelper.setLongSharedPreference(this@NotesScreenActivity, "notes_view", spanCount.toLong())
            }catch (e:Throwable){
                // failures while saving the view mode are ignored
            }
        }
    }

    override fun onResume() {
        super.onResume()

        lifecycleScope.launch {
            // Returning early keeps a visible lock screen from being replaced by a refreshed note
            // list.
            if (_binding.lockScreen.isVisible) return@launch
            val newItem = withContext(Dispatchers.IO) {
                loadLastItem(this@NotesScreenActivity)
            }
            setLastItem(newItem)
            // Category notifications are requested only when there is no stored category, which is
            // the all-notes case.
            refreshNotesList(getLastItem(), getLastItem() == null)
        }
    }

    fun closeMultiSelectMode() {
        // The flag and the selection are cleared first, so the refresh and showSelectedCount see the
        // normal state.
        multiselectOpen = false
        listItems.clear()
        refreshNotesList(getLastItem(), getLastItem() == null)
        // Runs after the refresh is launched; the refresh completes later on the main thread, so
        // the toolbar is restored first.
        hideToolbarAsMultiSelect()
    }

    /**
     * Starts the floating animation on the add button; the locked-category branch in setUpAdapter
     * clears it again.
     */
    fun floatingAnimation() {
        val anim = AnimationUtils.loadAnimation(this,R.anim.floating)
        _binding.floatingButton.startAnimation(anim)
    }
    /**
     * Declared as a member extension, so it can only be called inside this activity. Each drawable
     * is wrapped before tinting so that DrawableCompat can apply the tint, and the wrapped copy is
     * set back on the view.
     */
    fun ImageView.setBackgroundAndIconTint(@ColorRes backgroundColorRes: Int, @ColorRes iconColorRes: Int) {
        background?.let { drawable ->
            val wrappedBackground = DrawableCompat.wrap(drawable)
            DrawableCompat.setTint(
                wrappedBackground,
                ContextCompat.getColor(context, backgroundColorRes)
            )
            background = wrappedBackground
        }
        drawable?.let { drawable ->
            val wrappedIcon = DrawableCompat.wrap(drawable)
            DrawableCompat.setTint(
                wrappedIcon,
                ContextCompat.getColor(context, iconColorRes)
            )
            setImageDrawable(wrappedIcon)
        }
    }

    /**
     * Launched on the main dispatcher, so it is safe to call from any thread; outside multi-select
     * mode it leaves the title untouched.
     */
    fun showSelectedCount() = lifecycleScope.launch(Dispatchers.Main) {
        if(multiselectOpen){
            _binding.toolbarTitle.text = "${listItems.size} ${getString(R.string.selected)}"
        }

    }


}
