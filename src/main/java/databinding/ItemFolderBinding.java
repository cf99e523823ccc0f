/*
 * Holds the two views of an item_folder row, its name text and check image, found once by id under
 * the root LinearLayout. Both inflate overloads end in bind, which calls the private constructor,
 * so the lookups run exactly once per instance.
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

/** Binding for a folder row of the vault's folder chooser: its name and the mark of the current folder. */
public final class ItemFolderBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView folderName;
  @NonNull public final ImageView checkIcon;

  private ItemFolderBinding(@NonNull View rootView) {
    // A root that is not a LinearLayout makes this cast throw ClassCastException.
    this.rootView = (LinearLayout) rootView;
    this.folderName = rootView.findViewById(R.id.folder_name);
    this.checkIcon = rootView.findViewById(R.id.check_icon);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static ItemFolderBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static ItemFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only informs the root's layout parameters here. Adding the root
    // to the parent is left to the next line.
    View root = inflater.inflate(R.layout.item_folder, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static ItemFolderBinding bind(@NonNull View rootView) { return new ItemFolderBinding(rootView); }
}
