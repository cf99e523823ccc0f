/*
 * Binds one item_audio row: name and details texts plus four images (audio icon, folder icon,
 * thumbnail and a selection mark). It is a view binding, not a RecyclerView adapter. For a
 * RecyclerView row, inflate must be called with attachToParent false, because the RecyclerView
 * attaches item views itself.
 */
package databinding;

import android.view.*;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the item_audio layout: one row of the vault's audio lists. */
public final class FolderListAdapter implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView txtName;
  @NonNull public final TextView txtDetails;
  @NonNull public final ImageView imgAudio;
  @NonNull public final ImageView imgFolder;
  @NonNull public final ImageView audioThumbnail;
  @NonNull public final ImageView imgSelected;

  /**
   * The binding sets no visibility, so which of imgAudio, imgFolder, audioThumbnail and
   * imgSelected is shown is left to the code that fills the row.
   */
  private FolderListAdapter(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    txtName = rootView.findViewById(R.id.txtName);
    txtDetails = rootView.findViewById(R.id.txtDetails);
    imgAudio = rootView.findViewById(R.id.imgAudio);
    imgFolder = rootView.findViewById(R.id.imgFolder);
    audioThumbnail = rootView.findViewById(R.id.audioThumbnail);
    imgSelected = rootView.findViewById(R.id.imgSelected);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static FolderListAdapter inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static FolderListAdapter inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With a RecyclerView as parent, this builds row layout params without attaching;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_audio, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Wraps a row view that already exists, for example one held by a view holder; its root must be
   * a LinearLayout.
   */
  @NonNull public static FolderListAdapter bind(@NonNull View rootView) { return new FolderListAdapter(rootView); }
}
