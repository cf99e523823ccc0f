/*
 * Finds a fragment's NavController through NavHostFragment. Both methods of the object and the
 * extension function reach that same lookup.
 */
package navigation

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/** The NavController of the graph that hosts a fragment. */
object NavigationUtils {
    fun getNavController(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)
    fun from(fragment: Fragment): NavController = getNavController(fragment)
}

fun Fragment.findNavController(): NavController = NavigationUtils.getNavController(this)
