/*
 * Gives typed access to the upload_photos screen: back button, selected-count text, folder
 * selector and name, progress bar, empty view, the photo grid and a nested selection bar. inflate
 * creates the tree and routes its root through bind into the constructor. The constructor resolves
 * each id once and binds the bottom_actions view with UploadPhotosActionsBinding, whose own
 * lookups run inside that bar.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Binding for the gallery picker that hides photos: folder filter, the grid, its empty view and the selection bar. */
public final class UploadPhotosBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView backButton;
  @NonNull public final TextView selectedCountText;
  @NonNull public final View folderSelector;
  @NonNull public final TextView folderName;
  @NonNull public final ProgressBar progressBar;
  @NonNull public final View emptyView;
  @NonNull public final RecyclerView recyclerViewUploadPhotos;
  @NonNull public final UploadPhotosActionsBinding bottomActions;

  private UploadPhotosBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    this.backButton = rootView.findViewById(R.id.back_button);
    this.selectedCountText = rootView.findViewById(R.id.selected_count_text);
    this.folderSelector = rootView.findViewById(R.id.folder_selector);
    this.folderName = rootView.findViewById(R.id.folder_name);
    this.progressBar = rootView.findViewById(R.id.progress_bar);
    this.emptyView = rootView.findViewById(R.id.empty_view);
    this.recyclerViewUploadPhotos = rootView.findViewById(R.id.recycler_view_upload_photos);
    // The bottom_actions view must be a LinearLayout because the nested binding casts its root.
    // Any other type throws ClassCastException here.
    this.bottomActions = UploadPhotosActionsBinding.bind(rootView.findViewById(R.id.bottom_actions));
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static UploadPhotosBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static UploadPhotosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the screen's root itself. A parent, if passed, only
    // provides layout params before the optional addView.
    View root = inflater.inflate(R.layout.upload_photos, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static UploadPhotosBinding bind(@NonNull View rootView) { return new UploadPhotosBinding(rootView); }
}
