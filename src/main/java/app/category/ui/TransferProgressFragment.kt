/*
 * Shows the progress and then the result of a nearby file transfer, for either the discoverer or
 * the advertiser role. onCreate reads the role and device name from arguments. onViewCreated
 * builds the file list and draws an empty preparing state, then calls onViewReady on the listener.
 * From then on the host pushes session snapshots into updateTransferState, which switches between
 * the progress panel and the result panel. A swipe-to-cancel track leaves the screen through
 * onBackPressed, and onDestroyView releases the binding so later updates are ignored.
 */
package app.category.ui

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.filelist.FileAdapter
import app.media.FileSizeFormatter
import utils.ViewUtils
import databinding.FragmentTransferBinding
import shareit.sharekar.midrop.easyshare.copydata.NearbyTransferSession
import shareit.sharekar.midrop.easyshare.copydata.R
import shareit.sharekar.midrop.easyshare.copydata.dataclass.FileMetaData
import transfer.TransferListener

class TransferProgressFragment : Fragment() {
    private var _binding: FragmentTransferBinding? = null
    /**
     * Selects every role-dependent string and icon; its negation is also passed to FileAdapter.
     */
    private var isDiscoverer = false
    private var deviceName: String? = null
    private var listener: TransferListener? = null
    private var adapter: FileAdapter? = null
    /**
     * Elapsed-realtime mark taken the first time average progress rises above zero; zero means no
     * estimate is possible yet.
     */
    private var startTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isDiscoverer = arguments?.getBoolean("isDiscoverer") ?: false
        deviceName = arguments?.getString("deviceName")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        _binding = FragmentTransferBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity wins if it implements TransferListener; otherwise the listener set by
        // newInstance is kept, which is not stored in arguments and so does not survive
        // recreation.
        listener = (activity as? TransferListener) ?: listener
        adapter = FileAdapter(ArrayList(), requireContext(), !isDiscoverer)

