/*
 * Looks up the views of fragment_placeholder, rooted at a FrameLayout, against the imported R
 * class, so every id must exist in that module's layout. All lookups run once in the private
 * constructor, so views added later are not reflected. Both inflate overloads end in bind, which
 * performs the FrameLayout cast.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenrera.notelib.R;

/** Binding for the notes screen: toolbar, category row, notes list, lock screen, add buttons and the selection bar. */
public final class FragmentPlaceholderBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final TextView toolbarTitle;
  @NonNull public final View searchNotes;
  @NonNull public final View notePro;
  @NonNull public final ImageView optionsButton;
  @NonNull public final RecyclerView categoryRv;
  @NonNull public final RecyclerView notesRv;
  @NonNull public final View zrp;
  @NonNull public final View lockScreen;
  @NonNull public final View noteAction;
  @NonNull public final View addNote;
  @NonNull public final View floatingButton;
  @NonNull public final View deleteBottomSheet;
  @NonNull public final View moveNotes;
  @NonNull public final View deleteNotes;
  @NonNull public final View dimBackground;

  /**
   * Takes the root already cast, so a wrong root type fails in bind rather than here.
   */
  private FragmentPlaceholderBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    toolbarTitle = rootView.findViewById(R.id.toolbar_title);
    searchNotes = rootView.findViewById(R.id.search_notes);
    notePro = rootView.findViewById(R.id.note_pro);
    // The generic findViewById inserts a checked cast, so options_button must be an ImageView in
    // the layout or this line throws ClassCastException.
    optionsButton = rootView.findViewById(R.id.options_button);
    categoryRv = rootView.findViewById(R.id.category_rv);
    notesRv = rootView.findViewById(R.id.notes_rv);
    zrp = rootView.findViewById(R.id.zrp);
    lockScreen = rootView.findViewById(R.id.lock_screen);
    noteAction = rootView.findViewById(R.id.note_action);
    addNote = rootView.findViewById(R.id.add_note);
    floatingButton = rootView.findViewById(R.id.floating_button);
    deleteBottomSheet = rootView.findViewById(R.id.delete_bottom_sheet);
    moveNotes = rootView.findViewById(R.id.move_notes);
    deleteNotes = rootView.findViewById(R.id.delete_notes);
    dimBackground = rootView.findViewById(R.id.dim_background);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the inflated root instead of the parent, which bind then casts.
    // The parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_placeholder, parent, false);
    // Manual attach: with attachToParent true, a null parent fails on this line.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentPlaceholderBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the view is not a FrameLayout.
    return new FragmentPlaceholderBinding((FrameLayout) rootView);
  }
}
