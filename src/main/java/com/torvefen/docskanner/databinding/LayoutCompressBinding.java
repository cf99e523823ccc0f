/*
 * Binds the compress screen's views: the PDF preview, two size labels, the quality bar, the
 * compress button and the loader. bind is the only way in; it hands the already inflated root to
 * the constructor, which casts it to FrameLayout and looks up each child once by id.
 */
package com.torvefen.docskanner.databinding;

import android.view.*;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.rajat.pdfviewer.PdfRendererView;
import com.torvefen.docskanner.ui.views.LoaderView;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the x layout: the compress screen (preview, sizes, quality bar, buttons, loader). */
public final class LayoutCompressBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final ImageView backButton;
  @NonNull public final PdfRendererView pdfView;
  @NonNull public final TextView sizeTextView;
  @NonNull public final TextView fileSizeTextView;
  @NonNull public final SeekBar seekQuality;
  @NonNull public final TextView compressButton;
  @NonNull public final LoaderView loaderView;

  /**
   * The constructor takes a plain View and casts it itself, so a root that is not a FrameLayout
   * fails with ClassCastException before any field is set.
   */
  private LayoutCompressBinding(@NonNull View rootView) {
    this.rootView = (FrameLayout) rootView;
    backButton = rootView.findViewById(R.id.back_button);
    pdfView = rootView.findViewById(R.id.pdf_view);
    sizeTextView = rootView.findViewById(R.id.size_text_view);
    fileSizeTextView = rootView.findViewById(R.id.file_size_text_view);
    seekQuality = rootView.findViewById(R.id.seek_quality);
    compressButton = rootView.findViewById(R.id.compress_button);
    loaderView = rootView.findViewById(R.id.loader_view);
  }

  @Override @NonNull public FrameLayout getRoot() { return rootView; }

  @NonNull public static LayoutCompressBinding bind(@NonNull View rootView) { return new LayoutCompressBinding(rootView); }
}
