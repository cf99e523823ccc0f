/*
 * Holds references to the filter screen's views, each looked up once by id under a FrameLayout
 * root, so callers don't repeat findViewById. Only bind is offered, so the caller inflates the
 * layout and passes in its root.
 */
package com.torvefen.docskanner.databinding;

import android.view.*;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import com.torvefen.docskanner.ui.views.LoaderView;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the d_scan2 layout: the filter screen (pages, filter list, page buttons, loaders). */
public final class ApplyFilterFragmentFileBinding implements ViewBinding {
  /**
   * The root must be a FrameLayout; any other root fails on the cast in the constructor.
   */
  @NonNull private final FrameLayout rootView;
  @NonNull public final ImageView backBtn;
  @NonNull public final TextView pageIndicator;
  @NonNull public final ViewPager pager;
  @NonNull public final ImageView previousBtn;
  @NonNull public final TextView resetBtn;
  @NonNull public final ImageView nextBtn;
  @NonNull public final RecyclerView rVFiltersBtm;
  @NonNull public final LoaderView filterLoader;
  @NonNull public final FrameLayout loader;
  @NonNull public final LoaderView progressWheel;

  private ApplyFilterFragmentFileBinding(@NonNull View rootView) {
    this.rootView = (FrameLayout) rootView;
    // findViewById searches every level below the root, so these views can sit at any depth of the
    // layout.
    backBtn = rootView.findViewById(R.id.back_btn);
    pageIndicator = rootView.findViewById(R.id.page_indicator);
    pager = rootView.findViewById(R.id.pager);
    previousBtn = rootView.findViewById(R.id.previous_btn);
    resetBtn = rootView.findViewById(R.id.reset_btn);
    nextBtn = rootView.findViewById(R.id.next_btn);
    rVFiltersBtm = rootView.findViewById(R.id.rv_filters_btm);
    filterLoader = rootView.findViewById(R.id.filter_loader);
    loader = rootView.findViewById(R.id.loader);
    progressWheel = rootView.findViewById(R.id.progress_wheel);
  }

  /**
   * Returns the root typed as a FrameLayout, so callers need no cast.
   */
  @Override @NonNull public FrameLayout getRoot() { return rootView; }

  /**
   * Wraps a view that is already inflated; nothing is inflated or attached here.
   */
  @NonNull public static ApplyFilterFragmentFileBinding bind(@NonNull View rootView) { return new ApplyFilterFragmentFileBinding(rootView); }
}
