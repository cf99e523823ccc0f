/*
 * Binds the audio picker screen and the selection bar nested inside it. Every path ends in bind,
 * whose constructor resolves each view under the root. It then wraps the subview with the
 * selectionBar id in its own AudioSelectionBarBinding, so that bar's controls are reached through
 * the selectionBar field.
 */
package databinding;

import android.view.*;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the audio_fragment layout: the picker of audios to hide. */
public final class AudioFragmentBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  /**
   * The back button and folder selector are typed as View, so any widget type can carry these ids
   * in the layout.
   */
  @NonNull public final View backButton;
  @NonNull public final View folderSelector;
  @NonNull public final TextView folderNameText;
  @NonNull public final TextView selectedCountText;
  @NonNull public final RecyclerView audioRecyclerView;
  @NonNull public final TextView emptyView;
  @NonNull public final ProgressBar progressBar;
  @NonNull public final AudioSelectionBarBinding selectionBar;

  private AudioFragmentBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    backButton = rootView.findViewById(R.id.backButton);
    folderSelector = rootView.findViewById(R.id.folderSelector);
    folderNameText = rootView.findViewById(R.id.folderNameText);
    selectedCountText = rootView.findViewById(R.id.selectedCountText);
    audioRecyclerView = rootView.findViewById(R.id.audioRecyclerView);
    emptyView = rootView.findViewById(R.id.emptyView);
    progressBar = rootView.findViewById(R.id.progressBar);
    // The nested bind casts the found subview to LinearLayout, so the selectionBar id must sit on
    // that bar's LinearLayout root.
    selectionBar = AudioSelectionBarBinding.bind(rootView.findViewById(R.id.selectionBar));
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static AudioFragmentBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static AudioFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.audio_fragment, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static AudioFragmentBinding bind(@NonNull View rootView) { return new AudioFragmentBinding(rootView); }
}
