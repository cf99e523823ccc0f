/*
 * Gives a folder-naming dialog direct fields for its name input, error text, and create and cancel
 * texts. inflate builds dialog_create_folder and hands the root to bind, and bind wraps any given
 * root through the constructor, which casts it and looks up each id once. The fields only point at
 * views, so the input's text and the error's visibility live in those views and not in this
 * object.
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

/** Binding for the vault dialog that names a new folder: name field, "exists" error, create and cancel. */
public final class DialogCreateFolderBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final EditText etFolderName;
  @NonNull public final TextView tvError;
  @NonNull public final TextView btnCreate;
  @NonNull public final TextView btnCancel;

  /**
   * Casting first means a root that is not a LinearLayout fails before any lookup; an absent id
   * leaves its field null.
   */
  private DialogCreateFolderBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    this.etFolderName = rootView.findViewById(R.id.et_folder_name);
    this.tvError = rootView.findViewById(R.id.tv_error);
    this.btnCreate = rootView.findViewById(R.id.btn_create);
    this.btnCancel = rootView.findViewById(R.id.btn_cancel);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static DialogCreateFolderBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static DialogCreateFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-based layout params;
    // attachToParent true also needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_create_folder, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Can wrap a tree inflated by other code, provided its root is a LinearLayout carrying these
   * ids.
   */
  @NonNull public static DialogCreateFolderBinding bind(@NonNull View rootView) { return new DialogCreateFolderBinding(rootView); }
}
