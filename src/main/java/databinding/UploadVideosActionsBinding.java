/*
 * Gives typed access to a video selection bar under a LinearLayout root: a hide label plus hide,
 * move and clear controls. inflate builds the upload_videos_actions layout and passes its root to
 * bind. bind's constructor casts the root and looks up the four children once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Binding for the video picker's selection bar: hide (with count), hide into a folder, clear. */
public final class UploadVideosActionsBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView hideText;
  /**
   * hideButton is a plain View, so a caller can attach clicks to it but gets no text methods. Text
   * goes through hideText.
   */
  @NonNull public final View hideButton;
  @NonNull public final View moveButton;
  @NonNull public final View clearButton;

  private UploadVideosActionsBinding(@NonNull View rootView) {
    // Throws ClassCastException when the bound root is not a LinearLayout.
    this.rootView = (LinearLayout) rootView;
    this.hideText = rootView.findViewById(R.id.hide_text);
    this.hideButton = rootView.findViewById(R.id.hide_button);
    this.moveButton = rootView.findViewById(R.id.move_button);
    this.clearButton = rootView.findViewById(R.id.clear_button);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static UploadVideosActionsBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static UploadVideosActionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the bar's root.
    View root = inflater.inflate(R.layout.upload_videos_actions, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static UploadVideosActionsBinding bind(@NonNull View rootView) { return new UploadVideosActionsBinding(rootView); }
}
