/*
 * Binds the action row for items selected on a camera folder page: deselect, share, move, unhide
 * and delete. The constructor casts the root to LinearLayout and finds each control by id. Both
 * inflate overloads route through bind, which also accepts a view that is already in a layout.
 */
package databinding;

import android.view.*;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the camera_bottom_actions layout: the actions on the selection of a camera folder page. */
public final class CameraBottomActionsBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  /**
   * Every action is typed as View, so only View methods such as setOnClickListener and setEnabled
   * are available without a cast.
   */
  @NonNull public final View btnDeselect;
  @NonNull public final View btnShare;
  @NonNull public final View btnMove;
  @NonNull public final View btnUnhide;
  @NonNull public final View btnDelete;

  private CameraBottomActionsBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    btnDeselect = rootView.findViewById(R.id.btnDeselect);
    btnShare = rootView.findViewById(R.id.btnShare);
    btnMove = rootView.findViewById(R.id.btnMove);
    btnUnhide = rootView.findViewById(R.id.btnUnhide);
    btnDelete = rootView.findViewById(R.id.btnDelete);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static CameraBottomActionsBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static CameraBottomActionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_bottom_actions, parent, false);
    if (attachToParent) parent.addView(root);
    // With attachToParent true, parent must be non-null.
    return bind(root);
  }

  @NonNull public static CameraBottomActionsBinding bind(@NonNull View rootView) { return new CameraBottomActionsBinding(rootView); }
}
