package com.velvatra.videodownloader

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvatra.videodownloader.listeners.WindowAdapterListener

/** The tab overview: every open tab with its preview; open one, close one, or start a new tab. */
class BrowserManager : Fragment() {
    private var listener: WindowAdapterListener? = null
    private var windows = ArrayList<BrowserTabEntity>()
    private var adapter: RecyclerView.Adapter<*>? = null

    fun setWindowTabListener(listener: WindowAdapterListener) {
        this.listener = listener
    }

    fun setWindows(list: ArrayList<BrowserTabEntity>) {
        windows = list
        adapter?.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.layout_tabs, container, false)
        var selected = arguments?.getInt("TAB_POSITION_EXTRA", -1) ?: -1
        root.findViewById<View>(R.id.tabs_new).setOnClickListener { listener?.onNewWindow(null) }
        val list = root.findViewById<RecyclerView>(R.id.tabs_list)
        list.layoutManager = GridLayoutManager(context, 2)
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object :
                RecyclerView.ViewHolder(inflater.inflate(R.layout.all_windows_popup_item, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val tab = windows[position]
                val v = holder.itemView
                v.findViewById<TextView>(R.id.tab_title).text = tab.title ?: tab.url
                v.findViewById<ImageView>(R.id.tab_preview).setImageBitmap(tab.screenshotPath?.let { BitmapFactory.decodeFile(it) })
                v.isSelected = position == selected
                v.setOnClickListener {
                    val pos = holder.bindingAdapterPosition
                    if (pos != RecyclerView.NO_POSITION) listener?.switchWindow(pos, windows[pos])
                }
                v.findViewById<View>(R.id.tab_close).setOnClickListener {
                    val pos = holder.bindingAdapterPosition
                    if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                    val removed = windows.removeAt(pos)
                    if (pos < selected) selected-- else if (pos == selected) selected = -1
                    notifyItemRemoved(pos)
                    listener?.onWindowClosed(windows, pos, removed)
                }
            }

            override fun getItemCount() = windows.size
        }
        list.adapter = adapter
        return root
    }
}
