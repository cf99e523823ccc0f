/*
 * Binds the action bar shown while audios are being picked: a title plus cancel, move and hide
 * controls. It can be built standalone through inflate. It can also be built through bind from a
 * subview already found in the picker's layout, which is how AudioFragmentBinding creates it.
 */
package databinding;

import android.view.*;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the audio_selection_bar layout: the actions on the audios picked to hide. */
public final class AudioSelectionBarBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView selectionTitle;
  /**
   * The action controls are plain Views; only the title is typed as a TextView.
   */
  @NonNull public final View cancelButton;
  @NonNull public final View moveButton;
  @NonNull public final View hideButton;

  private AudioSelectionBarBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    selectionTitle = rootView.findViewById(R.id.selectionTitle);
    cancelButton = rootView.findViewById(R.id.cancelButton);
    moveButton = rootView.findViewById(R.id.moveButton);
    hideButton = rootView.findViewById(R.id.hideButton);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static AudioSelectionBarBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static AudioSelectionBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.audio_selection_bar, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * rootView must be the bar's LinearLayout. Anything else throws ClassCastException in the
   * constructor.
   */
  @NonNull public static AudioSelectionBarBinding bind(@NonNull View rootView) { return new AudioSelectionBarBinding(rootView); }
}
