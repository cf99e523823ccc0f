/*
 * Inflates or wraps the fragment_view_pager layout and keeps its root FrameLayout plus the image
 * view, which is found once when the binding is built. Both inflate overloads end in bind, and
 * bind is the only path to the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Binding for one page of the vault's photo viewer: the image. */
public final class FragmentViewPagerBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final ImageView imageView;

  private FragmentViewPagerBinding(@NonNull View rootView) {
    // The cast throws ClassCastException if the given root is not a FrameLayout.
    this.rootView = (FrameLayout) rootView;
    this.imageView = rootView.findViewById(R.id.image_view);
  }

  @Override @NonNull public FrameLayout getRoot() { return rootView; }

  @NonNull public static FragmentViewPagerBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static FragmentViewPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent supply layout parameters without
    // attaching the view. Attaching happens on the next line, only when asked, and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_view_pager, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static FragmentViewPagerBinding bind(@NonNull View rootView) { return new FragmentViewPagerBinding(rootView); }
}
