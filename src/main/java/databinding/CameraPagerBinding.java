/*
 * Binds the camera folder screen's tab pager, whose layout root is a ViewPager. bind, reached from
 * both inflate overloads, casts the root and then looks up the camera_view_pager id beneath it.
 */
package databinding;

import android.view.*;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the camera_pager layout: the camera folder screen's tab pager. */
public final class CameraPagerBinding implements ViewBinding {
  @NonNull private final androidx.viewpager.widget.ViewPager rootView;
  @NonNull public final androidx.viewpager.widget.ViewPager viewPager;

  private CameraPagerBinding(@NonNull View rootView) {
    this.rootView = (androidx.viewpager.widget.ViewPager) rootView;
    // findViewById also checks the view it is called on. If the root itself carries this id,
    // viewPager and the root are the same object.
    viewPager = rootView.findViewById(R.id.camera_view_pager);
  }

  @Override @NonNull public androidx.viewpager.widget.ViewPager getRoot() { return rootView; }

  @NonNull public static CameraPagerBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static CameraPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_pager, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static CameraPagerBinding bind(@NonNull View rootView) { return new CameraPagerBinding(rootView); }
}
