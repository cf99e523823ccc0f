/*
 * Collects an account name and value on one step of the cloud storage flow and hands them to the
 * host activity. The view binding exists only between onCreateView and onDestroyView. A continue
 * click logs an event, stores both trimmed inputs with setAccountInfo, then moves to the sign-in
 * info screen.
 */
package com.ixrovel.cloudstorage

import extensions.hostCloudStorageActivity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import databinding.FragmentCloudStorageAccountBinding

class CloudStorageAccountFragment : Fragment() {

    private var binding: FragmentCloudStorageAccountBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): NestedScrollView {
        val b = FragmentCloudStorageAccountBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.continueButton?.setOnClickListener { onContinueClicked() }
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment keeps no views after they are destroyed; later
        // clicks then stop at the binding null check.
        binding = null
        super.onDestroyView()
    }

    private fun onContinueClicked() {
        // If the view is gone or hostCloudStorageActivity() finds nothing, the click does nothing: no event, no
        // saved info, no screen change.
        val b = binding ?: return
        val activity = this.hostCloudStorageActivity() ?: return

        activity.logEvent("continue_clicked")



        val name = b.nameInput.text?.toString()?.trim().orEmpty().ifBlank { "" }
        val value = b.valueInput.text?.toString()?.trim().orEmpty()
        activity.setAccountInfo(name, value)

        // Next
        activity.showScreen(CloudStorageActivity.Screen.SIGN_IN_INFO)
    }
}
