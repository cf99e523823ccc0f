/*
 * Binds the scanner's sort sheet: a switch row and six sort choices covering date, name and size,
 * each ascending and descending. Every choice has a FrameLayout row and a RadioButton, held as
 * separate fields so the row and the button can each take listeners or state. Both inflate
 * overloads go through bind, which casts the root and resolves every field by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;
import androidx.appcompat.widget.SwitchCompat;
/** Views of the scanner's sort sheet (bottom_sheet_sort_scan). */
public final class BottomSheetSortScanBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final LinearLayout sortSwitchItem;
  @NonNull public final SwitchCompat sortSwitch;
  /**
   * Rows and buttons come in pairs, one pair per key and direction: date, then name, then size,
   * each ascending before descending.
   */
  @NonNull public final FrameLayout dateAscItem;
  @NonNull public final RadioButton rbDateAsc;
  @NonNull public final FrameLayout dateDescItem;
  @NonNull public final RadioButton rbDateDesc;
  @NonNull public final FrameLayout nameAscItem;
  @NonNull public final RadioButton rbNameAsc;
  @NonNull public final FrameLayout nameDescItem;
  @NonNull public final RadioButton rbNameDesc;
  @NonNull public final FrameLayout sizeAscItem;
  @NonNull public final RadioButton rbSizeAsc;
  @NonNull public final FrameLayout sizeDescItem;
  @NonNull public final RadioButton rbSizeDesc;

  private BottomSheetSortScanBinding(LinearLayout rootView) {
    this.rootView = rootView;
    sortSwitchItem = rootView.findViewById(R.id.sort_switch_item);
    sortSwitch = rootView.findViewById(R.id.sort_switch);
    dateAscItem = rootView.findViewById(R.id.date_asc_item);
    rbDateAsc = rootView.findViewById(R.id.rb_date_asc);
    dateDescItem = rootView.findViewById(R.id.date_desc_item);
    rbDateDesc = rootView.findViewById(R.id.rb_date_desc);
    nameAscItem = rootView.findViewById(R.id.name_asc_item);
    rbNameAsc = rootView.findViewById(R.id.rb_name_asc);
    nameDescItem = rootView.findViewById(R.id.name_desc_item);
    rbNameDesc = rootView.findViewById(R.id.rb_name_desc);
    sizeAscItem = rootView.findViewById(R.id.size_asc_item);
    rbSizeAsc = rootView.findViewById(R.id.rb_size_asc);
    sizeDescItem = rootView.findViewById(R.id.size_desc_item);
    rbSizeDesc = rootView.findViewById(R.id.rb_size_desc);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  /**
   * Used by both inflate overloads. The view must be the sheet's LinearLayout root.
   */
  @NonNull
  public static BottomSheetSortScanBinding bind(@NonNull View view) { return new BottomSheetSortScanBinding((LinearLayout) view); }

  @NonNull
  public static BottomSheetSortScanBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull
  public static BottomSheetSortScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_sort_scan, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }
}
