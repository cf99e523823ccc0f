/*
 * Shows a cleanup result screen: the junk size from sizeText, a duplicate count from items, and
 * buttons that open the duplicate filter or the file manager, show an inline duplicate list, or go
 * back. It expects its host to be CleanMasterMainActivity, which it asks for the foreground state,
 * the ad flag, premium purchase and back navigation. sizeText and items are read once in
 * onViewCreated, so they must be set before the view is created. The binding exists only between
 * onCreateView and onDestroyView.
 */
package app.cleanup

import databinding.CleanerBinding
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.example.cleanmaster.CleanMasterMainActivity
import com.example.resources.AdDisplayController
import com.example.resources.R
import com.example.resources.RemoteConfigUtils
import com.example.resources.showAdCallbackForPremium
import com.simplemobiletools.commons.extensions.com.example.resources.capitalize
import com.simplemobiletools.filemanager.pro.FilterDuplicateHomeScreen
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity

class CleanerFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views while its
     * view is destroyed.
     */
    private var binding: CleanerBinding? = null
    /**
     * When it contains "0.00 B", the view duplicates button is hidden, so "0.00 B" gives GONE and
     * "12.40 MB" gives VISIBLE.
     */
    var sizeText: String = ""
    /**
     * Set to true when the duplicate list is opened.
     */
    var listVisible: Boolean = false
    private var resultReady = false
    /**
     * Created on the first view duplicates click and reused on later clicks.
     */
    var adapter: DuplicateListAdapter? = null
    /**
     * Both come from the "param1" and "param2" arguments in onCreate.
     */
    var firstArgument: String? = null
    var secondArgument: String? = null

    /**
     * Its size becomes the shown count, and the same list is submitted to the adapter.
     */
    var items: ArrayList<Any> = ArrayList()
    /**
     * Turns off the host's foreground state first, then starts FilterDuplicateHomeScreen with
     * FROM_CLEANMASTER and the host's ad flag as AD_SHOW. Both placeholder branches build the same
     * intent.
     */
    private fun openDuplicateFilter() {
        if (!RemoteConfigUtils.isPlaceholderEnabled(activity)) {
            (getActivity() as? CleanMasterMainActivity)?.setForegroundState(false)
            val intent = Intent(
                getActivity(),
                FilterDuplicateHomeScreen::class.java
            ).apply {
                putExtra("FROM_CLEANMASTER", true)
                putExtra(
                    "AD_SHOW",
                    (getActivity() as? CleanMasterMainActivity)?.isAdShowEnabled()
                )
            }
            startActivity(intent)
        } else {
            (getActivity() as? CleanMasterMainActivity)?.setForegroundState(false)
            val intent = Intent(
                getActivity(),
                FilterDuplicateHomeScreen::class.java
            ).apply {
                putExtra("FROM_CLEANMASTER", true)
                putExtra(
                    "AD_SHOW",
                    (getActivity() as? CleanMasterMainActivity)?.isAdShowEnabled()
                )
            }
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle, both argument fields stay null.
        arguments?.let {
            firstArgument = it.getString("param1")
            secondArgument = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The fragment manager attaches the root itself, so it is not added to the container here.
        binding = CleanerBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * The non-null assertion throws when called before onCreateView or after onDestroyView. The
     * click listeners below only run while the view exists.
     */
    fun getBinding(): CleanerBinding = binding!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getBinding().viewDuplicates.visibility = if (sizeText.contains("0.00 B")) View.GONE else View.VISIBLE
        getBinding().junkSize.text = sizeText


        // The count is passed to the string resource as text, so an empty list shows 0.
        getBinding().duplicateCount.text =
            getString(R.string.duplicate_count, "${items.size}")
        // Capitalizes the label text already present in the layout.
        getBinding().duplicateLabel.text = getBinding().duplicateLabel.text.toString().capitalize()
        getBinding().filterDuplicates.setOnClickListener {
            // runCatching drops any exception from the ad and premium flow, so the click does
            // nothing instead of crashing.
            runCatching {
                // showAdCallbackForPremium receives two paths: one opens the premium purchase on
                // the host, and the other marks the result ready and opens the duplicate filter.
                // The "filter_duplicate" key is passed with them.
                activity?.let { itActivity ->

                    itActivity.showAdCallbackForPremium(
                        callbackPremium = {
                                   (activity as? CleanMasterMainActivity)?.showPremiumPurchase()
                        },
                        goToAction = {
                            resultReady = true
                            openDuplicateFilter()
                        },
                        pefKey = "filter_duplicate"
                    )
                }
            }

        }
        getBinding().doneButton.setOnClickListener {
            // This check keeps requireActivity from throwing when the fragment is detached.
            if (activity != null) {
                // With the placeholder flag on, back navigation runs inside the interstitial
                // callback. Otherwise it runs at once. The hard cast throws if the host is another
                // activity.
                if (RemoteConfigUtils.isPlaceholderEnabled(requireActivity())) {
                    AdDisplayController.showInterstitialWithFrequency(requireActivity()) {
                        (activity as CleanMasterMainActivity).onBackPressed()

                    }

                } else {
                    (activity as CleanMasterMainActivity).onBackPressed()
                }
            }

        }

        // Opens the file manager with OLD_SCREEN_SHOT set to true, after turning off the host's
        // foreground state. Both branches build the same intent.
        getBinding().oldScreenshots.setOnClickListener {
            if (!RemoteConfigUtils.isPlaceholderEnabled(activity)) {
                (activity as? CleanMasterMainActivity)?.setForegroundState(false)
                val intent = Intent(
                    activity,
                    FileManagerMainActivity::class.java
                ).apply {
                    putExtra("FROM_CLEANMASTER", true)
                    putExtra("OLD_SCREEN_SHOT", true)
                    putExtra(
                        "AD_SHOW",
                        (activity as? CleanMasterMainActivity)?.isAdShowEnabled()
                    )
                }
                startActivity(intent)
            } else {
                (activity as? CleanMasterMainActivity)?.setForegroundState(false)
                val intent = Intent(
                    activity,
                    FileManagerMainActivity::class.java
                ).apply {
                    putExtra("FROM_CLEANMASTER", true)
                    putExtra("OLD_SCREEN_SHOT", true)
                    putExtra(
                        "AD_SHOW",
                        (activity as? CleanMasterMainActivity)?.isAdShowEnabled()
                    )
                }
                startActivity(intent)

            }
        }

        // Opens the file manager the same way as the screenshots button, without the
        // OLD_SCREEN_SHOT extra.
        getBinding().openFileManager.setOnClickListener {
            if (!RemoteConfigUtils.isPlaceholderEnabled(activity)) {
                (activity as? CleanMasterMainActivity)?.setForegroundState(false)
                val intent = Intent(
                    activity,
                    FileManagerMainActivity::class.java
                ).apply {
                    putExtra("FROM_CLEANMASTER", true)
                    putExtra(
                        "AD_SHOW",
                        (activity as? CleanMasterMainActivity)?.isAdShowEnabled()
                    )
                }
                startActivity(intent)
            } else {
                (activity as? CleanMasterMainActivity)?.setForegroundState(false)
                val intent = Intent(
                    activity,
                    FileManagerMainActivity::class.java
                ).apply {
                    putExtra("FROM_CLEANMASTER", true)
                    putExtra(
                        "AD_SHOW",
                        (activity as? CleanMasterMainActivity)?.isAdShowEnabled()
                    )
                }
                startActivity(intent)
            }
        }
        // Swaps the summary and action layouts for the list layout.
        getBinding().viewDuplicates.setOnClickListener {
            listVisible = true
            getBinding().summaryLayout.visibility = View.GONE
            getBinding().actionLayout.visibility = View.GONE
            getBinding().listLayout.visibility = View.VISIBLE
            // The first click creates the adapter and attaches it. Later clicks only resubmit
            // items to the existing adapter.
            if (adapter == null) {
                adapter = DuplicateListAdapter()
                getBinding().duplicateList.setAdapter(adapter)
                adapter?.submitList(items)
            } else {
                adapter?.submitList(items)
            }
        }
        // Restores the summary and action layouts. The adapter stays attached for the next open.
        getBinding().closeList.setOnClickListener {
            getBinding().summaryLayout.visibility = View.VISIBLE
            getBinding().listLayout.visibility = View.GONE
            getBinding().actionLayout.visibility = View.VISIBLE
        }
        // The hard cast throws if the host is not CleanMasterMainActivity.
        getBinding().backButton.setOnClickListener {
            (activity as CleanMasterMainActivity).onBackPressed()
        }
    }


    companion object
}
