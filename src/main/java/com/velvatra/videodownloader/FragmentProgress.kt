package com.velvatra.videodownloader

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.docs.hide
import app.docs.show
import com.velvatra.videodownloader.adapters.DownloadListAdapter
import com.velvatra.videodownloader.databinding.DownloadsProgressBinding
import com.velvatra.videodownloader.utils.DownloadQueuesNew
import com.velvatra.videodownloader.utils.LMvdApp
import com.velvatra.videodownloader.utils.Utils
import kotlinx.coroutines.launch

/**
 * The download queue: the top item downloads (its progress refreshed each second), the others
 * wait; items can be paused, resumed, deleted and dragged into another order.
 */
class FragmentProgress : Fragment() {
    lateinit var binding: DownloadsProgressBinding
    var adapter: DownloadListAdapter? = null
    private var queue = DownloadQueuesNew()
    private var touchEnabled = true
    private val handler = Handler(Looper.getMainLooper())
    private val ticker = object : Runnable {
        override fun run() {
            adapter?.notifyItemChanged(0)
            handler.postDelayed(this, 1000)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DownloadsProgressBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.rvDownloads.layoutManager = LinearLayoutManager(activity)
        binding.rvDownloads.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent) = !touchEnabled
        })
        refresh()
    }

    /** Reloads the queue from storage. */
    fun refresh() {
        lifecycleScope.launch {
            queue = DownloadQueuesNew.load(requireContext())
            adapter = DownloadListAdapter(this@FragmentProgress, queue.list)
            binding.rvDownloads.adapter = adapter
            if (queue.list.isEmpty()) {
                binding.imgZrp.show()
                binding.rvDownloads.hide()
            } else {
                binding.imgZrp.hide()
                binding.rvDownloads.show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        handler.post(ticker)
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(ticker)
    }

    fun enableDownloadListTouch() {
        touchEnabled = true
    }

    fun disableDownloadListTouch() {
        touchEnabled = false
    }

    fun saveQueues() {
        context?.let { DownloadQueuesNew.save(it, queue) }
    }

    fun isDownloading() = context?.let { Utils.isServiceRunning(DownloadManager::class.java, it) } == true

    /** Stops the running download; its partial file is kept for resuming. */
    fun pauseDownload() {
        DownloadManager.setDownloadPaused(context, true)
        DownloadManager.stop()
    }

    /** Downloads the queue's top item and then the rest. */
    fun startDownload() {
        val ctx = context ?: return
        val top = queue.topVideo ?: return
        DownloadManager.setDownloadPaused(ctx, false)
        val intent = DownloadManager.intentFor(ctx, top)
        LMvdApp.instance?.downloadServiceIntent = intent
        ctx.startService(intent)
    }
}
