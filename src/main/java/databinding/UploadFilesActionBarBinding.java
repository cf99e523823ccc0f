/*
 * Gives typed access to an action bar's views: a change-location container, location title and
 * folder name texts, and cancel and hide controls. It can stand alone through inflate, or it can
 * wrap an already inflated included view through bind, as UploadFilesBinding does. Either way, the
 * constructor casts the root to LinearLayout and looks up each id once.
 */
package databinding;

import android.view.*;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the upload_files_action_bar layout: where the picked files go, cancel and hide. */
public final class UploadFilesActionBarBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final View llChangeLocation;
  @NonNull public final TextView tvLocationTitle;
  @NonNull public final TextView tvFolderName;
  @NonNull public final View btnCancel;
  @NonNull public final View btnHide;

  /**
   * Takes a plain View so that bind needs no cast of its own. The cast on the next line throws
   * ClassCastException for any other root type.
   */
  private UploadFilesActionBarBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    llChangeLocation = rootView.findViewById(R.id.ll_change_location);
    tvLocationTitle = rootView.findViewById(R.id.tv_location_title);
    tvFolderName = rootView.findViewById(R.id.tv_folder_name);
    btnCancel = rootView.findViewById(R.id.btn_cancel);
    btnHide = rootView.findViewById(R.id.btn_hide);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static UploadFilesActionBarBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static UploadFilesActionBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.upload_files_action_bar, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static UploadFilesActionBarBinding bind(@NonNull View rootView) { return new UploadFilesActionBarBinding(rootView); }
}
