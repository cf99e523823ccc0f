/*
 * Holds direct references to the nine views of the crop editor's layout. The root is a
 * LinearLayout, and the layout is inflated elsewhere: the caller passes its root to bind, the
 * constructor looks up each view once by id, and the screen then works through the public fields
 * while getRoot returns that same root.
 */
package com.torvefen.docskanner.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the fragment_final_save layout: the scanner's page-by-page crop editor. */
public final class FragmentFinalSaveBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView backButton, rotateLeftButton, rotateRightButton, nextButton, previousButton;
  @NonNull public final TextView doneButton, pageCounter;
  @NonNull public final ViewPager viewPager;
  @NonNull public final View loadingView;

  /**
   * Every lookup searches the root's subtree by id, and each field is assigned only here.
   */
  private FragmentFinalSaveBinding(LinearLayout rootView) {
    this.rootView = rootView;
    backButton = rootView.findViewById(R.id.back_button);
    rotateLeftButton = rootView.findViewById(R.id.rotate_left_button);
    rotateRightButton = rootView.findViewById(R.id.rotate_right_button);
    nextButton = rootView.findViewById(R.id.next_button);
    previousButton = rootView.findViewById(R.id.previous_button);
    doneButton = rootView.findViewById(R.id.done_button);
    pageCounter = rootView.findViewById(R.id.page_counter);
    viewPager = rootView.findViewById(R.id.view_pager);
    loadingView = rootView.findViewById(R.id.loading_view);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull
  public static FragmentFinalSaveBinding bind(@NonNull View root) { return new FragmentFinalSaveBinding((LinearLayout) root); }
}
