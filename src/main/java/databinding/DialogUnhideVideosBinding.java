/*
 * Binds the unhide dialog used for videos: a title text, a radio group of options, and ok and
 * cancel texts. inflate builds dialog_unhide_videos and hands the root to bind, which creates the
 * binding through the constructor. The constructor resolves each field once under the LinearLayout
 * root.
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

/** Binding for the unhide dialog of the videos list: title, where to, ok and cancel. */
public final class DialogUnhideVideosBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView tvTitle;
  @NonNull public final RadioGroup rgOptions;
  @NonNull public final TextView btnOk;
  @NonNull public final TextView btnCancel;

  /**
   * The option group uses rg_options, the same id the file-options and copy-move dialogs use, and
   * not the radio_group id of DialogUnhideBinding.
   */
  private DialogUnhideVideosBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    this.tvTitle = rootView.findViewById(R.id.tv_title);
    this.rgOptions = rootView.findViewById(R.id.rg_options);
    this.btnOk = rootView.findViewById(R.id.btn_ok);
    this.btnCancel = rootView.findViewById(R.id.btn_cancel);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static DialogUnhideVideosBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static DialogUnhideVideosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent; the view is added to parent only when attachToParent is
    // true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_unhide_videos, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * The root must be a LinearLayout carrying these four ids, or the cast or the lookups fail.
   */
  @NonNull public static DialogUnhideVideosBinding bind(@NonNull View rootView) { return new DialogUnhideVideosBinding(rootView); }
}
