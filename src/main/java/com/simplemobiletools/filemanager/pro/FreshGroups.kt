package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.ListItem

// Builds the group list from snapshots of the scanned types and of the current selection.
private suspend fun FilterDuplicateFragment.freshGroups(
    snapshot: List<Pair<Int, List<ArrayList<ListItem>>>>,
    mode: Int,
    selectionSnapshot: java.util.HashMap<String, Boolean>
): ArrayList<DuplicateGroupUi> = buildGroups(snapshot, mode, selectionSnapshot)
