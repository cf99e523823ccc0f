/*
 * Wraps the merge_pdf layout, keeping its root LinearLayout and seven views found once by id: the
 * back image, three text views, a RecyclerView, the bottom LinearLayout and a Button. inflate
 * builds the hierarchy and attaches it if asked, then calls bind, which casts the root and calls
 * the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the scanner's merge screen: PDFs to pick and the selection bar. */
public final class MergePdfBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView backBtn;
  @NonNull public final TextView noPdfFound;
  @NonNull public final RecyclerView mergepdfRv;
  @NonNull public final LinearLayout btmLayoutMerge;
  @NonNull public final TextView singleTxt;
  @NonNull public final TextView selectedCountTxt;
  @NonNull public final Button countSlctedFiles;

  /**
   * The constructor takes an already-cast LinearLayout, so the cast sits in bind and a root of the
   * wrong type throws there, before any lookup.
   */
  private MergePdfBinding(LinearLayout rootView) {
    this.rootView = rootView;
    backBtn = rootView.findViewById(R.id.back_btn);
    noPdfFound = rootView.findViewById(R.id.no_pdf_found);
    mergepdfRv = rootView.findViewById(R.id.mergepdf_rv);
    btmLayoutMerge = rootView.findViewById(R.id.btm_layout_merge);
    singleTxt = rootView.findViewById(R.id.single_txt);
    selectedCountTxt = rootView.findViewById(R.id.selected_count_txt);
    countSlctedFiles = rootView.findViewById(R.id.count_slcted_files);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull
  public static MergePdfBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull
  public static MergePdfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout parameters during inflation. With attachToParent true it
    // must also be non-null for addView.
    View root = inflater.inflate(R.layout.merge_pdf, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static MergePdfBinding bind(@NonNull View rootView) { return new MergePdfBinding((LinearLayout) rootView); }
}
