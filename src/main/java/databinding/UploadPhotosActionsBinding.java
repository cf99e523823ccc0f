/*
 * Gives typed access to a selection bar with a count text and three text buttons under a
 * LinearLayout root. UploadPhotosBinding builds one from its bottom_actions view through bind.
 * inflate also lets it be created alone from the upload_photos_actions layout.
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

/** Binding for the photo picker's selection bar: count, hide, hide into a folder, cancel. */
public final class UploadPhotosActionsBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView countText;
  @NonNull public final TextView hideButton;
  @NonNull public final TextView moveButton;
  @NonNull public final TextView cancelButton;

  private UploadPhotosActionsBinding(@NonNull View rootView) {
    // The constructor takes a View and casts it here, so a root that is not a LinearLayout throws
    // ClassCastException when bound.
    this.rootView = (LinearLayout) rootView;
    this.countText = rootView.findViewById(R.id.count_text);
    this.hideButton = rootView.findViewById(R.id.hide_button);
    this.moveButton = rootView.findViewById(R.id.move_button);
    this.cancelButton = rootView.findViewById(R.id.cancel_button);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static UploadPhotosActionsBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static UploadPhotosActionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is this bar's root. Attaching, if requested, is
    // done by the addView that follows.
    View root = inflater.inflate(R.layout.upload_photos_actions, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static UploadPhotosActionsBinding bind(@NonNull View rootView) { return new UploadPhotosActionsBinding(rootView); }
}
