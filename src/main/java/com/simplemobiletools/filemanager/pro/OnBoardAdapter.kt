/*
 * Supplies onboarding pages to a view pager. getItem creates a fresh page fragment that carries
 * only its position in its arguments, and the fragment uses that index to pick a row of PAGES for
 * its image and two texts. Only the visible page is resumed.
 */
package com.simplemobiletools.filemanager.pro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/** The three onboarding pages: an image, a title and a line of text each. */
class OnBoardAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = PAGES.size

    override fun getItem(position: Int): Fragment =
        OnBoardPageFragment().apply { arguments = Bundle().apply { putInt("page", position) } }

    class OnBoardPageFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val view = inflater.inflate(R.layout.item_onboard_page, container, false)
            // Position 1 reads the second row: onboard_fm2 as the image, onboardtxt3 as the title
            // and onboardtxt4 as the text.
            val page = PAGES[requireArguments().getInt("page")]
            view.findViewById<ImageView>(R.id.image_view_onboard).setImageResource(page[0])
            view.findViewById<TextView>(R.id.onboard_title).setText(page[1])
            view.findViewById<TextView>(R.id.onboard_text).setText(page[2])
            return view
        }
    }

    companion object {
        /**
         * Each row must hold a drawable id, then the title and text string ids, in that order.
         * getCount follows the number of rows.
         */
        private val PAGES = arrayOf(
            intArrayOf(R.drawable.onboard_fm1, R.string.onboardtxt1, R.string.onboardtxt2),
            intArrayOf(R.drawable.onboard_fm2, R.string.onboardtxt3, R.string.onboardtxt4),
            intArrayOf(R.drawable.onboard_fm3, R.string.onboardtxt5, R.string.onboardtxt6)
        )
    }
}
