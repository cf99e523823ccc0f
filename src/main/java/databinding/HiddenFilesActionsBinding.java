/*
 * Wraps the hidden_files_actions layout so callers reach its five action views through typed
 * fields instead of repeated lookups. The views are found once in the constructor. inflate builds
 * the hierarchy from the layout and hands it to bind, while bind on its own adopts a hierarchy
 * that was inflated elsewhere.
 */
package databinding;

import android.view.*;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the hidden_files_actions layout: the actions on the selected hidden files. */
public final class HiddenFilesActionsBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final View btnClose;
  @NonNull public final View btnShare;
  @NonNull public final View btnMove;
  @NonNull public final View btnUnhide;
  @NonNull public final View btnMore;

  private HiddenFilesActionsBinding(@NonNull View rootView) {
    // The root must be a LinearLayout, or this cast throws ClassCastException before any lookup
    // runs.
    this.rootView = (LinearLayout) rootView;
    btnClose = rootView.findViewById(R.id.btn_close);
    btnShare = rootView.findViewById(R.id.btn_share);
    btnMove = rootView.findViewById(R.id.btn_move);
    btnUnhide = rootView.findViewById(R.id.btn_unhide);
    btnMore = rootView.findViewById(R.id.btn_more);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  /**
   * Shorthand for inflating with no parent, so the root gets no layout parameters from a parent
   * and is not attached.
   */
  @NonNull public static HiddenFilesActionsBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static HiddenFilesActionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hidden_files_actions, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static HiddenFilesActionsBinding bind(@NonNull View rootView) { return new HiddenFilesActionsBinding(rootView); }
}
