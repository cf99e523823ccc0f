/*
 * Gives typed access to the item_default_folder layout, holding its root LinearLayout and five
 * child views found once by id. inflate creates the views, adds them to a parent on request, then
 * hands off to bind. bind is the single route to the private constructor, so every instance holds
 * ids found under one root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Binding for the folder chooser's first row: the default folder (name, current mark), new folder, and the "my folders" label. */
public final class ItemDefaultFolderBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final View defaultFolderView;
  @NonNull public final TextView folderName;
  @NonNull public final ImageView checkIcon;
  @NonNull public final View customFolderView;
  @NonNull public final View viewMyFolders;

  private ItemDefaultFolderBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    // defaultFolderView, customFolderView and viewMyFolders are typed as plain View, so without a
    // cast only View methods such as click listeners and visibility are available.
    this.defaultFolderView = rootView.findViewById(R.id.default_folder_view);
    this.folderName = rootView.findViewById(R.id.folder_name);
    this.checkIcon = rootView.findViewById(R.id.check_icon);
    this.customFolderView = rootView.findViewById(R.id.custom_folder_view);
    this.viewMyFolders = rootView.findViewById(R.id.view_my_folders);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static ItemDefaultFolderBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static ItemDefaultFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView gives the same tree as attaching
    // directly. The difference is that inflate then returns the inflated root rather than the
    // parent.
    View root = inflater.inflate(R.layout.item_default_folder, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static ItemDefaultFolderBinding bind(@NonNull View rootView) { return new ItemDefaultFolderBinding(rootView); }
}
