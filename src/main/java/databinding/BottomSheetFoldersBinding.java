/*
 * Binds the folder list sheet used to pick a move target: a close control and a RecyclerView of
 * folders. inflate creates the layout, attaches it when asked, and hands it to bind, which looks
 * up both views under the LinearLayout root.
 */
package databinding;

import android.view.*;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the bottom_sheet_folders layout: the camera folder page's move sheet. */
public final class BottomSheetFoldersBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final View btnClose;
  /**
   * No adapter or layout manager is set here. The caller must set both before any folder can
   * appear.
   */
  @NonNull public final RecyclerView rvFolders;

  private BottomSheetFoldersBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    btnClose = rootView.findViewById(R.id.btnClose);
    rvFolders = rootView.findViewById(R.id.rvFolders);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static BottomSheetFoldersBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static BottomSheetFoldersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_folders, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static BottomSheetFoldersBinding bind(@NonNull View rootView) { return new BottomSheetFoldersBinding(rootView); }
}
