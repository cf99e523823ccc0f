/*
 * Gives typed access to the update sheet's views: a close icon, heading and version texts, four
 * sub-heading texts each paired with a row layout, and an update button. inflate creates the tree
 * from the update_bottom_sheet layout and hands its root to bind, which casts it to LinearLayout.
 * The private constructor then resolves each id once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.example.resources.R;

/** Binding for the in-app update sheet: headings, four sub-heading rows, update and close. */
public final class UpdateBottomSheetBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView closeButton;
  @NonNull public final TextView mainHeading, versionName, subHeading, subHead1, subHead2, subHead3, subHead4;
  @NonNull public final LinearLayout subHead1Layout, subHead2Layout, subHead3Layout, subHead4Layout;
  @NonNull public final Button updateButton;

  private UpdateBottomSheetBinding(@NonNull LinearLayout v) {
    rootView = v;
    closeButton = v.findViewById(R.id.close_button);
    mainHeading = v.findViewById(R.id.main_heading);
    versionName = v.findViewById(R.id.version_name);
    subHeading = v.findViewById(R.id.sub_heading);
    subHead1 = v.findViewById(R.id.sub_head1);
    subHead2 = v.findViewById(R.id.sub_head2);
    subHead3 = v.findViewById(R.id.sub_head3);
    subHead4 = v.findViewById(R.id.sub_head4);
    // The four row containers are fetched separately from their texts, which gives callers a
    // LinearLayout for each numbered row.
    subHead1Layout = v.findViewById(R.id.sub_head1_layout);
    subHead2Layout = v.findViewById(R.id.sub_head2_layout);
    subHead3Layout = v.findViewById(R.id.sub_head3_layout);
    subHead4Layout = v.findViewById(R.id.sub_head4_layout);
    updateButton = v.findViewById(R.id.update_button);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static UpdateBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull public static UpdateBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the sheet's root. When
    // attachToParent is true, the root is added to parent explicitly below.
    View root = inflater.inflate(R.layout.update_bottom_sheet, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static UpdateBottomSheetBinding bind(@NonNull View rootView) {
    // A root of any type other than LinearLayout fails here with ClassCastException.
    return new UpdateBottomSheetBinding((LinearLayout) rootView);
  }
}
