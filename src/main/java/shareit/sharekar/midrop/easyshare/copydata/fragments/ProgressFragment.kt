/*
 * Shows the list of files in a transfer and tracks which row is active and how far it has got.
 * newInstance stores the role and device name as arguments and attaches the listener.
 * onViewCreated then sets the title and builds any adapter that was requested before the view
 * existed. On the sending side, startedSending installs the list and signals the listener after
 * the first layout. From then on, advanceSelection and updateProgress move through the rows using
 * currentIndex, holderFound and currentHolder, and onSendComplete uses the same index to offer a
 * retry. On the receiving side, setFilePayloadNames must run before updateFileList, which fills
 * the adapter's items and completed lists.
 */
package shareit.sharekar.midrop.easyshare.copydata.fragments

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.net.URLConnection
import shareit.sharekar.midrop.easyshare.copydata.DrawableRes
import app.data.AnalyticsHelper
import shareit.sharekar.midrop.easyshare.copydata.LayoutRes
import shareit.sharekar.midrop.easyshare.copydata.StringRes
import utils.ViewUtils
import shareit.sharekar.midrop.easyshare.copydata.ViewIds
import app.filelist.FileAdapter
import shareit.sharekar.midrop.easyshare.copydata.listeners.TransferListener
import shareit.sharekar.midrop.easyshare.copydata.SwipeButton
import shareit.sharekar.midrop.easyshare.copydata.dataclass.FileMetaData

class ProgressFragment : Fragment() {
    var listener: TransferListener? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: FileAdapter? = null
    private var discoverer: Boolean? = null
    private var deviceName: String? = ""
    private var fileNames: ArrayList<String> = arrayListOf()
    private var files: ArrayList<FileMetaData>? = null
    private var filePaths: ArrayList<String>? = null
    /**
     * Starts at -1, meaning no row is active yet, so the first advanceSelection moves to row 0.
     */
    private var currentIndex = -1
    private var currentHolder: FileAdapter.FileViewHolder? = null
    /**
     * True only while currentHolder is the bound view holder for the row at currentIndex. False
     * means that row was not laid out when it was looked up.
     */
    private var holderFound = false


    /**
     * Set when setFilePayloadNames runs before onCreateView has assigned recyclerView.
     * onViewCreated then clears it and builds the adapter.
     */
    private var adapterPending = false

