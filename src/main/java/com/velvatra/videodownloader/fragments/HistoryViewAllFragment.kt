/*
 * Shows browsing history with a search box and works in one of two modes chosen by the
 * "fromSearch" argument. In history mode, typing filters the list through a keyword LiveData from
 * HistoryViewModel. In search mode, typing asks SuggestionViewModel for suggestions, and its flow
 * switches the screen between the suggestion list and the history list. Either way, chosen text
 * goes to fragmentListener.openUrlInBrowser and the screen is popped. The history list comes from
 * observing getAllHistory, and clearing it deletes through HistorySQLite on IO and then reloads. A
 * native ad container is filled first from the cached ad and then from a freshly loaded one.
 */
package com.velvatra.videodownloader.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.data.AnalyticsHelper
import com.example.resources.AdConfig
import com.example.resources.R
import com.example.resources.RemoteConfigUtils
import com.example.resources.ThemeUtils
import com.velvatra.videodownloader.HistorySQLite
import com.velvatra.videodownloader.HistoryViewModel
import com.velvatra.videodownloader.ResourceIds
import com.velvatra.videodownloader.VisitedPagesAdapter
import com.velvatra.videodownloader.databinding.HistoryViewAllFragmentBinding
import com.velvatra.videodownloader.datamodel.VisitedPage
import com.velvatra.videodownloader.engine.Engine
import com.velvatra.videodownloader.engine.SearchEngine
import com.velvatra.videodownloader.engine.SearchEngineDialog
import com.velvatra.videodownloader.listeners.MainFragmentInteractionListener
import com.velvatra.videodownloader.search.SuggestionAdapter
import com.velvatra.videodownloader.search.SuggestionViewModel
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.next.gen.sdk.loadNativeAd
import app.docs.hide
import app.docs.show
import resource.Resource
import ads.AdCacheManager
import kotlinx.coroutines.delay

/**
 * Acts as its own CoroutineScope backed by MainScope, which clearHistory uses and onDestroy
 * cancels; the other coroutines run in lifecycleScope.
 */
