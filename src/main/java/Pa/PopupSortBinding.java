/*
 * Holds typed references to the views of the sort popup: three rows, numbered 0 to 2, each with a
 * row container, an icon, a label and a check image. Each path to an instance ends in bind, which
 * casts the root to a LinearLayout; the private constructor then looks every view up once by id. A
 * row's parts belong to it only through the shared number suffix.
 */
package Pa;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import shareit.sharekar.midrop.easyshare.copydata.R;

/** Binding for layout popup_sort. */
public final class PopupSortBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.LinearLayout sortRow0;
  @NonNull public final android.widget.ImageView sortIcon0;
  /**
   * A separate id from MainBinding's sortLabel; the two fields never refer to the same view.
   */
  @NonNull public final android.widget.TextView sortLabel0;
  @NonNull public final android.widget.ImageView sortCheck0;
  @NonNull public final android.widget.LinearLayout sortRow1;
  @NonNull public final android.widget.ImageView sortIcon1;
  @NonNull public final android.widget.TextView sortLabel1;
  @NonNull public final android.widget.ImageView sortCheck1;
  @NonNull public final android.widget.LinearLayout sortRow2;
  @NonNull public final android.widget.ImageView sortIcon2;
  @NonNull public final android.widget.TextView sortLabel2;
  @NonNull public final android.widget.ImageView sortCheck2;

  /**
   * Each lookup searches the whole tree under the root and takes the first view with that id.
   */
  private PopupSortBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    sortRow0 = rootView.findViewById(R.id.sortRow0);
    sortIcon0 = rootView.findViewById(R.id.sortIcon0);
    sortLabel0 = rootView.findViewById(R.id.sortLabel0);
    sortCheck0 = rootView.findViewById(R.id.sortCheck0);
    sortRow1 = rootView.findViewById(R.id.sortRow1);
    sortIcon1 = rootView.findViewById(R.id.sortIcon1);
    sortLabel1 = rootView.findViewById(R.id.sortLabel1);
    sortCheck1 = rootView.findViewById(R.id.sortCheck1);
    sortRow2 = rootView.findViewById(R.id.sortRow2);
    sortIcon2 = rootView.findViewById(R.id.sortIcon2);
    sortLabel2 = rootView.findViewById(R.id.sortLabel2);
    sortCheck2 = rootView.findViewById(R.id.sortCheck2);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters; attaching is left to the next line.
    View root = inflater.inflate(R.layout.popup_sort, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static PopupSortBinding bind(@NonNull View rootView) {
    // Throws ClassCastException when the given view is not a LinearLayout.
    return new PopupSortBinding((android.widget.LinearLayout) rootView);
  }
}
