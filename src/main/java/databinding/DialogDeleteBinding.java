/*
 * Binds a delete-options dialog: a radio group of choices plus ok and cancel views. The ok and
 * cancel views are typed only as View, so callers can set click handlers but need a cast to change
 * their text. inflate builds dialog_delete and calls bind, which wraps the root through the
 * constructor.
 */
package databinding;

import android.view.*;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the dialog_delete layout: unhide or delete the selection of a camera folder page. */
public final class DialogDeleteBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final RadioGroup rgDeleteOptions;
  @NonNull public final View btnOk;
  @NonNull public final View btnCancel;

  /**
   * The ids here are camelCase (rgDeleteOptions, btnOk, btnCancel), unlike the snake_case ids of
   * the similar option dialogs, so layouts cannot be swapped between these bindings.
   */
  private DialogDeleteBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    rgDeleteOptions = rootView.findViewById(R.id.rgDeleteOptions);
    btnOk = rootView.findViewById(R.id.btnOk);
    btnCancel = rootView.findViewById(R.id.btnCancel);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static DialogDeleteBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static DialogDeleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; a true flag attaches on the next line and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_delete, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * The root must be a LinearLayout or the constructor's cast throws.
   */
  @NonNull public static DialogDeleteBinding bind(@NonNull View rootView) { return new DialogDeleteBinding(rootView); }
}
