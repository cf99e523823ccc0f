/*
 * Holds typed references to the views of the filter popup: three rows, numbered 0 to 2, each with
 * a row container, an icon, a label and a check image, plus an apply button. Each path to an
 * instance ends in bind, which casts the root to a LinearLayout; the private constructor then
 * looks every view up once by id. A row's icon, label and check belong to it only through the
 * shared number suffix.
 */
package Pa;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import shareit.sharekar.midrop.easyshare.copydata.R;

/** Binding for layout popup_filter. */
public final class PopupFilterBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  /**
   * Rows are separate fields, not an array, so another row means four new fields and four new
   * lookups in the constructor.
   */
  @NonNull public final android.widget.LinearLayout filterRow0;
  @NonNull public final android.widget.ImageView filterIcon0;
  @NonNull public final android.widget.TextView filterLabel0;
  @NonNull public final android.widget.ImageView filterCheck0;
  @NonNull public final android.widget.LinearLayout filterRow1;
  @NonNull public final android.widget.ImageView filterIcon1;
  @NonNull public final android.widget.TextView filterLabel1;
  @NonNull public final android.widget.ImageView filterCheck1;
  @NonNull public final android.widget.LinearLayout filterRow2;
  @NonNull public final android.widget.ImageView filterIcon2;
  @NonNull public final android.widget.TextView filterLabel2;
  @NonNull public final android.widget.ImageView filterCheck2;
  @NonNull public final android.widget.TextView applyButton;

  /**
   * Each lookup searches the whole tree under the root and takes the first view with that id.
   */
  private PopupFilterBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    filterRow0 = rootView.findViewById(R.id.filterRow0);
    filterIcon0 = rootView.findViewById(R.id.filterIcon0);
    filterLabel0 = rootView.findViewById(R.id.filterLabel0);
    filterCheck0 = rootView.findViewById(R.id.filterCheck0);
    filterRow1 = rootView.findViewById(R.id.filterRow1);
    filterIcon1 = rootView.findViewById(R.id.filterIcon1);
    filterLabel1 = rootView.findViewById(R.id.filterLabel1);
    filterCheck1 = rootView.findViewById(R.id.filterCheck1);
    filterRow2 = rootView.findViewById(R.id.filterRow2);
    filterIcon2 = rootView.findViewById(R.id.filterIcon2);
    filterLabel2 = rootView.findViewById(R.id.filterLabel2);
    filterCheck2 = rootView.findViewById(R.id.filterCheck2);
    // The apply button is found like the rows, anywhere under the root, not inside any one row.
    applyButton = rootView.findViewById(R.id.applyButton);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters here; nothing is attached until the next line.
    View root = inflater.inflate(R.layout.popup_filter, parent, false);
    // With attachToParent true a null parent throws, since addView is called on it directly.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static PopupFilterBinding bind(@NonNull View rootView) {
    // Throws ClassCastException when the given view is not a LinearLayout.
    return new PopupFilterBinding((android.widget.LinearLayout) rootView);
  }
}
