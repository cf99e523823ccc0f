/*
 * Binds a page preview whose layout is inflated straight into a given parent. The preview's views
 * become children of that parent, so the parent itself is searched for their ids and serves as the
 * root.
 */
package com.torvefen.docskanner.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the view_preview layout (merged into its parent): a page picture and its progress bar. */
public final class ViewPreviewBinding implements ViewBinding {
  @NonNull private final ViewGroup rootView;
  @NonNull public final ImageView image;
  @NonNull public final ProgressBar progressBar;

  private ViewPreviewBinding(ViewGroup rootView) {
    this.rootView = rootView;
    image = rootView.findViewById(R.id.preview_image);
    progressBar = rootView.findViewById(R.id.preview_progress);
  }

  @Override @NonNull public ViewGroup getRoot() { return rootView; }

  @NonNull
  public static ViewPreviewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // With a non-null root and no attach flag, inflate adds the layout's views to parent itself.
    inflater.inflate(R.layout.view_preview, parent);
    // getRoot therefore returns the caller's parent, not a view created from the layout.
    return new ViewPreviewBinding(parent);
  }
}