        this.binding.fileList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@TransferProgressFragment.adapter
        }

        this.binding.deviceLabel.setText(if (isDiscoverer) R.string.device_label_discoverer else R.string.device_label_advertiser)
        this.binding.deviceNameText.text = deviceName
        // The role label follows the name's visibility, so a blank name hides both.
        this.binding.deviceNameText.visibility = if (deviceName.isNullOrBlank()) View.GONE else View.VISIBLE
        this.binding.deviceLabel.visibility = this.binding.deviceNameText.visibility
        this.binding.backButton.setOnClickListener(::onBackClicked)
        this.binding.doneButton.setOnClickListener(::onCancelClicked)
        this.binding.actionButton.setOnClickListener(::onActionClicked)
        setupSwipe()

        // A null session gives no entries and a null phase, which renders the preparing status at
        // 0%.
        updateTransferState(null, emptyMap(), false)
        listener?.onViewReady()
    }

    fun updateTransferState(session: NearbyTransferSession?, localFiles: Map<Long, FileMetaData>, failedBeforeManifest: Boolean) {
        // Updates may arrive after the view is destroyed or before attachment; they are dropped
        // rather than touching a null binding.
        if (!isAdded || _binding == null) return
        val entries = session?.entries ?: emptyList()
        val phase = session?.phase
        // Failure is shown either when the host reports it happened before any manifest or when
        // the session itself is FAILED.
        val displayFailed = failedBeforeManifest || phase == NearbyTransferSession.Phase.FAILED
        val completed = phase == NearbyTransferSession.Phase.COMPLETED
        val completedCount = session?.completedCount() ?: 0
        val totalCount = entries.size
        // Local metadata keyed by payloadId is preferred; otherwise a placeholder carrying only
        // the entry name is listed.
        val files = ArrayList(entries.map { e ->
            localFiles[e.payloadId] ?: FileMetaData(null, e.name, null, null, null)
        })
        adapter?.apply {
            items = files
            // The session!! calls only run for entries, and a null session yields an empty list,
            // so they are reached only with a session; an entry counts as done only when both
            // transferred and saved.
            this.completed = ArrayList(entries.map { entry ->
                session!!.isTransferred(entry.payloadId) && session.isSaved(entry.payloadId)
            })
            // Unfinished entries are flagged only once the transfer is shown as failed.
            selected = ArrayList(entries.map { entry ->
                displayFailed && !(session!!.isTransferred(entry.payloadId) && session.isSaved(entry.payloadId))
            })
            progress = ArrayList(entries.map { entry -> session!!.progressOf(entry.payloadId) })
            notifyDataSetChanged()
        }

        // Any terminal state draws the result panel and returns early, so the progress panel code
        // below never runs for it.
        if (displayFailed || completed) {
            ViewUtils.show(binding.resultPanel)
            ViewUtils.hide(binding.progressPanel)
            val cancelled = session?.isCancelling() == true
            // Cancellation takes precedence over failure and success in the title.
            binding.titleText.text = when {
                cancelled -> getString(R.string.transfer_cancelled_title)
                displayFailed -> getString(R.string.transfer_failed)
                else -> getString(if (isDiscoverer) R.string.result_title_discoverer else R.string.result_title_advertiser, completedCount)
            }
            this.binding.resultIcon.setImageResource(
                when {
                    displayFailed -> R.drawable.ic_transfer_failed
                    isDiscoverer -> R.drawable.ic_result_discoverer
                    else -> R.drawable.ic_result_advertiser
                }
            )
            // For example, a failure with 0 of 5 done shows plain failure text, while 2 of 5 done
            // shows the role summary with count 2.
            this.binding.resultText.text = if (displayFailed && completedCount == 0) {
                getString(if (cancelled) R.string.transfer_cancelled else R.string.transfer_failed)
            } else {
                getString(if (isDiscoverer) R.string.result_summary_discoverer else R.string.result_summary_advertiser, completedCount)
            }
            this.binding.resultDeviceText.text = deviceName?.let {
                "${getString(if (isDiscoverer) R.string.device_label_discoverer else R.string.device_label_advertiser)} $it"
            }.orEmpty()
            this.binding.resultDeviceText.visibility = if (deviceName.isNullOrBlank()) View.GONE else View.VISIBLE
            this.binding.resultHintText.setText(if (isDiscoverer) R.string.result_hint_discoverer else R.string.result_hint_advertiser)
            // For example, 5 entries with 3 completed gives 2; the clamp keeps the count from
            // going negative.
            val failedCount = (totalCount - completedCount).coerceAtLeast(0)
            this.binding.failedCountText.text = failedCount.toString()
            this.binding.failedCountLabel.setText(if (totalCount == 0) R.string.no_files_label else R.string.failed_files_label)
            this.binding.failedCountText.visibility = if (totalCount == 0 || (displayFailed && completedCount == 0)) View.GONE else View.VISIBLE
            this.binding.failedNotice.visibility = if (displayFailed) View.VISIBLE else View.GONE
            // On failure only the action button is left to act; the done button, wired to
            // cancelTransfer, is hidden.
            this.binding.doneButton.visibility = if (displayFailed) View.GONE else View.VISIBLE
            return
        }

        ViewUtils.show(binding.progressPanel)
        ViewUtils.hide(binding.resultPanel)
        this.binding.titleText.setText(if (isDiscoverer) R.string.progress_title_discoverer else R.string.progress_title_advertiser)
        // Phases other than preparing and finalizing show the file count for the role.
        this.binding.statusText.text = when (phase) {
            null, NearbyTransferSession.Phase.PREPARING -> getString(R.string.transfer_preparing)
            NearbyTransferSession.Phase.FINALIZING -> getString(R.string.transfer_finalizing)
            else -> getString(if (isDiscoverer) R.string.progress_files_discoverer else R.string.progress_files_advertiser, totalCount)
        }

        // Integer mean of per-entry progress, truncated: entries at 100, 50 and 0 give 150 / 3 =
        // 50.
        val averageProgress = if (totalCount == 0) 0 else entries.sumOf { session!!.progressOf(it.payloadId) } / totalCount
        if (averageProgress > 0 && startTime == 0L) {
            startTime = SystemClock.elapsedRealtime()
        }

        this.binding.remainingText.text = getString(R.string.files_remaining, (totalCount - completedCount).coerceAtLeast(0))
        this.binding.percentText.text = "$averageProgress%"

        this.binding.progressBar.progress = averageProgress

        // A zero total size is omitted, so the detail line may hold only the time status; parts
        // are joined by a bullet.
        val totalSize = entries.sumOf { it.size }
        this.binding.detailText.text = listOf(totalSize.takeIf { it > 0 }?.let { FileSizeFormatter.formatSize(it, 1) }, buildStatusText(averageProgress))
            .filterNotNull()
            .joinToString(" \u2022 ")
    }

    /**
     * Throws if read after onDestroyView, which is why updateTransferState checks _binding first.
     */
    private val binding get() = requireNotNull(_binding)

    private fun onBackClicked(view: View) {
        activity?.onBackPressed()
    }

    private fun onCancelClicked(view: View) {
        listener?.cancelTransfer()
    }

    private fun onActionClicked(view: View) {
        listener?.performAction()
    }

    // Dragging the thumb past 80% of the track confirms the cancel; otherwise it springs back.
    private fun setupSwipe() {
        val track = binding.cancelTransfer
        val thumb = binding.cancelThumb
        val label = binding.cancelTextContainer
        var downX = 0f
        var dragging = false
        // downX and dragging are captured locals shared by all events of one gesture.
        track.setOnTouchListener { _, event ->
            val maxDistance =
                (track.width - thumb.width - 16f * resources.displayMetrics.density).coerceAtLeast(0f)
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    dragging = true
                }
                MotionEvent.ACTION_MOVE -> {
                    if (dragging && maxDistance > 0f) {
                        val progress = (event.rawX - downX).coerceIn(0f, maxDistance)
                        thumb.translationX = progress
                        // The label fades 1.2 times faster than the drag, reaching zero at about
                        // 83% of the distance.
                        label.alpha = (1f - (progress / maxDistance) * 1.2f).coerceIn(0f, 1f)
                    }
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    if (dragging) {
                        dragging = false
                        val finalProgress = thumb.translationX
                        // With 208px of travel the thumb must be at least 166.4px along to
                        // confirm; a zero-width track never confirms.
                        if (maxDistance > 0f && finalProgress >= maxDistance * 0.8f) {
                            thumb.animate().translationX(maxDistance).setDuration(120L).withEndAction { finishAfterSwipe() }.start()
                        } else {
                            thumb.animate().translationX(0f).setDuration(250L)
                                .setInterpolator(DecelerateInterpolator()).start()
                            label.animate().alpha(1f).setDuration(250L).start()
                        }
                    }
                }
                else -> return@setOnTouchListener false
            }
            // Down, move, up and cancel are all consumed so the track keeps receiving the gesture.
            true
        }
    }

    private fun finishAfterSwipe() {
        resetSwipe()
        // The end action runs after the animation, by which time the fragment may be detached.
        if (isAdded) {
            activity?.onBackPressed()
        }
    }

    private fun resetSwipe() {
        binding.cancelThumb.animate().cancel()
        binding.cancelTextContainer.animate().cancel()
        binding.cancelThumb.translationX = 0f
        binding.cancelTextContainer.alpha = 1f
    }

    override fun onDestroyView() {
        // Running thumb and label animations are stopped before the binding is released.
        binding.cancelThumb.animate().cancel()
        binding.cancelTextContainer.animate().cancel()
        // Detaching the adapter lets the RecyclerView drop its reference before the fragment's
        // copy is cleared.
        binding.fileList.adapter = null
        adapter = null
        _binding = null
        super.onDestroyView()
    }

    private fun buildStatusText(progress: Int): String {
        if (progress >= 100) return getString(R.string.transfer_finalizing)
        if (startTime == 0L || progress <= 0) return getString(R.string.time_estimating)
        // Remaining time scales elapsed time by the unfinished share: 10000ms elapsed at 50% gives
        // 10000 * 50 / 50 = 10000ms.
        val remaining = (SystemClock.elapsedRealtime() - startTime) * (100 - progress) / progress
        val seconds = (remaining / 1000).toInt()
        // Under a minute shows at least 1 second; otherwise whole minutes truncated, so 119
        // seconds shows 1.
        val durationText =
            if (seconds < 60) getString(R.string.time_seconds, seconds.coerceAtLeast(1)) else getString(R.string.time_minutes, seconds / 60)
        return getString(R.string.time_remaining, durationText)
    }

    companion object {
        /**
         * Role and device name go into arguments so they survive recreation; the listener is set
         * directly on the instance.
         */
        fun newInstance(
            isDiscoverer: Boolean,
            deviceName: String?,
            listener: TransferListener
        ): TransferProgressFragment =
            TransferProgressFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isDiscoverer", isDiscoverer)
                    putString("deviceName", deviceName)
                }
                this.listener = listener
            }
    }
}
