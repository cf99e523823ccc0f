/*
 * Finds the share_dialog layout's three option views once by id and keeps them with the root
 * LinearLayout. inflate creates the hierarchy and attaches it if asked, then bind casts the root
 * and builds the binding. Resource ids come from the imported R class.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrera.notelib.R;

/** Binding for the note share dialog: as picture, text or PDF. */
public final class ShareDialogBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final View sharePicture;
  @NonNull public final View shareText;
  @NonNull public final View sharePdf;

  private ShareDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // The options are plain Views, so without a cast only View methods such as click listeners are
    // available.
    sharePicture = rootView.findViewById(R.id.share_picture);
    shareText = rootView.findViewById(R.id.share_text);
    sharePdf = rootView.findViewById(R.id.share_pdf);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.share_dialog, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ShareDialogBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout makes this cast throw ClassCastException.
    return new ShareDialogBinding((LinearLayout) rootView);
  }
}
