/*
 * Gives the photo viewer typed handles to its back button, its ViewPager and four action views,
 * all looked up once from the root. inflate builds the layout and attaches it only on request,
 * while bind wraps a root that already exists. Both pass through the private constructor.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import filemanager.files.fileexplorer.android.folder.R;

/** Binding for the vault's photo viewer: the pager of photos and its back, share, delete, properties and unhide buttons. */
public final class FragmentViewBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView backButton;
  @NonNull public final ViewPager viewPager;
  @NonNull public final View shareButton;
  @NonNull public final View deleteButton;
  @NonNull public final View propertiesButton;
  @NonNull public final View unhideButton;

  private FragmentViewBinding(@NonNull View rootView) {
    // The cast to LinearLayout happens here, so bind with any other root type throws
    // ClassCastException.
    this.rootView = (LinearLayout) rootView;
    this.backButton = rootView.findViewById(R.id.back_button);
    this.viewPager = rootView.findViewById(R.id.view_pager);
    this.shareButton = rootView.findViewById(R.id.share_button);
    this.deleteButton = rootView.findViewById(R.id.delete_button);
    this.propertiesButton = rootView.findViewById(R.id.properties_button);
    this.unhideButton = rootView.findViewById(R.id.unhide_button);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static FragmentViewBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static FragmentViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_view, parent, false);
    // When attachToParent is true, parent must be non-null. The binding still holds the inflated
    // root, not the parent.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static FragmentViewBinding bind(@NonNull View rootView) { return new FragmentViewBinding(rootView); }
}