    /**
     * Marks the active row selected=false and completed=true, but only if its holder had been
     * found. It then moves to the next index. If that row is not bound, it scrolls there and
     * clears holderFound so that updateProgress retries. Example: at index 2 with holderFound
     * true, row 2 is marked completed, the index becomes 3, and if row 3 is offscreen the list
     * scrolls to it.
     */
    fun advanceSelection() {
        if (currentIndex >= 0 && holderFound) {
            adapter?.selected?.set(currentIndex, false)
            adapter?.completed?.set(currentIndex, true)
            adapter?.notifyItemChanged(currentIndex)
        }
        currentIndex++
        val nextHolder = recyclerView?.findViewHolderForAdapterPosition(currentIndex)
        if (nextHolder == null) {
            recyclerView?.scrollToPosition(currentIndex)
            holderFound = false
        } else {
            holderFound = true
            // The cast requires every holder from this adapter to be a FileAdapter.FileViewHolder.
            currentHolder = nextHolder as FileAdapter.FileViewHolder
            // Can be called after the fragment has detached, when requireContext would throw, so
            // the background is only changed while a context exists.
            if (context != null) {
                currentHolder?.itemView?.background = ContextCompat.getDrawable(requireContext(),
                    DrawableRes.selectedItemBackground
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must be built through newInstance so that isDiscoverer is present, because
        // onViewCreated unwraps this value with !!.
        discoverer = arguments?.getBoolean("isDiscoverer")
        deviceName = arguments?.getString("deviceName")


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(LayoutRes.fragmentProgress, container, false)
        recyclerView = view.findViewById(ViewIds.recyclerView)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title: TextView = view.findViewById(ViewIds.titleText)
        // The listener is told the view is ready before the title is set and before any pending
        // adapter is built.
        listener?.onViewReady()

        if (discoverer!!) {
            title.text = activity?.getString(StringRes.discovererTitle)

        } else {
            title.text = activity?.getString(StringRes.advertiserTitle)
        }
        // Completes the adapter setup that setFilePayloadNames postponed because the view did not
        // exist yet.
        if (adapterPending) {
            adapterPending = false
            setupAdapter()
        }
    }

    /**
     * Requires setFilePayloadNames to have run and the adapter to exist, and filePaths must hold
     * at least names.size entries; otherwise the !! and index accesses throw. Each name is used
     * both as the label and as the path for archive and Uri parsing. The completion status is
     * checked against the item count before this call changes it. Example: with 3 items already in
     * the adapter and 3 names, the receive-complete text is shown.
     */
    fun updateFileList(names: ArrayList<String>) {
        if (adapter?.items?.size == names.size) {
            view?.findViewById<TextView>(ViewIds.statusText)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(ViewIds.statusText)?.text = getString(
                StringRes.receiveCompleteStatus)
        }

        fileNames = names
        // If the last row is not bound, the layout manager is replaced with a new vertical one.
        val lastHolder = recyclerView?.findViewHolderForAdapterPosition(fileNames.size - 1)
        if (lastHolder == null) {
            recyclerView?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        }
        // Marks the last entry of the adapter's completed list done, or adds one done entry when the list is
        // shorter than fileNames. The loop below then marks, or adds, every index done.
        if (adapter?.completed?.size == fileNames.size) {
            adapter?.completed?.set(fileNames.size - 1, true)
        } else if (adapter!!.completed!!.size < fileNames.size) {
            adapter!!.completed!!.add(true)
        }
        // For every index, completed is set true, and the item is replaced in place or appended,
        // so items ends up at least names.size long. The type comes first from the extension of
        // filePaths[i]: apk, pdf, docx or vcf. Any other file is typed by a MIME guess from
        // fileNames[i].
        for (i in 0 until fileNames.size) {
            if (adapter!!.completed!!.size > i) {
                adapter!!.completed!![i] = true
            } else {
                adapter!!.completed!!.add(true)
            }
            if (filePaths!![i].endsWith(".apk")) {
                // getPackageArchiveInfo leaves sourceDir and publicSourceDir unset for an
                // uninstalled archive. Pointing both at the file lets loadIcon read the icon from
                // it.
                val packageManager = context?.packageManager!!
                val packageInfo = packageManager.getPackageArchiveInfo(fileNames[i], 0)
                packageInfo?.applicationInfo?.sourceDir = fileNames[i]
                packageInfo?.applicationInfo?.publicSourceDir = fileNames[i]
                val icon: Drawable? = packageInfo?.applicationInfo?.loadIcon(packageManager)
                val metaData = FileMetaData(fileNames[i], filePaths!![i], null, icon, "apk")
                if (adapter!!.items!!.size > i) {
                    adapter!!.items!![i] = metaData
                } else {
                    adapter!!.items!!.add(metaData)
                }
            } else if (filePaths!![i].endsWith(".pdf")) {
                val metaData = FileMetaData(fileNames[i], filePaths!![i], null, null, "pdf")
                if (adapter!!.items!!.size > i) {
                    adapter!!.items!![i] = metaData
                } else {
                    adapter!!.items!!.add(metaData)
                }
            } else if (filePaths!![i].endsWith(".docx")) {
                val metaData = FileMetaData(fileNames[i], filePaths!![i], null, null, "docx")
                if (adapter!!.items!!.size > i) {
                    adapter!!.items!![i] = metaData
                } else {
                    adapter!!.items!!.add(metaData)
                }
            } else if (filePaths!![i].endsWith(".vcf")) {
                val metaData = FileMetaData(fileNames[i], filePaths!![i], null, null, "vcf")
                if (adapter!!.items!!.size > i) {
                    adapter!!.items!![i] = metaData
                } else {
                    adapter!!.items!!.add(metaData)
                }
            } else {
                var mimeType: String? = null
                try {
                    // The guess depends only on the name's extension. Any exception is ignored and
                    // leaves mimeType null.
                    mimeType = URLConnection.guessContentTypeFromName(fileNames[i])
                } catch (e: Exception) {

                }
                // A null type produces an entry with an empty type string. So does a type
                // containing none of audio, video or image.
                if (mimeType == null || !mimeType.contains("audio") && !mimeType.contains("video") && !mimeType.contains("image")) {
                    val metaData = FileMetaData(fileNames[i], filePaths!![i], null, null, "")
                    if (adapter!!.items!!.size > i) {
                        adapter!!.items!![i] = metaData
                    } else {
                        adapter!!.items!!.add(metaData)
                    }

                } else if (mimeType.contains("audio")) {
                    val metaData = FileMetaData(fileNames[i], filePaths!![i], null, null, "audio")
                    if (adapter!!.items!!.size > i) {
                        adapter!!.items!![i] = metaData
                    } else {
                        adapter!!.items!!.add(metaData)
                    }
                } else if (mimeType.contains("video")) {
                    val metaData = FileMetaData(fileNames[i], filePaths!![i], Uri.parse(fileNames[i]), null, "video")
                    if (adapter!!.items!!.size > i) {
                        adapter!!.items!![i] = metaData
                    } else {
                        adapter!!.items!!.add(metaData)
                    }
                } else if (mimeType.contains("image")) {
                    val metaData = FileMetaData(fileNames[i], filePaths!![i], Uri.parse(fileNames[i]), null, "image")
                    if (adapter!!.items!!.size > i) {
                        adapter!!.items!![i] = metaData
                    } else {
                        adapter!!.items!!.add(metaData)
                    }
                }

            }

        }
        // A full refresh is used because rows may have been both replaced and appended in the loop
        // above.
        adapter?.notifyDataSetChanged()

        // Scroll to the last item
        recyclerView?.scrollToPosition(adapter!!.itemCount - 1)
    }

    /**
     * Builds placeholder entries that hold only the path. If the view already exists the adapter
     * is built now; otherwise it is built later in onViewCreated.
     */
    fun setFilePayloadNames(filePayloadFileNames: ArrayList<String>) {
        filePaths = filePayloadFileNames
        files = arrayListOf<FileMetaData>()
        for (i in filePayloadFileNames.indices) {
            files!!.add(FileMetaData(null, filePaths!![i], null, null, null))

        }
        if (recyclerView != null) {
            setupAdapter()
        } else {

            adapterPending = true
        }
    }

    /**
     * The count shown is taken before the decrement: items minus currentIndex, with the index
     * clamped at 0. Example: 5 items at index 3 shows 2, the index becomes 2, and rows 3 and 4 are
     * flagged. On success only the decrement happens.
     */
    fun onSendComplete(success: Boolean) {
        val total = adapter?.itemCount
        val sentCount = total?.let { it - maxOf(currentIndex, 0) }
        currentIndex--
        if (!success) {
            if ((adapter?.itemCount ?: 0) > 0) {
                val params = recyclerView!!.layoutParams
                // Layout params heights are in pixels, so the list is fixed at 700 px.
                params.height = 700
                recyclerView?.layoutParams = params

                // Flag every file after the current one
                for (i in currentIndex + 1 until adapter!!.itemCount) {
                    // When currentIndex has gone below 0, the loop can start at -1; this guard
                    // skips that index.
                    if (i >= 0) {
                        adapter?.selected?.set(i, true)
                        adapter?.notifyItemChanged(i)
                    }
                }
                recyclerView?.scrollToPosition(adapter!!.itemCount - 1)
            }


            val retryContainer = view?.findViewById<RelativeLayout>(ViewIds.retryLayout)
            if (retryContainer != null) {
                ViewUtils.show(retryContainer)
            }
            val sentCountNumber =
                view?.findViewById<TextView>(ViewIds.remainingCountText)
            if (sentCount != null) {
                sentCountNumber?.text = sentCount.toString()
            } else {
                sentCountNumber?.text = "0"
            }

            val swipe =
                view?.findViewById<SwipeButton>(ViewIds.swipeButton)
            if (swipe != null) {
                // Each failure installs a fresh listener on the same button. An activation logs
                // the retry, hides the retry panel, calls onRetry and resets the swipe so it can
                // be used again.
                swipe.setOnStateChangeListener(
                    object : SwipeButton.OnStateChangeListener {
                        override fun onStateChange(active: Boolean) {
                            if (active) {

                                AnalyticsHelper.logItemEvent(context, "retry", "retry", false)
                                requireView().findViewById<RelativeLayout>(ViewIds.retryLayout).visibility =
                                    View.GONE
                                listener?.onRetry()
                                val swipe =
                                    view?.findViewById<SwipeButton>(ViewIds.swipeButton)

                                swipe?.reset()
                            }
                        }
                    })
            }
        }

    }

    /**
     * Needs an adapter, because the final scroll unwraps it with !!.
     */
    fun markAllDone() {
        view?.findViewById<TextView>(ViewIds.statusText)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(ViewIds.statusText)?.text = getString(
            StringRes.transferCompleteStatus)

        adapter?.markAllDone()
        // Scroll to the last item
        recyclerView?.scrollToPosition(adapter!!.itemCount - 1)
    }

    /**
     * If the active row was not bound, the index is stepped back and advanceSelection looks up the
     * same row again. The progress value is not shown in that case. Example: at index 4 with
     * holderFound false, the index drops to 3 and advanceSelection, finding nothing to complete,
     * moves back to 4.
     */
    fun updateProgress(progress: Int) {
        if (!holderFound) {
            currentIndex--
            advanceSelection()
            return
        }
        val textView = currentHolder?.progressText()
        textView?.text = "$progress%"

    }

    /**
     * Builds the receive-side adapter (third argument true) from the placeholder files;
     * startedSending builds its own adapter with false.
     */
    fun setupAdapter() {
        val fileCountText = view?.findViewById<TextView>(ViewIds.fileCountText)
        if (fileCountText != null) {
            fileCountText.text = files?.size?.toString() ?: "0"
        }
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        adapter = FileAdapter(files, context, true)
        recyclerView?.adapter =adapter

    }

    fun startedSending(filesList: List<FileMetaData>?) {
        // filesList must be a non-null ArrayList, or the cast throws.
        files = filesList as ArrayList<FileMetaData>

        // Captured by the layout manager below, so onSendStarted fires only after the first
        // completed layout and not on later passes.
        var layoutPasses = 0
        // Update file count
        view?.findViewById<TextView>(ViewIds.fileCountText)?.text = files!!.size.toString()
        recyclerView?.let {
            it.layoutManager =
                object : LinearLayoutManager(activity, RecyclerView.VERTICAL, false) {
                    override fun onLayoutCompleted(state: RecyclerView.State?) {
                        super.onLayoutCompleted(state)
                        // Notify the listener only after the first completed layout
                        if (layoutPasses == 0) {
                            layoutPasses++
                            listener?.onSendStarted()

                        }
                    }
                }

        }

        adapter = FileAdapter(files, context, false)
        recyclerView?.adapter = adapter

    }

    /**
     * Role and device name go into the arguments bundle. The listener is only assigned to a field,
     * not stored in the arguments.
     */
    companion object Creator {
        fun newInstance(
            isDiscoverer: Boolean, deviceName: String?,
            listener: TransferListener,
        ): ProgressFragment {
            val fragment = ProgressFragment()
            val args = Bundle()
            args.putBoolean("isDiscoverer", isDiscoverer)
            args.putString("deviceName", deviceName)
            fragment.arguments = args
            fragment.listener = listener
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
