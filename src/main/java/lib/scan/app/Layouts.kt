package lib.scan.app

import com.torvefen.docskanner.R

/** The layouts of the scanner's screens. */
object Layouts {
    val fragmentRotate get() = R.layout.fragment_rotate
}
