/*
 * Caches one view binding per fragment view. getValue builds it from requireView on first access,
 * stores it, and registers a view-lifecycle observer that clears it after that view is destroyed.
 * A separate fragment-level observer clears the cache when the fragment itself is destroyed.
 */
package app.viewbinding

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentViewBindingProperty(
    private val fragment: Fragment,
    private val viewBindingFactory: (View) -> ViewBinding
) : ReadOnlyProperty<Fragment, ViewBinding> {

    private var binding: ViewBinding? = null

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                binding = null
            }
        })
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): ViewBinding {
        binding?.let { return it }

        val lifecycle = fragment.viewLifecycleOwner.lifecycle

        // isAtLeast(INITIALIZED) is false only in the DESTROYED state, so this rejects reads after
        // the view lifecycle has ended.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            throw IllegalStateException(
                "Could not retrieve a view binding when the fragment is not initialized."
            )
        }

        val view = thisRef.requireView()

        val newBinding = viewBindingFactory(view)

        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // Released after the current frame so onDestroyView can still read the binding.
                Handler(Looper.getMainLooper()).post {
                    // The identity check stops an older view's delayed callback from clearing a
                    // binding created for a newer view.
                    if (binding === newBinding) binding = null
                }
            }
        })

        binding = newBinding

        return newBinding
    }
}
