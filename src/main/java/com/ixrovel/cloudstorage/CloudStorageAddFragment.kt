/*
 * Shows the entry screen for adding cloud storage, with one add button. Its binding is created in
 * onCreateView and cleared in onDestroyView. Tapping the button logs an event and asks the host
 * activity to show the provider choice screen.
 */
package com.ixrovel.cloudstorage

import extensions.hostCloudStorageActivity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import databinding.FragmentCloudStorageAddBinding

// UI is in xml
class CloudStorageAddFragment : Fragment() {

    private var binding: FragmentCloudStorageAddBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout {
        // Passing false leaves attaching the root view to the fragment manager.
        val b = FragmentCloudStorageAddBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.addButton?.setOnClickListener { onAddClicked() }
    }

    override fun onDestroyView() {
        // Dropped before super so no view is kept once the fragment's view is gone.
        binding = null
        super.onDestroyView()
    }

    private fun onAddClicked() {
        // Each call goes through hostCloudStorageActivity() separately. If it returns null, the click logs nothing
        // and stays on this screen.
        this.hostCloudStorageActivity()?.logEvent("add_cloud_storage")

        // Next
        this.hostCloudStorageActivity()?.let { it.showScreen(CloudStorageActivity.Screen.CHOOSE_PROVIDER) }
    }
}
