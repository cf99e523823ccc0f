/*
 * Binds the cloud sort sheet: a close icon, three sort keys (name, date and size) and two orders
 * (ascending and descending). The only entry point is the three-argument inflate, which creates
 * the layout, attaches it when asked and builds the binding. There is no bind for a view that
 * already exists.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the bottom_sheet_sort layout: the cloud sort options sheet. */
public final class BottomSheetSortBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView btnClose;
  /**
   * The choices are text views, not radio buttons. Nothing here keeps one selected, so the caller
   * must track the current key and order.
   */
  @NonNull public final AppCompatTextView btnSortByName;
  @NonNull public final AppCompatTextView btnSortByDate;
  @NonNull public final AppCompatTextView btnSortBySize;
  @NonNull public final AppCompatTextView btnSortOrderAsc;
  @NonNull public final AppCompatTextView btnSortOrderDesc;

  private BottomSheetSortBinding(LinearLayout rootView) {
    this.rootView = rootView;
    btnClose = rootView.findViewById(R.id.btn_close);
    btnSortByName = rootView.findViewById(R.id.btn_sort_by_name);
    btnSortByDate = rootView.findViewById(R.id.btn_sort_by_date);
    btnSortBySize = rootView.findViewById(R.id.btn_sort_by_size);
    btnSortOrderAsc = rootView.findViewById(R.id.btn_sort_order_asc);
    btnSortOrderDesc = rootView.findViewById(R.id.btn_sort_order_desc);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull
  public static BottomSheetSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_sort, parent, false);
    if (attachToParent) parent.addView(root);
    // The root must be a LinearLayout, or the cast throws.
    return new BottomSheetSortBinding((LinearLayout) root);
  }
}
