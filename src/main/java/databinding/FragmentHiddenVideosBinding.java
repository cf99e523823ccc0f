/*
 * Looks up the views of fragment_hidden_videos from a LinearLayout root into fields in one pass at
 * construction. It wraps the layout_bottom_bar include in a VaultBottomActionsBinding. It holds
 * both btnAdd and fabAdd, each marked NonNull, so both ids must be present in this layout; the
 * photo binding instead allows fab_add to be missing. Callers reach the tree through either
 * inflate overload or through bind.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Binding for the hidden-videos list: title bar with select-all, the grid, add buttons and the selection bar. */
public final class FragmentHiddenVideosBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView btnBack;
  @NonNull public final TextView tvTitle;
  @NonNull public final View rlSelectAll;
  @NonNull public final ImageView ivSelectAll;
  @NonNull public final RecyclerView rvHiddenVideos;
  @NonNull public final View btnUpload;
  @NonNull public final View btnAdd;
  @NonNull public final View fabAdd;
  @NonNull public final VaultBottomActionsBinding layoutBottomBar;

  private FragmentHiddenVideosBinding(@NonNull View rootView) {
    // Casting the plain View to LinearLayout throws ClassCastException for any other root type.
    this.rootView = (LinearLayout) rootView;
    this.btnBack = rootView.findViewById(R.id.btn_back);
    this.tvTitle = rootView.findViewById(R.id.tv_title);
    this.rlSelectAll = rootView.findViewById(R.id.rl_select_all);
    this.ivSelectAll = rootView.findViewById(R.id.iv_select_all);
    this.rvHiddenVideos = rootView.findViewById(R.id.rv_hidden_videos);
    this.btnUpload = rootView.findViewById(R.id.btn_upload);
    this.btnAdd = rootView.findViewById(R.id.btn_add);
    this.fabAdd = rootView.findViewById(R.id.fab_add);
    // The included bar is found by layout_bottom_bar, a different id from the photo screen's
    // bottom_actions, although both use the same binding type.
    this.layoutBottomBar = VaultBottomActionsBinding.bind(rootView.findViewById(R.id.layout_bottom_bar));
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static FragmentHiddenVideosBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static FragmentHiddenVideosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps inflate from attaching, so bind receives the root rather than the parent. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_hidden_videos, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static FragmentHiddenVideosBinding bind(@NonNull View rootView) { return new FragmentHiddenVideosBinding(rootView); }
}
