/*
 * Hosts a three-page ViewPager from PlaceholderPagerAdapter and passes an upload listener to it,
 * taken from the setter or else from the host activity.
 */
package pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.adapters.PlaceholderPagerAdapter
import databinding.CameraPagerBinding
import listeners.UploadClickListener

/** The camera folder screen's tab pager: pages 0 photos, 1 videos, 2 camera folders. */
class CameraPagerFragment : Fragment() {
    /**
     * Inflated once on first use and reused for the fragment's whole life.
     */
    val binding by lazy { CameraPagerBinding.inflate(layoutInflater) }
    private var uploadClickListener: UploadClickListener? = null

    /**
     * Takes effect only when it is called before onCreateView.
     */
    fun setUploadClickListener(listener: UploadClickListener) {
        uploadClickListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Without a set listener, the host activity has to implement UploadClickListener, or the
        // cast throws ClassCastException.
        val listener = uploadClickListener ?: activity as UploadClickListener
        // childFragmentManager makes the pages belong to this fragment.
        binding.viewPager.adapter = PlaceholderPagerAdapter(childFragmentManager, 3, listener)
        return binding.root
    }
}
