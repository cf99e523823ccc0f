package databinding;

import android.view.*;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the item_folder layout as the vault's move sheet binds it: a folder row. */
public final class ItemFolderBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView folderName;
  @NonNull public final ImageView checkIcon;

  private ItemFolderBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    folderName = rootView.findViewById(R.id.folder_name);
    checkIcon = rootView.findViewById(R.id.check_icon);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static ItemFolderBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static ItemFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_folder, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static ItemFolderBinding bind(@NonNull View rootView) { return new ItemFolderBinding(rootView); }
}
