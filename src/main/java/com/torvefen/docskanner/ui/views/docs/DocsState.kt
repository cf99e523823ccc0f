package com.torvefen.docskanner.ui.views.docs

/** What a docs list shows: still loading, nothing, or the loaded documents. */
sealed class DocsState {
    object LoadingState : DocsState()
    object EmptyState : DocsState()
    data class LoadedState(val model: List<DocModel>) : DocsState()
}
