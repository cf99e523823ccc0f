/*
 * Looks up the fragment_split layout's back button, a no_pdf_found text and the mergepdf_rv list
 * into fields, once, when built from a LinearLayout root. Callers either inflate a new tree or
 * bind an existing one, and both routes cast to LinearLayout in bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the scanner's split screen: the list of PDFs to pick from. */
public final class FragmentSplitBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView backButton;
  @NonNull public final TextView noPdfFound;
  @NonNull public final RecyclerView mergepdfRv;

  /**
   * Takes the root already cast, so the ClassCastException for a wrong root type comes from bind.
   */
  private FragmentSplitBinding(LinearLayout rootView) {
    this.rootView = rootView;
    backButton = rootView.findViewById(R.id.back_button);
    noPdfFound = rootView.findViewById(R.id.no_pdf_found);
    mergepdfRv = rootView.findViewById(R.id.mergepdf_rv);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull
  public static FragmentSplitBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull
  public static FragmentSplitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps inflate from attaching, so bind gets the root rather than the parent. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_split, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentSplitBinding bind(@NonNull View rootView) { return new FragmentSplitBinding((LinearLayout) rootView); }
}
