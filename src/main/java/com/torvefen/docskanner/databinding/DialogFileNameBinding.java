/*
 * Holds the file-name dialog's views, each found once by id under a LinearLayout root. inflate
 * builds the layout with no parent.
 */
package com.torvefen.docskanner.databinding;

import android.view.*;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the dialog_file_name layout: a titled text field with confirm and cancel. */
public final class DialogFileNameBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView title;
  @NonNull public final EditText input;
  @NonNull public final TextView cancel;
  @NonNull public final TextView confirm;

  private DialogFileNameBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    title = rootView.findViewById(R.id.title);
    input = rootView.findViewById(R.id.input);
    cancel = rootView.findViewById(R.id.cancel);
    confirm = rootView.findViewById(R.id.confirm);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  /**
   * With a null parent, the root's layout_ attributes from the XML aren't turned into layout
   * params; whatever adds the root supplies them.
   */
  @NonNull public static DialogFileNameBinding inflate(@NonNull LayoutInflater inflater) {
    return new DialogFileNameBinding(inflater.inflate(R.layout.dialog_file_name, null, false));
  }
}
