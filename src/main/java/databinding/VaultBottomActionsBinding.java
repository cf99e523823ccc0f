/*
 * Gives typed access to a bottom bar of five text buttons (cancel, move, unhide, share and more)
 * under a LinearLayout root. inflate builds the vault_bottom_actions layout and passes the root
 * through bind to the constructor, which casts it and looks up each button once. bind alone can
 * wrap a bar that already sits inside another layout.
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

/** Binding for the vault lists' selection bar: cancel, move, unhide, share and more. */
public final class VaultBottomActionsBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView btnCancel;
  @NonNull public final TextView btnMove;
  @NonNull public final TextView btnUnhide;
  @NonNull public final TextView btnShare;
  @NonNull public final TextView btnMore;

  private VaultBottomActionsBinding(@NonNull View rootView) {
    // The cast throws ClassCastException for any root that is not a LinearLayout.
    this.rootView = (LinearLayout) rootView;
    this.btnCancel = rootView.findViewById(R.id.btn_cancel);
    this.btnMove = rootView.findViewById(R.id.btn_move);
    this.btnUnhide = rootView.findViewById(R.id.btn_unhide);
    this.btnShare = rootView.findViewById(R.id.btn_share);
    this.btnMore = rootView.findViewById(R.id.btn_more);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static VaultBottomActionsBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static VaultBottomActionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent, if any, is used only for layout params. Attaching happens through addView
    // when requested.
    View root = inflater.inflate(R.layout.vault_bottom_actions, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static VaultBottomActionsBinding bind(@NonNull View rootView) { return new VaultBottomActionsBinding(rootView); }
}
