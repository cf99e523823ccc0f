// Stand-in for the data-binding runtime (androidx.databinding), which is not served here.
package androidx.databinding;

/** Marker for the binding adapters' component; no adapters are generated here. */
public interface DataBindingComponent {}
