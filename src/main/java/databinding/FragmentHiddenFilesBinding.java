/*
 * Gives typed access to the fragment_hidden_files layout with a LinearLayout root. It holds a back
 * control, a title, a select-all row and icon, the file list, a zrpHiderxFilemanager view, an
 * upload button, a btmViewHiddenFrag view and an included actions bar. All lookups run once in the
 * private constructor. bind wraps an existing tree, and both inflate overloads end there.
 */
package databinding;

import android.view.*;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the fragment_hidden_files layout: the files vault's browser. */
public final class FragmentHiddenFilesBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final View ivBack;
  @NonNull public final TextView tvTitle;
  @NonNull public final View rlSelectAll;
  @NonNull public final ImageView ivSelectAll;
  @NonNull public final RecyclerView rvFiles;
  @NonNull public final View zrpHiderxFilemanager;
  @NonNull public final View btnUpload;
  @NonNull public final View btmViewHiddenFrag;
  @NonNull public final HiddenFilesActionsBinding layoutActions;

  /**
   * Lookups use this layout's snake_case ids. An id renamed in the layout but not here leaves its
   * field null instead of failing at construction.
   */
  private FragmentHiddenFilesBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    ivBack = rootView.findViewById(R.id.iv_back);
    tvTitle = rootView.findViewById(R.id.tv_title);
    rlSelectAll = rootView.findViewById(R.id.rl_select_all);
    ivSelectAll = rootView.findViewById(R.id.iv_select_all);
    rvFiles = rootView.findViewById(R.id.rv_files);
    zrpHiderxFilemanager = rootView.findViewById(R.id.zrp_hiderx_filemanager);
    btnUpload = rootView.findViewById(R.id.btn_upload);
    btmViewHiddenFrag = rootView.findViewById(R.id.btm_view_hidden_frag);
    // Nested binding over the included layout_actions view, which gives the action bar's views
    // their own typed fields.
    layoutActions = HiddenFilesActionsBinding.bind(rootView.findViewById(R.id.layout_actions));
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static FragmentHiddenFilesBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static FragmentHiddenFilesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // False lets inflate return the new root, so the cast in the constructor sees the
    // LinearLayout. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_hidden_files, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static FragmentHiddenFilesBinding bind(@NonNull View rootView) { return new FragmentHiddenFilesBinding(rootView); }
}
