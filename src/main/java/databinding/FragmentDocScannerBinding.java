/*
 * Gives typed access to the fragment_doc_scanner layout. inflate builds the tree with a
 * FrameLayout root, and the private constructor looks up the single CropImageView once so callers
 * can read it as a field. There is no bind method, so this binding can only wrap a tree it
 * inflated itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.torvefen.docskanner.cropsource.CropImageView;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the fragment_doc_scanner layout: one page of the scanner's crop editor. */
public final class FragmentDocScannerBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final CropImageView docCropBorderView;

  private FragmentDocScannerBinding(FrameLayout rootView) {
    this.rootView = rootView;
    docCropBorderView = rootView.findViewById(R.id.doc_crop_border_view);
  }

  @Override @NonNull public FrameLayout getRoot() { return rootView; }

  @NonNull
  public static FragmentDocScannerBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull
  public static FragmentDocScannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater return the new root, not the parent, so the FrameLayout
    // cast below holds. The parent only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_doc_scanner, parent, false);
    // Attaching is done by hand, so parent must be non-null whenever attachToParent is true.
    if (attachToParent) parent.addView(root);
    return new FragmentDocScannerBinding((FrameLayout) root);
  }
}
