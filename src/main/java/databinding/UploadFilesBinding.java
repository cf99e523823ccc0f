/*
 * Gives typed access to the upload_files screen: a back control, a selected-count text, a loading
 * view, the file list and an embedded action bar. inflate builds the tree and passes its root
 * through bind to the constructor. The constructor looks up each child and wraps the included bar
 * in its own binding.
 */
package databinding;

import android.view.*;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the upload_files layout: the picker of files to hide. */
public final class UploadFilesBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final View ivBack;
  @NonNull public final TextView tvSelectedCount;
  @NonNull public final View rlLoading;
  @NonNull public final RecyclerView rvFiles;
  @NonNull public final UploadFilesActionBarBinding layoutActionBar;

  private UploadFilesBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    ivBack = rootView.findViewById(R.id.iv_back);
    tvSelectedCount = rootView.findViewById(R.id.tv_selected_count);
    rlLoading = rootView.findViewById(R.id.rl_loading);
    rvFiles = rootView.findViewById(R.id.rv_files);
    // The view with id layout_action_bar becomes the action bar binding's root, so it must be a
    // LinearLayout. Its children are looked up inside it, not in this screen's root.
    layoutActionBar = UploadFilesActionBarBinding.bind(rootView.findViewById(R.id.layout_action_bar));
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static UploadFilesBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static UploadFilesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.upload_files, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static UploadFilesBinding bind(@NonNull View rootView) { return new UploadFilesBinding(rootView); }
}
