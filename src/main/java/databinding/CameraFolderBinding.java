/*
 * Binds the camera folder screen's single container and exposes nothing but its root. inflate
 * creates the layout, attaches it when asked and passes it to bind. bind's constructor does
 * nothing except cast the root to FrameLayout.
 */
package databinding;

import android.view.*;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the camera_folder layout: the camera folder screen's one container. */
public final class CameraFolderBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  private CameraFolderBinding(@NonNull View rootView) {
    // The cast is the only check. A root that is not a FrameLayout throws ClassCastException here.
    this.rootView = (FrameLayout) rootView;
  }

  @Override @NonNull public FrameLayout getRoot() { return rootView; }

  @NonNull public static CameraFolderBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static CameraFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_folder, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static CameraFolderBinding bind(@NonNull View rootView) { return new CameraFolderBinding(rootView); }
}
