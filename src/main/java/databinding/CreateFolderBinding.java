/*
 * Maps a new-folder dialog layout to fields: an editable name, an error text and two text buttons.
 * inflate creates the view tree, optionally attaches it, then calls bind, so an instance from
 * either path is built the same way. bind can also wrap a create_folder tree that was inflated by
 * other code.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Binding for the gallery picker's new-folder dialog: name field, "exists" error, create and cancel. */
public final class CreateFolderBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final EditText folderNameInput;
  @NonNull public final TextView errorText;
  @NonNull public final TextView createButton;
  @NonNull public final TextView cancelButton;

  /**
   * The constructor takes a plain View and casts it itself, so bind accepts any view but throws
   * ClassCastException unless the root is a LinearLayout. The lookups run after the cast and
   * return null for absent ids.
   */
  private CreateFolderBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    this.folderNameInput = rootView.findViewById(R.id.folder_name_input);
    this.errorText = rootView.findViewById(R.id.error_text);
    this.createButton = rootView.findViewById(R.id.create_button);
    this.cancelButton = rootView.findViewById(R.id.cancel_button);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static CreateFolderBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static CreateFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params unless attachToParent is true, and in that case it must
    // be non-null.
    View root = inflater.inflate(R.layout.create_folder, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * The given view must be the root of create_folder or of a layout with the same ids and root
   * type.
   */
  @NonNull public static CreateFolderBinding bind(@NonNull View rootView) { return new CreateFolderBinding(rootView); }
}
