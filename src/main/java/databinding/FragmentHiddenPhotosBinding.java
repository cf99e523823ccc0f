/*
 * Looks up the views of fragment_hidden_photos from a LinearLayout root into fields, in one pass
 * at construction. It wraps the bottom_actions include in a VaultBottomActionsBinding, the same
 * type the hidden videos binding uses for its bar. Beyond the list itself it exposes a progress
 * bar and an empty view. Both inflate overloads go through bind, which calls the private
 * constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Binding for the hidden-photos list: title bar with select-all, the grid, its empty view, add buttons and the selection bar. */
public final class FragmentHiddenPhotosBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView btnBack;
  @NonNull public final TextView tvTitle;
  @NonNull public final View rlSelectAll;
  @NonNull public final ImageView ivSelectAll;
  @NonNull public final View photoStrip;
  @NonNull public final ProgressBar progressBar;
  @NonNull public final View emptyView;
  @NonNull public final RecyclerView rvPhotos;
  @NonNull public final View btnUpload;
  /**
   * The only field here marked Nullable. findViewById returns null when the layout has no fab_add
   * view, so callers must check it before use.
   */
  @Nullable public final View fabAdd;
  @NonNull public final VaultBottomActionsBinding bottomActions;

  /**
   * A root that is not a LinearLayout throws ClassCastException here, before any lookup runs.
   */
  private FragmentHiddenPhotosBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    this.btnBack = rootView.findViewById(R.id.btn_back);
    this.tvTitle = rootView.findViewById(R.id.tv_title);
    this.rlSelectAll = rootView.findViewById(R.id.rl_select_all);
    this.ivSelectAll = rootView.findViewById(R.id.iv_select_all);
    this.photoStrip = rootView.findViewById(R.id.photo_strip);
    this.progressBar = rootView.findViewById(R.id.progress_bar);
    this.emptyView = rootView.findViewById(R.id.empty_view);
    this.rvPhotos = rootView.findViewById(R.id.rv_photos);
    this.btnUpload = rootView.findViewById(R.id.btn_upload);
    this.fabAdd = rootView.findViewById(R.id.fab_add);
    // Shares VaultBottomActionsBinding with the hidden videos screen, so a change to that included
    // layout's views affects both screens.
    this.bottomActions = VaultBottomActionsBinding.bind(rootView.findViewById(R.id.bottom_actions));
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static FragmentHiddenPhotosBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static FragmentHiddenPhotosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the new root rather than the parent. When attachToParent is true,
    // parent must be non-null for the next line.
    View root = inflater.inflate(R.layout.fragment_hidden_photos, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static FragmentHiddenPhotosBinding bind(@NonNull View rootView) { return new FragmentHiddenPhotosBinding(rootView); }
}
