/*
 * Shows a bottom sheet that fetches the media found at a URL and lets the user pick items and
 * qualities to download. The sheet can start as a bare loader from showLoader; show then either
 * fills that loader with arguments and calls loadData directly, or creates a new sheet with init
 * set so onCreateView starts loadData. loadData collects the view model's results in one of three
 * ways: an empty result falls back or shows an error, a single item opens a direct image or video
 * parser, and several items fill separate video and photo lists. The download button goes through
 * showAdCallbackForPremium to clickOnDownloadButton, which asks the video adapter and then the
 * photo adapter to download.
 */
package com.velvatra.videodownloader

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.example.resources.showAdCallbackForPremium
import com.velvatra.videodownloader.BottomSheetUtility.Companion.imageParserBottomSheet
import com.velvatra.videodownloader.BottomSheetUtility.Companion.showMessageBottomSheet
import com.velvatra.videodownloader.BottomSheetUtility.Companion.showParseDirectVideo
import com.velvatra.videodownloader.databinding.TwitterBtmsheetBinding
import com.velvatra.videodownloader.fragments.ScriptModel
import com.velvatra.videodownloader.utils.Utils.nativeAdBtmSheet
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.docs.hide
import app.docs.show
import app.docs.hide as gone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import toast.ToastFactory

class DownloadBottomSheet : BottomSheetDialogFragment() {
    /**
     * Falls back to an empty string when no arguments bundle is set, as with a sheet created by
     * showLoader.
     */
    val url by lazy { arguments?.getString("url") ?: "" }
    /**
     * False for loader sheets, which have no arguments, so onCreateView does not fetch for them.
     */
    private val shouldInit by lazy { arguments?.getBoolean("init") ?: false }
    private val fromPaste by lazy { arguments?.getBoolean("from_paste") ?: false }
    private val fromJson by lazy { arguments?.getBoolean("from_json") ?: false }
    private val viewModel by lazy {
        ViewModelProvider(this)[DownloadApiViewModel::class.java]
    }

    /**
     * Inflated lazily and shared by onCreateView and loadData, so both work on the same views.
     */
    private val binding by lazy {
        TwitterBtmsheetBinding.inflate(layoutInflater)
    }





    /**
     * Null when the hosting activity does not implement OpenInWebLister, and the paste fallback in
     * loadData is then skipped.
     */
    private val openInWebLister: OpenInWebLister?
        get(){
            return activity as? OpenInWebLister
        }

    companion object {
        /**
         * Fragment tag of the placeholder sheet that show looks up to reuse.
         */
        private const val LOADER = "LOADER"
        const val FB = "FACEBOOK"
        const val TIKTOK = "TIKTOK"
        const val TWITTER = "TWITTER"
        const val INSTAGRAM = "INSTAGRAM"
        const val SNAP_CHAT = "SNAP_CHAT"

        fun showLoader(fragmentManager: FragmentManager) {
            val bottomSheet = DownloadBottomSheet()
            bottomSheet.show(fragmentManager, LOADER)
        }

        /**
         * Does nothing when no sheet has the LOADER tag, and runCatching discards any exception
         * thrown by dismiss.
         */
        fun hideLoader(fragmentManager: FragmentManager) {
            runCatching {
                val bottomSheet = fragmentManager.findFragmentByTag(LOADER)
                (bottomSheet as? DownloadBottomSheet)?.let {
                    it.dismiss()
                }
            }
        }

        fun show(fragmentManager: FragmentManager,urlBody: UrlBody, tag: String,fromPaste:Boolean = false) {
            val bottomSheet = fragmentManager.findFragmentByTag(LOADER)
            // Reuses the loader only while it is added; otherwise a fresh sheet is shown under the
            // caller's tag.
            if (bottomSheet != null && bottomSheet.isAdded) {
                val bottomSheetInstance = bottomSheet as? DownloadBottomSheet
                if (bottomSheetInstance != null) {
                    val bundle = Bundle().apply {
                        putString("url", urlBody.url)
                        putBoolean("from_paste", fromPaste)
                        putBoolean("from_json", urlBody.formJson)
                        // init is false because the reused sheet already has a view, so loadData
                        // is called here instead of from onCreateView; "tag" is stored so loadData
                        // gets the caller's tag rather than LOADER.
                        putBoolean("init", false)
                        putString("tag", tag)
                    }
                    bottomSheetInstance.arguments = bundle
                    bottomSheetInstance.loadData()
                }
            } else {
                val bottomSheetInstance = DownloadBottomSheet()

                val bundle = Bundle().apply {
                    putString("url", urlBody.url)
                    putBoolean("from_paste", fromPaste)
                    putBoolean("from_json", urlBody.formJson)
                    // No "tag" entry is put here, so loadData falls back to the fragment tag,
                    // which is the tag passed to show.
                    putBoolean("init", true)
                }
                bottomSheetInstance.arguments = bundle
                bottomSheetInstance.show(fragmentManager, tag)
            }
        }
    }

