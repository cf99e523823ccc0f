/*
 * Wraps an inflated fragment_placeholder_scan tree and looks up three TextViews by the ids d, b
 * and e. The root is kept as a plain View, so no root cast can fail. The only entry point is the
 * three-argument inflate; there is no bind or one-argument overload.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import filemanager.files.fileexplorer.android.folder.R;

/** Binding for a row of the scanner's document lists: name (d), date (b) and size (e). */
public final class FragmentPlaceholderScanBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final TextView d;
  @NonNull public final TextView b;
  @NonNull public final TextView e;

  private FragmentPlaceholderScanBinding(@NonNull View rootView) {
    this.rootView = rootView;
    d = rootView.findViewById(R.id.d);
    b = rootView.findViewById(R.id.b);
    e = rootView.findViewById(R.id.e);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaceholderScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the new root. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_placeholder_scan, parent, false);
    if (attachToParent) parent.addView(root);
    return new FragmentPlaceholderScanBinding(root);
  }
}
