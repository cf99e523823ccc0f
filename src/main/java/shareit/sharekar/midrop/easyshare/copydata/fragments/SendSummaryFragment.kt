/*
 * Summary screen for a finished transfer: it shows the file count, total size and a file list,
 * with buttons to go back, open history or share a text message. The file list comes from the
 * first source that has data: saved state, fragment arguments, the companion's static list, then
 * the selected tasks of a WebShare host. setFiles can push data at any time; it writes to the
 * fields, the companion and the arguments, and redraws if a view exists. Icons are stripped from
 * every list before it goes into a Bundle.
 */
package shareit.sharekar.midrop.easyshare.copydata.fragments

import databinding.SummaryBinding
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.filelist.FileListAdapter2
import app.media.FileSizeFormatter
import java.io.File
import shareit.sharekar.midrop.easyshare.copydata.MainActivity
import shareit.sharekar.midrop.easyshare.copydata.R
import shareit.sharekar.midrop.easyshare.copydata.WebShare
import shareit.sharekar.midrop.easyshare.copydata.dataclass.FileMetaData
import shareit.sharekar.midrop.easyshare.copydata.dataclass.TaskDataClass

class SendSummaryFragment : Fragment() {

    private var _binding: SummaryBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private var files: ArrayList<FileMetaData> = arrayListOf()
    private var totalBytes: Long = 0L
    /**
     * Set only from ARG_IS_SENT in onCreate. It picks sent or received tasks in loadFiles and is
     * passed on to the history screen.
     */
    private var isSent: Boolean = false

    /**
     * The companion copy outlives this instance, so a later fragment built without files still
     * picks it up in onCreate or loadFiles.
     */
    fun setFiles(files: List<FileMetaData>, totalSizeBytes: Long) {
        // Store copies without the icon and share them through the companion.
        this.files = ArrayList(files.map { it.copy(icon = null) })
        totalBytes = totalSizeBytes

        sharedFiles = this.files
        sharedTotalBytes = totalBytes

        // Written only when arguments exist, as they do after newInstance, so the list survives
        // recreation from arguments.
        arguments?.putParcelableArrayList(ARG_FILES, this.files)
        arguments?.putLong(ARG_TOTAL_BYTES, totalBytes)

        // If UI exists, show now
        if (_binding != null) showFiles(this.files, totalBytes)
    }

    fun goBack(view: View) {
        activity?.onBackPressed()
    }

    fun openHistory(view: View) {
        val host = activity ?: return
        startActivity(
            Intent(host, MainActivity::class.java).apply {
                putExtra("showHistory", true)
                putExtra("SHOW_SENT_HISTORY", isSent)
            }
        )
        // Finishing the host keeps the back button from returning to this summary.
        host.finish()
    }

    fun shareWhatsApp(view: View) {
        shareToApp("com.whatsapp")
    }

    fun shareMessenger(view: View) {
        shareToApp("com.facebook.orca")
    }

    fun shareTelegram(view: View) {
        shareToApp("org.telegram.messenger")
    }

    fun shareInstagram(view: View) {
        shareToApp("com.instagram.android")
    }

    // ---------------- data loading ----------------

    private fun loadFiles(savedInstanceState: Bundle?) {
        // Skips everything once onCreate or setFiles has filled the list.
        if (files.isNotEmpty()) return

        // Saved state wins over arguments. An empty but non-null saved list does not fall through
        // to arguments; it goes on to the companion instead.
        val argFiles = savedInstanceState?.getParcelableArrayList<FileMetaData>(ARG_FILES)
            ?: arguments?.getParcelableArrayList<FileMetaData>(ARG_FILES)

        if (!argFiles.isNullOrEmpty()) {
            files = ArrayList(argFiles)
            return
        }

        // Values shared through the companion
        val shared = sharedFiles
        if (!shared.isNullOrEmpty()) {
            files = ArrayList(shared)
            // A positive size already known is kept; the shared size fills in only when none is
            // known.
            if (totalBytes <= 0L) totalBytes = sharedTotalBytes
            return
        }

        // Fall back to the tasks held by WebShare
        val webShare = (activity as? WebShare)
        if (webShare == null) return

        val tasks = if (isSent) webShare.getSentItems() else webShare.getReceivedItems()
        if (tasks.isNullOrEmpty()) return

        // Only selected tasks are kept. If none are selected, files stays empty and a later
        // onResume tries again.
        tasks
            .filter { it.isSelected }
            .let { selected ->
                val mapped = selected.map { task: TaskDataClass ->
                    FileMetaData(task.path, task.name, task.uri, null, task.type)
                }

                if (mapped.isNotEmpty()) {
                    files = ArrayList(mapped)

                    if (totalBytes <= 0L) {
                        // Example: selected tasks of 100, 200 and 300 bytes give 600.
                        totalBytes = selected.sumOf { it.fileSize }
                    }
                }
            }
    }

