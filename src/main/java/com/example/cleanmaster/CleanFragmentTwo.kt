/*
 * Shows the screen after cleaning, with the total size text, an item count, and a details view
 * that lists the items when opened. sizeText and items are read in onViewCreated, so they must be
 * set before the view is created; items is read again when the details view is opened. The buttons
 * either open the file manager activity or return through the host activity. When
 * RemoteConfigUtils reports the loader enabled, those actions run inside the
 * LoadNewActivityorFragment.load callback instead of immediately.
 */
package com.example.cleanmaster

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.example.resources.LoadNewActivityorFragment
import com.example.resources.RemoteConfigUtils

import i.w.l_2

import java.util.ArrayList

class CleanFragmentTwo : Fragment() {
    var param1: String? = null
    var param2: String? = null
    var expanded = false

    var childAdapter: FileListAdapter? = null

    var sizeText: String = ""
    var items: ArrayList<FileItem> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // param1 and param2 are copied from the arguments bundle under the keys in the companion
        // object.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_clean_two, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.total_size_text)?.text = sizeText
        if (!l_2.o(sizeText, "0.00 B", false)) {
            requireView().findViewById<RelativeLayout>(R.id.view_details)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.view_details)?.visibility = View.GONE
        }

        requireView().findViewById<RelativeLayout>(R.id.open_file_manager)?.let {
            it.setOnClickListener {

                // Both branches do the same launch; with the loader enabled it is deferred to
                // load's callback. The activity is looked up by class name and started with
                // FROM_CLEANMASTER set to true.
                if (RemoteConfigUtils.isLoaderEnabled(activity)) {
                    LoadNewActivityorFragment.load(activity!!) {
                        val intent = Intent(
                            activity, Class.forName(
                                "com.simplemobiletools." +
                                        "filemanager.pro.activities.FileManagerMainActivity"
                            )
                        )
                        intent.putExtra("FROM_CLEANMASTER", true)
                        startActivity(intent)
                    }
                } else {
                    val intent = Intent(
                        activity, Class.forName(
                            "com.simplemobiletools." +
                                    "filemanager.pro.activities.FileManagerMainActivity"
                        )
                    )
                    intent.putExtra("FROM_CLEANMASTER", true)
                    startActivity(intent)
                }
            }
        }

        // Shows the size of items at the time the view is created, e.g. "12 Items".
        requireView().findViewById<TextView>(R.id.items_count)?.let {
            it.text = "${items.size}" + " Items"
        }
        requireView().findViewById<RelativeLayout>(R.id.view_details)?.let { detailsView ->
            detailsView.setOnClickListener {
                // Swaps the summary for the details view and builds a new FileListAdapter over the
                // current items each time details is opened.
                expanded = true
                requireView().findViewById<LinearLayout>(R.id.summary_layout)?.visibility =
                    View.GONE
                requireView().findViewById<RelativeLayout>(R.id.details_layout)?.visibility =
                    View.VISIBLE
                childAdapter = FileListAdapter(context, items)
                requireView().findViewById<RecyclerView>(R.id.details_recycler)
                    ?.setAdapter(childAdapter)
            }
        }
        // Restores the summary view; the details adapter stays attached until details is opened
        // again and it is replaced.
        requireView().findViewById<LinearLayout>(R.id.details_back).setOnClickListener() {
            requireView().findViewById<LinearLayout>(R.id.summary_layout)?.visibility =
                View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.details_layout)?.visibility =
                View.GONE
        }
        // Assumes the host is CleanMasterMainActivity; the cast throws with any other host.
        requireView().findViewById<LinearLayout>(R.id.back_button).setOnClickListener() {
            (activity as CleanMasterMainActivity).onBackPressed()
        }
        // Returns through the host activity, either immediately or, with the loader enabled,
        // inside load's callback, where the host type is checked before the call.
        requireView().findViewById<Button>(R.id.done_button).setOnClickListener() {
            if (activity != null) {
                if (RemoteConfigUtils.isLoaderEnabled(activity!!)) {
                    LoadNewActivityorFragment.load(activity!!) {
                        if (activity is CleanMasterMainActivity) {

                            (activity as CleanMasterMainActivity).onBackPressed()
                        }
                    }
                } else {
                    (activity as CleanMasterMainActivity).onBackPressed()
                }
            }

        }
    }

    companion object {

        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
    }
}
