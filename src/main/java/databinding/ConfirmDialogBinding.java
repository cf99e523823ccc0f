/*
 * Binds the three controls of a confirmation layout, a yes text, a no text and a close image, to
 * fields. Callers get an instance only from the two inflate overloads. The one-argument form
 * delegates with no parent and no attachment, and both end in the constructor, which looks each
 * control up under the LinearLayout root.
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

/** Views of the confirm_dialog layout: the scanner's yes/no dialog. */
public final class ConfirmDialogBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView yesButton;
  @NonNull public final TextView noButton;
  @NonNull public final ImageView closeButton;

  /**
   * The three lookups run once, so views added to the tree later are not picked up by these
   * fields.
   */
  private ConfirmDialogBinding(LinearLayout rootView) {
    this.rootView = rootView;
    yesButton = rootView.findViewById(R.id.yes_button);
    noButton = rootView.findViewById(R.id.no_button);
    closeButton = rootView.findViewById(R.id.close_button);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull
  public static ConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull
  public static ConfirmDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's layout params on the root;
    // callers who pass true must give a non-null parent.
    View root = inflater.inflate(R.layout.confirm_dialog, parent, false);
    if (attachToParent) parent.addView(root);
    // Requires a LinearLayout at the top of confirm_dialog, or the cast throws.
    return new ConfirmDialogBinding((LinearLayout) root);
  }
}
