/*
 * Wraps an already inflated fragment_rotate view: bind casts the root to LinearLayout, and the
 * constructor looks up the rotate view, the back button, the two rotate buttons, and the cancel
 * and confirm texts by id.
 */
package lib.scan.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.torvefen.docskanner.ui.views.docs.RotateView;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the fragment_rotate layout: the scanner's rotate screen. */
public final class FragmentRotateBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final RotateView imageView;
  @NonNull public final ImageView btnBack, rotateLeft, rotateRight;
  @NonNull public final TextView cancelButton, confirmBtnTv;

  private FragmentRotateBinding(LinearLayout rootView) {
    this.rootView = rootView;
    // The lookup result is cast to each field's type, so a view of another class under one of
    // these ids throws when it is assigned.
    imageView = rootView.findViewById(R.id.image_view);
    btnBack = rootView.findViewById(R.id.btn_back);
    rotateLeft = rootView.findViewById(R.id.rotate_left);
    rotateRight = rootView.findViewById(R.id.rotate_right);
    cancelButton = rootView.findViewById(R.id.cancel_button);
    confirmBtnTv = rootView.findViewById(R.id.confirm_btn_tv);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  /**
   * A root that is not a LinearLayout throws ClassCastException here, before any lookup is made.
   */
  @NonNull
  public static FragmentRotateBinding bind(@NonNull View root) { return new FragmentRotateBinding((LinearLayout) root); }
}
