/*
 * Single-method contract whose inject receives an ApplyFilterFragment instance.
 */
package app.docs;

import com.torvefen.docskanner.ApplyFilterFragment;

public interface FilterFragmentInjector {
    void inject(ApplyFilterFragment fragment);
}
