package com.velvatra.videodownloader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvatra.videodownloader.listeners.WindowAdapterListener

/** The saved bookmarks; a tap opens the page in a new tab, the delete button removes it. */
class Bookmarks : Fragment() {
    private var windowListener: WindowAdapterListener? = null

    fun setWindowListener(listener: WindowAdapterListener) {
        windowListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.bookmarks, container, false)
        val list = root.findViewById<RecyclerView>(R.id.bookmarks_list)
        val items = Bookmark.load(requireContext())
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object :
                RecyclerView.ViewHolder(inflater.inflate(R.layout.bookmark, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val v = holder.itemView
                v.findViewById<TextView>(R.id.bookmark_title).text = items[position].title
                v.findViewById<TextView>(R.id.bookmark_url).text = items[position].url
                v.setOnClickListener {
                    val pos = holder.bindingAdapterPosition
                    if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                    windowListener?.onNewWindow(items[pos].url)
                }
                v.findViewById<View>(R.id.bookmark_delete).setOnClickListener {
                    val pos = holder.bindingAdapterPosition
                    if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                    items.removeAt(pos)
                    Bookmark.save(requireContext(), items)
                    notifyItemRemoved(pos)
                }
            }

            override fun getItemCount() = items.size
        }
        return root
    }
}
