/*
 * Gives typed access to the fragment_hidden_audios layout, rooted at a LinearLayout. It covers a
 * back button, a title, a select-all row with its icon, the audio list, a strip, add and upload
 * buttons, and an included bottom bar. The constructor looks up each view once, including the
 * nested binding for the included bar. Both inflate overloads funnel into bind.
 */
package databinding;

import android.view.*;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the fragment_hidden_audios layout: the vault's hidden audios. */
public final class FragmentHiddenAudiosBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final View btnBack;
  @NonNull public final TextView tvTitle;
  @NonNull public final View rlSelectAll;
  @NonNull public final ImageView ivSelectAll;
  @NonNull public final RecyclerView rvAudios;
  @NonNull public final View audioStrip;
  @NonNull public final View btnAddAudio;
  @NonNull public final View btnUpload;
  @NonNull public final HiddenAudiosBottomBarBinding bottomBar;

  /**
   * Takes a plain View and casts it, so a root that is not a LinearLayout fails with
   * ClassCastException before any lookup.
   */
  private FragmentHiddenAudiosBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    btnBack = rootView.findViewById(R.id.btnBack);
    tvTitle = rootView.findViewById(R.id.tvTitle);
    rlSelectAll = rootView.findViewById(R.id.rlSelectAll);
    ivSelectAll = rootView.findViewById(R.id.ivSelectAll);
    rvAudios = rootView.findViewById(R.id.rvAudios);
    audioStrip = rootView.findViewById(R.id.audioStrip);
    btnAddAudio = rootView.findViewById(R.id.btnAddAudio);
    btnUpload = rootView.findViewById(R.id.btnUpload);
    // The included bar gets its own binding, found by the include's id, so its inner views are
    // reached through bottomBar's fields.
    bottomBar = HiddenAudiosBottomBarBinding.bind(rootView.findViewById(R.id.bottomBar));
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static FragmentHiddenAudiosBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static FragmentHiddenAudiosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // False returns the inflated root instead of the parent. Attaching, if asked for, happens on
    // the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_hidden_audios, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static FragmentHiddenAudiosBinding bind(@NonNull View rootView) { return new FragmentHiddenAudiosBinding(rootView); }
}
