package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.t_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import extensions.MimeTypeResolver

// Hashes every candidate, then groups them by similarity. Progress is published onto the fragment's
// similar* counters; an inactive scope ends the pass with an empty result.
private suspend fun CoroutineScope.similarGroups(
    candidates: List<t_2>,
    fragment: FilterDuplicateFragment
): ArrayList<ArrayList<t_2>> {
    for (file in candidates) {
        // Checked before each file, so cancellation stops hashing early and drops partial work
        // rather than grouping it.
        if (!isActive) return arrayListOf()
        fragment.similarCurrentPath = MimeTypeResolver.parentPath(file.R())
        SimilarPhotoFinder.hash(file)
        fragment.similarHashed++
    }
    // The snapshot is taken only after every candidate is hashed.
    return SimilarPhotoFinder.groups(candidates, SimilarPhotoFinder.snapshot())
}