class HistoryViewAllFragment : Fragment(), CoroutineScope by MainScope(),
    SearchEngineDialog.OnSearchEngineSelected {
    /**
     * Read from the arguments on first access; it is false when there are no arguments or the key
     * is absent.
     */
    internal val fromSearch: Boolean by lazy {
        arguments?.getBoolean("fromSearch") ?: false
    }
    private val _suggestionViewModel: SuggestionViewModel by lazy {
        ViewModelProvider(this)[SuggestionViewModel::class.java]
    }
    /**
     * Inflated on first access and kept for the fragment's lifetime, so every onCreateView call
     * returns this same root view.
     */
    internal val mBinding:HistoryViewAllFragmentBinding by lazy {
        HistoryViewAllFragmentBinding.inflate(layoutInflater)
    }
    /**
     * Scoped to this fragment through ViewModelProvider(this); the adapter also takes its
     * historySQLite.
     */
    private val mHistoryViewModel:HistoryViewModel by lazy {
        ViewModelProvider(this)[HistoryViewModel::class.java]
    }
    var fragmentListener: MainFragmentInteractionListener? = null
    private var visitedPagesAdapter: VisitedPagesAdapter? = null
    var mBannerListener: ShowHideBannerListener? = null
    /**
     * Last list delivered by getAllHistory; the clear-history menu item uses its size to choose
     * between the confirmation dialog and the toast.
     */
    private var visitedPages: List<VisitedPage>? = null
    /**
     * The keyword LiveData currently observed, kept so the next keystroke can remove its observers
     * before observing the new query.
     */
    private var keywordHistory: LiveData<*>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return mBinding.root
    }

    override fun onDestroy() {
        // Cancels jobs started on the MainScope, such as a clearHistory still running.
        cancel()
        super.onDestroy()
    }

    /**
     * Callback from SearchEngineDialog; only the engine icon is updated here.
     */
    override fun onSearchEngineSelected(engine: SearchEngine) {
        mBinding.searchEngine.setImageResource(engine.src)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // refreshAd starts its own coroutine and returns at once, so this launch does not wait for
        // the ad.
        lifecycleScope.launch {
            refreshAd(false, mBinding.nativeAdDownloader2)
        }

        mBinding.imgBack.setOnClickListener {
            activity?.onBackPressed()
        }
        if (fromSearch){
            mBinding.title.text =getString(R.string.search_title)
        }
        lifecycleScope.launch {
            // Engine.engine is read on the IO dispatcher, and the icon is set after returning to
            // the main thread.
            val eng = withContext(Dispatchers.IO){
                Engine.engine
            }
            mBinding.searchEngine.setImageResource(eng.src)
        }

        // On the keyboard's search action it hides the keyboard, opens the typed text and pops the
        // screen, returning true to consume the event; other actions return false so default
        // handling proceeds.
        mBinding.edSearchEngine.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                ThemeUtils.hideKeyboard(activity)
                fragmentListener?.openUrlInBrowser(mBinding.edSearchEngine.text?.toString())
                activity?.onBackPressed()
                true
            } else {
                false
            }
        }
        mBinding.menu.setOnClickListener {
            val popupMenu = PopupMenu(context, mBinding.menu)
            popupMenu.menuInflater.inflate(ResourceIds.menu.menu_clear_history, popupMenu.menu)
            popupMenu.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    ResourceIds.id.item_clear_history -> {
                        // A null list counts as size 0, so it shows the "No History Found" toast.
                        if ((visitedPages?.size ?: 0) > 0) {
                            val mbuilder = AlertDialog.Builder(requireActivity())
                            val mDialog = mbuilder.create()
                            mbuilder.setMessage(ResourceIds.string.clear_history_confirmation)
                            // Confirming passes mDialog to clearHistory, which dismisses it once
                            // the delete has finished.
                            mbuilder.setPositiveButton(R.string.confirm_positive) { _, _ ->

                                clearHistory(mDialog)

                            }
                            mbuilder.setNegativeButton(R.string.confirm_negative) { _, _ ->
                                mDialog.dismiss()
                            }
                            mbuilder.show()
                        } else {
                            Toast.makeText(activity, "No History Found", Toast.LENGTH_SHORT).show()
                        }
                        true
                    }
                    else -> true
                }
            }
            popupMenu.show()
        }
        loadHistory()
        mBinding.edSearchEngine.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // The cancel button is visible only while the box has text.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    mBinding.searchCancel.visibility = View.VISIBLE
                } else {
                    mBinding.searchCancel.visibility = View.GONE
                }
                if (!fromSearch){
                    // isAdded guards the use of viewLifecycleOwner below, because text events can
                    // arrive when no view lifecycle is available.
                    if (isAdded){
                        // Removing the old observers first matters: after typing "ab" and then
                        // "abc", results for "ab" can no longer overwrite the "abc" results in the
                        // adapter.
                        keywordHistory?.removeObservers(viewLifecycleOwner)
                        val keywordPages = mHistoryViewModel.getVisitedPagesByKeyword(s.toString())
                        keywordHistory = keywordPages
                        keywordPages.observe(viewLifecycleOwner){ filteredHistory->
                            visitedPagesAdapter?.notifyHistory(filteredHistory)
                            // Runs after the adapter has its new list, since zeroPage reads that
                            // list to decide whether to show the empty state.
                            zeroPage()
                        }
                    }
                }else{
                    // Results are not handled here; they arrive through getSuggestions, collected
                    // further down.
                    _suggestionViewModel.fetchSuggestions(s.toString())
                }

            }

            override fun afterTextChanged(s: Editable) {}
        })

        mBinding.searchCancel.setOnClickListener {
            // Clearing the text fires onTextChanged with an empty string, which hides this button
            // and refreshes the list or suggestions.
            mBinding.edSearchEngine.setText(null)
        }
        mBinding.searchEngine.setOnClickListener {
            SearchEngineDialog.show(childFragmentManager,false)
        }
        lifecycleScope.launch {
            // Suggestions are shown only for a Success with non-empty data while the box still has
            // text; otherwise the history list comes back. For example, a Success that arrives
            // after the box was cleared falls to the else branch.
            _suggestionViewModel.getSuggestions.collect{
                if (it is Resource.Success && !it.data.isNullOrEmpty() && mBinding.edSearchEngine.text?.isNotEmpty()==true) {
                    mBinding.rvHistoryViewAll.hide()
                    mBinding.historyZrp.hide()
                    mBinding.suggestionsRv.show()
                    mBinding.suggestionsRv.layoutManager = LinearLayoutManager(activity)
                    // A new adapter is built on each emission. With fill, the suggestion is put
                    // into the box with the cursor at its end (runCatching swallows any
                    // setSelection failure), and that text change starts a new suggestion fetch.
                    // Without fill, the suggestion is opened and the screen popped.
                    mBinding.suggestionsRv.adapter = SuggestionAdapter(activity) { suggestion, fill ->
                        if (fill){
                            mBinding.edSearchEngine.setText(suggestion)
                            runCatching {
                                mBinding.edSearchEngine.setSelection(suggestion.length)
                            }
                        }else{
                            fragmentListener?.openUrlInBrowser(suggestion)
                            activity?.onBackPressed()
                        }
                    }.apply { submitList(it.data) }
                }else{
                    mBinding.rvHistoryViewAll.show()
                    mBinding.suggestionsRv.hide()
                    zeroPage()
                }
            }
        }
    }

    /**
     * Deletes all history on the IO dispatcher, then dismisses the dialog and reloads on Main. It
     * runs in the fragment's MainScope, so onDestroy cancels it.
     */
    private fun clearHistory(mDialog: AlertDialog) {
        launch {
            withContext(Dispatchers.IO) {
                val historySQLite = HistorySQLite(activity)
                historySQLite.clearHistory()
                withContext(Dispatchers.Main) {
                    mDialog.dismiss()
                    loadHistory()
                }
            }
        }
    }

    /**
     * Returns early when the fragment is not added, since observing needs viewLifecycleOwner. Each
     * call registers a further observer on the result of getAllHistory.
     */
    fun loadHistory() {
        if (!isAdded) return
        mHistoryViewModel.getAllHistory().observe(viewLifecycleOwner) { pages -> // Observe LiveData
            visitedPages = pages

            // The fragment can be detached between the emission and this callback, so the check is
            // repeated before touching views.
            if (!isAdded) return@observe
            if (visitedPages?.size!! > 0) {
                mBinding.historyZrp.hide()
                mBinding.rvHistoryViewAll.show()
                // The adapter is built only once, and only when the host is an AppCompatActivity.
                // Later emissions clear the recycled view pool and pass the new list to
                // updateList.
                if (visitedPagesAdapter == null) {
                    if (activity != null && activity is AppCompatActivity) {
                        visitedPagesAdapter = VisitedPagesAdapter(
                            visitedPages,
                            (activity as AppCompatActivity),
                            mHistoryViewModel.historySQLite,
                            false,
                            object :MainFragmentInteractionListener{
                                override fun onDownloadButtonClicked() {
                                    fragmentListener?.onDownloadButtonClicked()
                                }

                                override fun onHiderButtonClicked() {
                                    fragmentListener?.onHiderButtonClicked()
                                }

                                override fun bookmarksClicked() {
                                    fragmentListener?.bookmarksClicked()
                                }

                                override fun tabClicked() {
                                    fragmentListener?.tabClicked()
                                }

                                override fun optionsClicked() {
                                    fragmentListener?.optionsClicked()
                                }

                                override fun openUrlInBrowser(urlOrText: String?) {
                                    fragmentListener?.openUrlInBrowser(urlOrText)
                                    if (fromSearch){
                                        activity?.onBackPressed()
                                    }
                                }

                                override fun onRecentViewAllClicked() {
                                    fragmentListener?.onRecentViewAllClicked()
                                }

                                override fun onHistoryViewAllClicked() {
                                    fragmentListener?.onHistoryViewAllClicked()
                                }

                                override fun showStatusSaverBottomSheet() {
                                    fragmentListener?.showStatusSaverBottomSheet()
                                }

                                override fun openHowToUseScreen() {
                                    fragmentListener?.openHowToUseScreen()
                                }
                            }
                        )
                        mBinding.rvHistoryViewAll.adapter = visitedPagesAdapter
                        mBinding.rvHistoryViewAll.layoutManager = LinearLayoutManager(activity)
                    }
                } else {
                    mBinding.rvHistoryViewAll.recycledViewPool?.clear()
                    visitedPagesAdapter?.updateList(visitedPages)
                }
                // The flag and delete listener are set again on each non-empty emission. A delete
                // logs an analytics event and calls loadHistory again.
                visitedPagesAdapter?.setABTestingFlag(true)
                visitedPagesAdapter?.setDeleteListener(object :
                    VisitedPagesAdapter.OnDeleteHistoryListener {
                    override fun onDelete() {
                        AnalyticsHelper.logItemEvent(
                            activity,
                            "NEW_HOME_PAGE_CLICK",
                            "DELETE_HISTORY",
                            false
                        )
                        loadHistory()
                    }
                })
            } else {
                // For an empty list the adapter, if one exists, is emptied too, the banner is
                // hidden, and the empty state replaces the list.
                visitedPagesAdapter?.updateList(visitedPages)
                mBannerListener?.hideBanner()
                mBinding.historyZrp.show()
                mBinding.rvHistoryViewAll.hide()
            }
        }
    }
    /**
     * Uses the adapter's current list rather than visitedPages, so keyword filtering changes the
     * outcome; with no adapter the empty state is shown.
     */
    internal fun zeroPage() {
        val visitedPages = visitedPagesAdapter?.getVisitedPages()
        if (visitedPages == null || visitedPages.isEmpty()) {
            mBinding.historyZrp.visibility = View.VISIBLE
        } else {
            mBinding.historyZrp.visibility = View.GONE
        }
    }

    /**
     * Returns at once when there is no activity. Otherwise it waits 500 ms, asks remote config on
     * IO whether the ad is enabled, and stops if not. runCatching swallows any exception thrown in
     * that body.
     */
    fun refreshAd(showVideo: Boolean, adContainer: FrameLayout) {
        val act = activity ?: return
        lifecycleScope.launch {
            delay(500)
            runCatching {
                val isRemoteEnabled = withContext(Dispatchers.IO) {
                    RemoteConfigUtils.isEntryInstEnabled(context = act)
                }
                if (!isRemoteEnabled) return@launch
                // Inflation and both display paths are skipped when the activity is finishing or
                // destroyed.
                if (!act.isFinishing && !act.isDestroyed) {
                    val adView = layoutInflater.inflate(
                        R.layout.native_ad_view,
                        adContainer,
                        false
                    ) as NativeAdView
                    // Try showing cached ad first
                    AdCacheManager.instance.nativeAd?.let { cachedAd ->
                        adContainer.post {
                            // The posted block may run after the view is gone, so it does nothing
                            // once the container is detached.
                            if (!adContainer.isAttachedToWindow) return@post
                            try {
                                RemoteConfigUtils.populateNativeAdView(cachedAd, adView)
                                // Both branches end with the container holding only this ad view.
                                if (adContainer.childCount==0){
                                    adContainer.addView(adView)
                                }else{
                                    adContainer.removeAllViews()
                                    adContainer.addView(adView)
                                }
                                adContainer.visibility = View.VISIBLE
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // A freshly loaded ad replaces the cached entry in AdCacheManager. It is shown
                    // 200 ms later in the same adView, replacing whatever the container holds,
                    // after the same attachment and activity checks.
                    loadNativeAd(
                        AdConfig.getNativeInSessionAdId(),
                        onNativeAdLoaded = { freshAd ->
                            AdCacheManager.instance.store(freshAd)
                            adContainer.postDelayed({
                                if (!adContainer.isAttachedToWindow) return@postDelayed

                                if (!act.isFinishing && !act.isDestroyed) {
                                    try {
                                        RemoteConfigUtils.populateNativeAdView(freshAd, adView)
                                        adContainer.removeAllViews()
                                        adContainer.addView(adView)
                                        adContainer.visibility = View.VISIBLE
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }, 200)
                        },
                        onAdFailedToLoad = {
                            // Load errors are ignored
                        })
                }
            }
        }
    }
}
