/*
 * Inflates the dialog_delete_confirm layout and holds typed handles to its icon, message and two
 * buttons, each looked up once when the binding is built. Both inflate overloads end in bind,
 * which wraps a root that is already inflated; that root must be a LinearLayout.
 */
package com.zenrera.textrecognizer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrera.textrecognizer.R;

/** Binding for the confirm dialog: icon, message, cancel and confirm buttons. */
public final class DialogDeleteConfirmBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView dialogIcon;
  @NonNull public final TextView dialogText;
  @NonNull public final TextView btnCancel;
  @NonNull public final TextView btnDelete;

  /**
   * Every lookup runs here once, so callers read the fields instead of searching the view tree
   * again.
   */
  private DialogDeleteConfirmBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    dialogIcon = rootView.findViewById(R.id.dialog_icon);
    dialogText = rootView.findViewById(R.id.dialog_text);
    btnCancel = rootView.findViewById(R.id.btn_cancel);
    btnDelete = rootView.findViewById(R.id.btn_delete);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params from the
    // parent without adding the view yet.
    View root = inflater.inflate(R.layout.dialog_delete_confirm, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static DialogDeleteConfirmBinding bind(@NonNull View rootView) {
    return new DialogDeleteConfirmBinding((LinearLayout) rootView);
  }
}
