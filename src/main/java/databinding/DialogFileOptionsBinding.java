/*
 * Exposes the radio group of options and the ok and cancel texts of the dialog_file_options
 * layout. Both inflate overloads end in bind, and bind builds the binding through the constructor,
 * which casts the root and resolves each field once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Binding for the videos list's more-actions dialog: unhide or delete, ok and cancel. */
public final class DialogFileOptionsBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final RadioGroup rgOptions;
  @NonNull public final TextView btnOk;
  @NonNull public final TextView btnCancel;

  /**
   * Uses the same ids as DialogCopyMoveBinding (rg_options, btn_ok, btn_cancel), so code reads
   * both bindings' fields the same way, though each one inflates its own layout.
   */
  private DialogFileOptionsBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    this.rgOptions = rootView.findViewById(R.id.rg_options);
    this.btnOk = rootView.findViewById(R.id.btn_ok);
    this.btnCancel = rootView.findViewById(R.id.btn_cancel);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static DialogFileOptionsBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static DialogFileOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params; the view joins parent only when attachToParent is true, and
    // then parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_file_options, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Works on any tree whose LinearLayout root carries these three ids.
   */
  @NonNull public static DialogFileOptionsBinding bind(@NonNull View rootView) { return new DialogFileOptionsBinding(rootView); }
}