    fun loadData(): Job = with(binding) {
        // For a reused loader, this is the tag passed to show; for a new sheet the argument is
        // missing and the fragment tag is used.
        val tag = arguments?.getString("tag") ?: this@DownloadBottomSheet.tag
        lifecycleScope.launch {
            viewModel.getVideoData(UrlBody(url,fromJson),tag).collect { data ->
                if (data.isEmpty())
                {
                    // On an empty result, a paste falls back to opening the URL in the web view;
                    // any other source shows an error sheet, and both paths close this sheet.
                    runCatching {
                        if (fromPaste) openInWebLister?.openUrl(UrlBody(url))
                        else activity?.let { showMessageBottomSheet(it, "Error",
                            "Failed to fetch data. Please try again later.") }
                    }
                    closeBottomSheet()
                    return@collect
                }
                if(data.size == 1)
                {
                    loader.visibility = View.GONE
                    runCatching {
                        val item = data.firstOrNull()
                        // Each variant becomes a ScriptModel, with a null url or quality turned
                        // into an empty string.
                        val script = item?.variants?.toList()?.map {
                            ScriptModel(it?.url ?: "",it?.quality ?: "","",false)
                        } ?: arrayListOf()
                        if (script.isEmpty())
                        {
                            closeBottomSheet()
                            return@collect
                        }
                        // A null type fails this case-insensitive check, so that item goes to the
                        // video parser.
                        if (item?.type.equals("photo",true)){
                            imageParserBottomSheet(requireActivity(),
                                singleViewImage,
                                script[0].link,
                                "IMAGE",""
                            ){
                                closeBottomSheet()
                            }
                        }else{
                            // The first variant is the default link, the thumbnail falls back to
                            // that link, and the file name is the current time in milliseconds
                            // with an mp4 extension.
                            showParseDirectVideo(requireActivity(),
                                singleView,
                                script[0].link,
                                data.firstOrNull()?.thumb ?: script[0].link,
                                "${System.currentTimeMillis()}",
                                "mp4",
                                script
                            ){
                                closeBottomSheet()
                            }
                        }
                    }
                    // Ends handling of a single item even if runCatching caught an exception
                    // above.
                    return@collect
                }
                loader.visibility = View.GONE
                main.visibility = View.VISIBLE
                nativeAdBtmSheet(requireActivity(), false, nativeContainer)
                // Picking a video calls back with that item; a null item hides the quality list.
                videoRecyclerView.adapter = DownloadApiAdapter(
                    context,
                    tag
                ) { item , currentItem ->
                    if (item == null){
                        qualityRecyclerView.hide()
                        return@DownloadApiAdapter
                    }
                    val script = item.variants?.map {
                        ScriptModel(it?.url ?: "",it?.quality ?: "","",false)
                    }?.toMutableList() ?: arrayListOf()
                    // Reversed so the qualities are listed in the opposite order to the variants.
                    script.reverse()
                    qualityRecyclerView.show()
                    // Choosing a quality hides the list and hands the link and its size to the
                    // video adapter for download.
                    qualityRecyclerView.adapter = AdapterScript(
                        script,activity, callback = { link, _, _, sizeInBytes->
                            qualityRecyclerView.hide()
                            (videoRecyclerView.adapter as? DownloadApiAdapter)?.setDownloadUrl(link,sizeInBytes)
                        }).apply {
                            // Marks the quality matching the item's current URL as selected.
                            setLastSelected(currentItem?.url)
                    }
                }.apply {
                    runCatching {
                        // Items whose type is "video" in any case, or whose type contains "gif",
                        // go here; any other type that is not "photo" appears in neither list.
                        val newList = data.filter {
                            it.type.equals("video",true) || it.type?.contains("gif") == true
                        }
                        submitList(newList)
                        // An empty section hides its label and list; view3 is hidden when either
                        // section is empty.
                        if (currentList.isEmpty())
                        {
                            videoTxt.hide()
                            videoRecyclerView.hide()
                            view3.gone()
                        }
                        "Videos : ${currentList.size}"
                        videoTxt.text = "Videos : ${currentList.size}"

                    }
                }
                // The photo list ignores item clicks, so photos have no quality picker.
                photoRecyclerView.adapter = DownloadApiAdapter(
                    context,
                    tag
                ) { item,_ ->
                }.apply {
                    runCatching {
                        val newList = data.filter { it.type.equals("photo",true) }
                        submitList(newList)
                        if (currentList.isEmpty())
                        {
                            photoTxt.hide()
                            photoRecyclerView.hide()
                            view3.hide()
                        }
                        " | Photos : ${currentList.size}"
                        photoTxt.text = "Photos : ${currentList.size}"
                    }
                }
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = with(binding){
        // Only sheets created by show's else branch fetch here.
        if (shouldInit)
        {
            loadData()
        }
        downloadBtn.setOnClickListener {
            // Passes showAdCallbackForPremium one callback that opens the premium screen when the
            // host is a BrowserActivity and one that starts the download, under the key
            // "pref_browser_key".
            activity?.showAdCallbackForPremium({
                (activity as? BrowserActivity)?.openPremium()
            }, {
                clickOnDownloadButton()
            }, "pref_browser_key")
        }
        return root
    }

    /**
     * Videos are handled first and a true result closes the sheet; the photo adapter is still
     * asked afterwards. A toast appears only when both report false, e.g. no video and no photo
     * selected.
     */
    fun clickOnDownloadButton()
    {
        (binding.videoRecyclerView.adapter as? DownloadApiAdapter)?.downloadItems(context){
            var checkOneItem = false
            // Posts the work to the main dispatcher so closing the sheet and showing the toast run
            // on the UI thread.
            lifecycleScope.launch(Dispatchers.Main){
                if (it) {
                    closeBottomSheet()
                }else{
                    checkOneItem = true
                }
                (binding.photoRecyclerView.adapter as? DownloadApiAdapter)?.downloadItems(context){
                    lifecycleScope.launch(Dispatchers.Main){
                        if (it) {
                            closeBottomSheet()
                        } else if(checkOneItem){
                            context?.let { ToastFactory.makeText(it, getString(R.string.please_select_at_least_one_item)).show() }
                        }
                    }
                }
            }
        }
    }

    /**
     * Posting to the main looper lets any thread call this, and runCatching ignores a failed
     * dismiss, for example when the sheet is already gone.
     */
    private fun closeBottomSheet()
    {
        Handler(Looper.getMainLooper()).post {
            runCatching {
                dismissAllowingStateLoss()
            }
        }
    }


}
