/*
 * Gives typed access to one viewer page: the image, a bottom bar, a properties button and a
 * controls layout. It can only be created through inflate, since it has no bind method. Unlike the
 * other bindings, it keeps the root as a plain View, so no cast can fail.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the view_pager layout: one page of the image viewer. */
public final class ViewPagerBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final ImageView imageViewerImage;
  @NonNull public final View bottomBar;
  @NonNull public final View propertiesButton;
  @NonNull public final View controlsLayout;

  private ViewPagerBinding(View rootView) {
    this.rootView = rootView;
    imageViewerImage = rootView.findViewById(R.id.image_viewer_image);
    bottomBar = rootView.findViewById(R.id.bottom_bar);
    propertiesButton = rootView.findViewById(R.id.properties_button);
    controlsLayout = rootView.findViewById(R.id.controls_layout);
  }

  @Override @NonNull public View getRoot() { return rootView; }

  @NonNull
  public static ViewPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_pager, parent, false);
    if (attachToParent) parent.addView(root);
    // The constructor is called directly with the inflated root. That root is the page's own root
    // because attachToRoot is false above.
    return new ViewPagerBinding(root);
  }
}
