/*
 * Shows a screen with a back button and a share button; share hands control to
 * WebShare.showIntroOrMenu. The binding exists only between onCreateView and onDestroyView.
 */
package app.category.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.databinding.ShareBinding
import shareit.sharekar.midrop.easyshare.copydata.WebShare

class ShareFragment : Fragment() {

    companion object Factory {
        fun newInstance(): ShareFragment {
            return ShareFragment()
        }
    }

    private var binding: ShareBinding? = null

    /**
     * Throws if called before onCreateView or after onDestroyView, because the binding is null
     * then.
     */
    private fun getBinding(): ShareBinding {
        return binding!!
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = ShareBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view so the fragment does not keep it after the view is destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getBinding().backButton.setOnClickListener(::onBackClick)

        getBinding().shareButton.setOnClickListener(::onShareClick)
    }

    private fun onBackClick(view: View) {
        activity?.onBackPressed()
    }

    /**
     * Does nothing when the host is not a WebShare.
     */
    private fun onShareClick(view: View) {
        (activity as? WebShare)?.showIntroOrMenu()
    }

}
