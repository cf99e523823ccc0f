/*
 * Inflates rotate_view straight into the given parent and then finds its picture and progress bar
 * there, so the binding's root is the parent itself.
 */
package lib.docs.core.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the rotate_view layout (merged into its parent): the picture and its progress bar. */
public final class RotateViewBinding implements ViewBinding {
  @NonNull private final ViewGroup rootView;
  @NonNull public final ImageView imageView;
  @NonNull public final ProgressBar progressBar;

  private RotateViewBinding(ViewGroup rootView) {
    this.rootView = rootView;
    imageView = rootView.findViewById(R.id.rotate_image);
    progressBar = rootView.findViewById(R.id.rotate_progress);
  }

  @Override @NonNull public ViewGroup getRoot() { return rootView; }

  @NonNull
  public static RotateViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Passing the parent attaches the inflated content, which the constructor's lookups rely on;
    // the returned view is ignored, since with a parent it is that parent.
    inflater.inflate(R.layout.rotate_view, parent);
    return new RotateViewBinding(parent);
  }
}
