/*
 * Gives typed access to a popup whose FrameLayout root holds one RecyclerView. inflate builds the
 * write_note_more_popup layout and passes the root to bind, which casts it and lets the
 * constructor look up the list once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenrera.notelib.R;

/** Binding for the note editor's more menu. */
public final class WriteNoteMorePopupBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final RecyclerView recyclerView;

  private WriteNoteMorePopupBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    recyclerView = rootView.findViewById(R.id.recycler_view);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WriteNoteMorePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WriteNoteMorePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the popup root is returned rather than parent.
    View root = inflater.inflate(R.layout.write_note_more_popup, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static WriteNoteMorePopupBinding bind(@NonNull View rootView) {
    // Unlike the LinearLayout bindings, this root must be a FrameLayout, or the cast throws
    // ClassCastException.
    return new WriteNoteMorePopupBinding((FrameLayout) rootView);
  }
}
