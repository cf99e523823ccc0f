package ui

import androidx.viewpager.widget.ViewPager

/** Calls [onPage] with the index of each page that becomes selected. */
fun ViewPager.observe(onPage: (Int) -> Unit) {
    addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) = onPage(position)
    })
}
