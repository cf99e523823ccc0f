/*
 * Holds the views of one filter-screen page, each found once by id under a FrameLayout root given
 * to bind; the caller inflates the layout.
 */
package com.torvefen.docskanner.databinding;

import android.view.*;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.torvefen.docskanner.ui.editor.DocEditorView;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the fragment_doc_editor layout: one page of the filter screen. */
public final class FragmentDocEditorBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final DocEditorView docEditorView;
  /**
   * The only nullable field. The top bar may be missing from some variants of the layout, in which
   * case findViewById returns null, so callers must check it.
   */
  @Nullable public final View topBar;
  @NonNull public final ImageView btnBack;
  @NonNull public final ProgressBar toolbarPb;
  @NonNull public final TextView clearEffectBtnTv;
  @NonNull public final TextView saveBtnTv;

  private FragmentDocEditorBinding(@NonNull View rootView) {
    this.rootView = (FrameLayout) rootView;
    docEditorView = rootView.findViewById(R.id.doc_editor_view);
    topBar = rootView.findViewById(R.id.top_bar);
    btnBack = rootView.findViewById(R.id.btn_back);
    toolbarPb = rootView.findViewById(R.id.toolbar_pb);
    clearEffectBtnTv = rootView.findViewById(R.id.clear_effect_btn_tv);
    saveBtnTv = rootView.findViewById(R.id.save_btn_tv);
  }

  @Override @NonNull public FrameLayout getRoot() { return rootView; }

  /**
   * Wraps a view that is already inflated; the cast to FrameLayout in the constructor fails for
   * any other root.
   */
  @NonNull public static FragmentDocEditorBinding bind(@NonNull View rootView) { return new FragmentDocEditorBinding(rootView); }
}
