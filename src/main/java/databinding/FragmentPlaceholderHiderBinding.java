/*
 * Gives typed access to the fragment_placeholder_hider layout, rooted at a LinearLayout. It holds
 * a folder indicator, parent and child directory rows with the child's label, two RecyclerViews
 * for folders and for photos and videos, an empty view, add and upload buttons, and an included
 * bottom bar. Every lookup runs once in the private constructor, and both inflate overloads end in
 * bind.
 */
package databinding;

import android.view.*;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the fragment_placeholder_hider layout: one page of the hider's camera folder screen. */
public final class FragmentPlaceholderHiderBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final View folderIndicator;
  @NonNull public final View llParentDir;
  @NonNull public final View llChildDir;
  @NonNull public final TextView tvChildDir;
  @NonNull public final RecyclerView rvCameraFolders;
  @NonNull public final RecyclerView rvPhotosVideos;
  @NonNull public final View tvEmpty;
  @NonNull public final View btnAddFiles;
  @NonNull public final View btnUpload;
  @NonNull public final View btnUploadTop;
  @NonNull public final CameraBottomActionsBinding includeBottom;

  /**
   * Casting the plain View throws ClassCastException when the root is not a LinearLayout.
   */
  private FragmentPlaceholderHiderBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    folderIndicator = rootView.findViewById(R.id.folderIndicator);
    llParentDir = rootView.findViewById(R.id.llParentDir);
    llChildDir = rootView.findViewById(R.id.llChildDir);
    tvChildDir = rootView.findViewById(R.id.tvChildDir);
    rvCameraFolders = rootView.findViewById(R.id.rvCameraFolders);
    rvPhotosVideos = rootView.findViewById(R.id.rvPhotosVideos);
    tvEmpty = rootView.findViewById(R.id.tvEmpty);
    btnAddFiles = rootView.findViewById(R.id.btnAddFiles);
    // btnUpload and btnUploadTop have separate ids, so each is its own field and needs its own
    // listener.
    btnUpload = rootView.findViewById(R.id.btnUpload);
    btnUploadTop = rootView.findViewById(R.id.btnUploadTop);
    // The included bottom bar is wrapped in a CameraBottomActionsBinding, found by the include's
    // id, so its views are reached through includeBottom.
    includeBottom = CameraBottomActionsBinding.bind(rootView.findViewById(R.id.includeBottom));
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static FragmentPlaceholderHiderBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static FragmentPlaceholderHiderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // False returns the new root instead of the parent. A true attachToParent requires a non-null
    // parent on the next line.
    View root = inflater.inflate(R.layout.fragment_placeholder_hider, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static FragmentPlaceholderHiderBinding bind(@NonNull View rootView) { return new FragmentPlaceholderHiderBinding(rootView); }
}