    private fun shareToApp(packageName: String) {
        // Uses the fixed package string when the context is detached or its package name is empty.
        val appPackage = context?.packageName?.takeIf { it.isNotEmpty() } ?: "shareit.sharekar.midrop.easyshare.copydata"
        val playUrl = "https://play.google.com/store/apps/details?id=$appPackage"
        val text = getString(R.string.share_message) + "\n" + playUrl

        try {
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, text)
                setPackage(packageName)
            }
            startActivity(intent)
        } catch (_: Exception) {
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, text)
            }
            startActivity(Intent.createChooser(intent, getString(R.string.share_chooser_title)))
        }
    }

    // ---------------- UI ----------------

    private fun showFiles(files: List<FileMetaData>, explicitBytes: Long) {
        val count = files.size
        binding.countText.text = count.toString()

        // Sums on-disk sizes and skips null paths; File.length gives 0 for a missing file.
        val bytesFromPaths = files.asSequence()
            .mapNotNull { it.path }
            .sumOf { path ->
                try {
                    File(path).length()
                } catch (_: Throwable) {
                    0L
                }
            }

        // The disk sum wins. Example: disk sum 0 and explicitBytes 5000 give 5000; both at 0 give
        // 0.
        val finalTotalBytes = when {
            bytesFromPaths > 0L -> bytesFromPaths
            explicitBytes > 0L -> explicitBytes
            else -> bytesFromPaths
        }

        binding.sizeText.text = FileSizeFormatter.format(finalTotalBytes, 2)

        val recycler = binding.recyclerView
        recycler.layoutManager = LinearLayoutManager(context)
        // A new adapter is built on every call, so each redraw from onResume or setFiles rebuilds
        // the list.
        recycler.adapter = FileListAdapter2(requireContext(), files)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restore values from the saved state, or else from the arguments.
        val args = savedInstanceState ?: arguments

        args?.let {
            isSent = it.getBoolean(ARG_IS_SENT, false)
            totalBytes = it.getLong(ARG_TOTAL_BYTES, 0L)

            val inList = it.getParcelableArrayList<FileMetaData>(ARG_FILES)
            if (!inList.isNullOrEmpty()) files = ArrayList(inList)
        }

        // The static list from an earlier setFiles fills in when the Bundles held no files.
        if (files.isEmpty()) {
            val shared = sharedFiles
            if (!shared.isNullOrEmpty()) {
                files = ArrayList(shared)
                if (totalBytes <= 0L) totalBytes = sharedTotalBytes
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SummaryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Retries loading in case the earlier sources were empty. On first display this redraws a
        // list that onViewCreated already showed.
        if (files.isEmpty()) loadFiles(null)
        if (_binding != null && files.isNotEmpty()) {
            showFiles(files, totalBytes)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(ARG_IS_SENT, isSent)
        outState.putLong(ARG_TOTAL_BYTES, totalBytes)
        // Icons are stripped here as in setFiles and newInstance, keeping the saved Bundle free of
        // them.
        outState.putParcelableArrayList(ARG_FILES, ArrayList(files.map { it.copy(icon = null) }))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.backButton.setOnClickListener { goBack(it) }
        binding.historyButton.setOnClickListener { openHistory(it) }
        binding.whatsappButton.setOnClickListener { shareWhatsApp(it) }
        binding.messengerButton.setOnClickListener { shareMessenger(it) }
        binding.telegramButton.setOnClickListener { shareTelegram(it) }
        binding.instagramButton.setOnClickListener { shareInstagram(it) }

        // showFiles runs even when nothing loaded, showing a count of 0 and the formatted size of
        // 0.
        loadFiles(savedInstanceState)
        showFiles(files, totalBytes)
    }
    companion object {
        private const val ARG_IS_SENT = "arg_is_sent"
        private const val ARG_TOTAL_BYTES = "arg_total_bytes"
        private const val ARG_FILES = "arg_files"

        /**
         * Static and shared by every instance in the process; nothing in this class clears it, so
         * it can hold a previous transfer's files.
         */
        var sharedFiles: ArrayList<FileMetaData>? = null
        var sharedTotalBytes: Long = 0L
        fun newInstance(
            isSent: Boolean,
            totalBytes: Long,
            files: ArrayList<FileMetaData>?
        ): SendSummaryFragment {
            val fragment = SendSummaryFragment()
            val bundle = Bundle()
            bundle.putBoolean(ARG_IS_SENT, isSent)
            bundle.putLong(ARG_TOTAL_BYTES, totalBytes)
            if (files != null) {
                val copy = ArrayList(files.map { it.copy(icon = null) })
                // Wrapped in ArrayList because putParcelableArrayList needs that type; with a null
                // files argument no list is stored and loading falls back to other sources.
                bundle.putParcelableArrayList(ARG_FILES, ArrayList(copy))
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
