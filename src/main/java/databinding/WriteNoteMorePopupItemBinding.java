/*
 * Gives typed access to one popup row under a LinearLayout root: an icon, a name text and a
 * premium marker view. inflate builds the write_note_more_popup_item layout and passes its root to
 * bind. The constructor looks up the three children once, so later reads of the fields need no
 * further lookups.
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
import androidx.viewbinding.ViewBinding;

import com.zenrera.notelib.R;

/** Binding for a row of the note editor's more menu. */
public final class WriteNoteMorePopupItemBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView itemIcon;
  @NonNull public final TextView itemName;
  @NonNull public final View notePremium;

  private WriteNoteMorePopupItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    itemIcon = rootView.findViewById(R.id.item_icon);
    itemName = rootView.findViewById(R.id.item_name);
    // notePremium is a plain View, so callers can toggle its visibility but get no image or text
    // methods from this field.
    notePremium = rootView.findViewById(R.id.note_premium);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WriteNoteMorePopupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WriteNoteMorePopupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.write_note_more_popup_item, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static WriteNoteMorePopupItemBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout throws ClassCastException here.
    return new WriteNoteMorePopupItemBinding((LinearLayout) rootView);
  }
}
