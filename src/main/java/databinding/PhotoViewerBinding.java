/*
 * Inflates the photo_viewer layout and finds its pager, banner container and nine further views by
 * id in one pass. The root is held as a plain View, and the only entry point is the three-argument
 * inflate. So callers cannot wrap an existing hierarchy and must always pass a parent argument,
 * which may be null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the photo_viewer layout: the image pager and its action bars. */
public final class PhotoViewerBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final ViewPager viewPager;
  /**
   * bannerContainer is typed ViewGroup, so the view under banner_container must be a ViewGroup, or
   * the assignment from findViewById fails with ClassCastException.
   */
  @NonNull public final ViewGroup bannerContainer;
  @NonNull public final View llBottomLayout;
  @NonNull public final View driveLayout;
  @NonNull public final View driveShare;
  @NonNull public final View driveWhatsApp;
  @NonNull public final View share;
  @NonNull public final View delete;
  @NonNull public final View properties;
  @NonNull public final View rename;
  @NonNull public final View textRecognizer;

  private PhotoViewerBinding(View root) {
    // The root is not cast, so the layout root can be any view type.
    rootView = root;
    viewPager = root.findViewById(R.id.view_pager);
    bannerContainer = root.findViewById(R.id.banner_container);
    llBottomLayout = root.findViewById(R.id.ll_bottom_layout);
    driveLayout = root.findViewById(R.id.drive_layout);
    driveShare = root.findViewById(R.id.drive_share);
    driveWhatsApp = root.findViewById(R.id.drive_whats_app);
    share = root.findViewById(R.id.share);
    delete = root.findViewById(R.id.delete);
    properties = root.findViewById(R.id.properties);
    rename = root.findViewById(R.id.rename);
    textRecognizer = root.findViewById(R.id.text_recognizer);
  }

  @Override @NonNull public View getRoot() { return rootView; }

  @NonNull
  public static PhotoViewerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.photo_viewer, parent, false);
    if (attachToParent) parent.addView(root);
    return new PhotoViewerBinding(root);
  }
}
