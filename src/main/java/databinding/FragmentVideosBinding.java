/*
 * Looks up the views of fragment_videos from a LinearLayout root into fields, once, at
 * construction. These cover a back button, a selected count text, a folder selector with its name
 * text, a progress bar and the grid. It wraps the bottom_layout include in an
 * UploadVideosActionsBinding so the action bar's views get their own fields. Both inflate
 * overloads end in bind, which calls the private constructor.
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

/** Binding for the gallery picker that hides videos: folder filter, the grid and the selection bar. */
public final class FragmentVideosBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView backButton;
  @NonNull public final TextView selectedCountText;
  @NonNull public final View folderSelector;
  @NonNull public final TextView folderNameText;
  @NonNull public final ProgressBar progressBar;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final UploadVideosActionsBinding bottomLayout;

  private FragmentVideosBinding(@NonNull View rootView) {
    // Casting the plain View throws ClassCastException before any lookup when the root is not a
    // LinearLayout.
    this.rootView = (LinearLayout) rootView;
    this.backButton = rootView.findViewById(R.id.back_button);
    this.selectedCountText = rootView.findViewById(R.id.selected_count_text);
    this.folderSelector = rootView.findViewById(R.id.folder_selector);
    this.folderNameText = rootView.findViewById(R.id.folder_name_text);
    this.progressBar = rootView.findViewById(R.id.progress_bar);
    this.recyclerView = rootView.findViewById(R.id.recycler_view);
    // Nested binding over the include found by bottom_layout. Its inner views are reached through
    // bottomLayout, not this class.
    this.bottomLayout = UploadVideosActionsBinding.bind(rootView.findViewById(R.id.bottom_layout));
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static FragmentVideosBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static FragmentVideosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps LayoutInflater from attaching, so it returns the inflated root and bind receives
    // it. When attachToParent is true, parent must be non-null for the next line.
    View root = inflater.inflate(R.layout.fragment_videos, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static FragmentVideosBinding bind(@NonNull View rootView) { return new FragmentVideosBinding(rootView); }
}
