/*
 * Turns the hidden_audios_bottom_bar layout into an object with one field per action view, each
 * looked up once by id in the constructor. Callers get an instance through inflate, which creates
 * the views, or through bind, which wraps views that already exist. Both routes reach the private
 * constructor through bind.
 */
package databinding;

import android.view.*;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the hidden_audios_bottom_bar layout: the actions on the selected hidden audios. */
public final class HiddenAudiosBottomBarBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final View btnCancelSelection;
  @NonNull public final View btnShare;
  @NonNull public final View btnMove;
  @NonNull public final View btnUnhide;
  @NonNull public final View btnOptions;

  private HiddenAudiosBottomBarBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    // Each lookup searches the root's subtree, and the results are not checked. An id missing from
    // the layout leaves its field null.
    btnCancelSelection = rootView.findViewById(R.id.btnCancelSelection);
    btnShare = rootView.findViewById(R.id.btnShare);
    btnMove = rootView.findViewById(R.id.btnMove);
    btnUnhide = rootView.findViewById(R.id.btnUnhide);
    btnOptions = rootView.findViewById(R.id.btnOptions);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static HiddenAudiosBottomBarBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static HiddenAudiosBottomBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hidden_audios_bottom_bar, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static HiddenAudiosBottomBarBinding bind(@NonNull View rootView) { return new HiddenAudiosBottomBarBinding(rootView); }
}
