/*
 * Wraps the progress_dialog2 layout from the imported R class, whose root is a MaterialCardView,
 * and finds ten views under it once by id. The fields include two container views, unlockedItm and
 * lockedItm, along with title, content and date texts, a divider, a favourite icon and a locked
 * title text. inflate creates the hierarchy and attaches it if asked, then hands it to bind, which
 * casts the root and calls the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;

import com.zenrera.notelib.R;

/** Binding for a note row of the notes list: title, content, date and favourite, or the locked title. */
public final class ProgressDialog2 implements ViewBinding {
  @NonNull private final MaterialCardView rootView;
  @NonNull public final MaterialCardView itemCard;
  @NonNull public final View itemBackground;
  @NonNull public final View unlockedItm;
  @NonNull public final TextView titleTv;
  @NonNull public final TextView contentTv;
  @NonNull public final View divider;
  @NonNull public final TextView dateTv;
  @NonNull public final ImageView favIcon;
  @NonNull public final View lockedItm;
  @NonNull public final TextView lockedTitleTv;

  private ProgressDialog2(@NonNull MaterialCardView rootView) {
    this.rootView = rootView;
    // findViewById also checks the root itself, so if the root carries item_card, this field is
    // the same object as rootView.
    itemCard = rootView.findViewById(R.id.item_card);
    itemBackground = rootView.findViewById(R.id.item_background);
    unlockedItm = rootView.findViewById(R.id.unlocked_itm);
    titleTv = rootView.findViewById(R.id.title_tv);
    contentTv = rootView.findViewById(R.id.content_tv);
    divider = rootView.findViewById(R.id.divider);
    dateTv = rootView.findViewById(R.id.date_tv);
    favIcon = rootView.findViewById(R.id.fav_icon);
    lockedItm = rootView.findViewById(R.id.locked_itm);
    lockedTitleTv = rootView.findViewById(R.id.locked_title_tv);
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressDialog2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressDialog2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.progress_dialog2, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ProgressDialog2 bind(@NonNull View rootView) {
    // A root that is not a MaterialCardView makes this cast throw ClassCastException.
    return new ProgressDialog2((MaterialCardView) rootView);
  }
}
