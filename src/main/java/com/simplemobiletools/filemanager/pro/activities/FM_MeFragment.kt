/*
 * Fragment for the Me screen, a set of rows that each hand an ME_ code from CallbackMeFragCodes to
 * a host-supplied CallbackMeFrag. After the view is inflated, onViewCreated sets row visibility
 * from the premium state and a remote-config reward setting, then attaches one click listener per
 * row. The view binding exists only between onCreateView and onDestroyView, so all view setup
 * happens in onViewCreated.
 */
package com.simplemobiletools.filemanager.pro.activities

import premium.PremiumChecker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.example.resources.PreferenceStore
import com.example.resources.RemoteConfigUtils
import com.simplemobiletools.commons.AppPreferences
import app.docs.hide as beGone
import app.docs.hide
import com.simplemobiletools.filemanager.pro.databinding.FmMefragmentBinding

class FM_MeFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; it is cleared on destroy so the
     * fragment does not keep the old view hierarchy.
     */
    private var _binding: FmMefragmentBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FmMefragmentBinding.inflate(inflater, container, false)
        return binding.root

    }
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Throws if read outside the binding's lifetime, for example from a callback that fires after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Set by the host after creating the fragment; while it is null, every row tap is silently
     * ignored through the safe calls below.
     */
    var callback: CallbackMeFrag? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Premium users get hide applied to the premium row, since there is nothing left to offer
        // them.
        if(PremiumChecker.isPremium()){
            binding.mePremium.hide()
        }
                    //////////////////////////////////////////////////////// for remote control premium strip visibility start ////////////////////////////////////////////////////////////////////////////////////

                    if (context != null){
                        // A null result from remote config skips the whole block and leaves the
                        // ad-free row as inflated.
                        val tempPremiumUser = RemoteConfigUtils.instance.getAdsFreeRewardAd(requireContext())
                        if (!PremiumChecker.isPremium() && tempPremiumUser != null && tempPremiumUser.showPrmStripHS){
                            val tempTime = AppPreferences.getLong(requireContext(),"MAIN_REWARDED_FREE_TIME")
                            // A stored time of 0 or one already in the past means the reward
                            // window has ended (stored 1000 and now 2000 takes this branch). The
                            // ad count is then reset to 0 and beGone is applied to the ad-free
                            // row.
                            if (tempTime == 0L || tempTime < System.currentTimeMillis()){
                                PreferenceStore.putLong(requireContext(), "REWARDED_AD_COUNT", 0L)
                                binding.meAddfree.beGone()
                            }

                        }
                    }

                //////////////////////////////////////////////////////// for remote control premium strip visibility end ////////////////////////////////////////////////////////////////////////////////

        binding.backkIconMe.setOnClickListener {
            // Back is delegated to the host activity and does nothing if the fragment is detached.
            activity?.onBackPressed()
        }
        binding.mePremium.setOnClickListener {
            // Each row only forwards its code, and the host decides what opening it means.
            callback?.eventMe(ME_PREMIUM)
        }

        binding.notesActivity.setOnClickListener {
            callback?.eventMe(ME_NOTES)
        }
        binding.transferFile.setOnClickListener {
            callback?.eventMe(ME_TRANSFER_FILE)
        }
        binding.meDownloader.setOnClickListener {
            callback?.eventMe(ME_DOWNLOADER)
        }
        binding.meScandoc.setOnClickListener {
            callback?.eventMe(ME_SCANDOC)
        }
        binding.meTrash.setOnClickListener {
            callback?.eventMe(ME_TRASH)
        }
        binding.meFilterduplicate.setOnClickListener {
            callback?.eventMe(ME_FILTERDUPLICATE)
        }
        binding.meAddfree.setOnClickListener {
            callback?.eventMe(ME_ADFREE)
        }
        binding.meFeedback.setOnClickListener {
            callback?.eventMe(ME_FEEDBACK)
        }
        binding.meFaq.setOnClickListener {
            callback?.eventMe(ME_FAQ)
        }
        binding.meMoreApps.setOnClickListener {
            callback?.eventMe(ME_MORE_APPS)
        }
        binding.meAboutus.setOnClickListener {
            callback?.eventMe(ME_ABOUTUS)
        }



    }

}
