/*
 * Lets a fragment read its binding as a delegated property that rebuilds itself whenever the
 * fragment's view changes.
 */
package delegates

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** The binding of the fragment's current view, made again when the view is new. */
fun <T : ViewBinding> Fragment.createViewBinding(factory: (View) -> T) = object : ReadOnlyProperty<Fragment, T> {
    private var view: View? = null
    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // Throws IllegalStateException while the fragment has no view.
        val current = thisRef.requireView()
        // Compares by identity. Since view starts out null, the first read always calls factory,
        // and a recreated view gets a new binding.
        if (current !== view) { binding = factory(current); view = current }
        return binding!!
    }
}

fun <T : ViewBinding> Fragment.viewBinding(factory: (View) -> T) = createViewBinding(factory)
