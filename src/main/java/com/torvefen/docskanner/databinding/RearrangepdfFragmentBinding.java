/*
 * Binds the rearrange screen's back button, list and done button, and can also inflate its own
 * layout. Both inflate overloads end in bind, which casts the root to LinearLayout; the
 * constructor then looks up each view once by id.
 */
package com.torvefen.docskanner.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the scanner's rearrange screen: the PDFs to merge, in order. */
public final class RearrangepdfFragmentBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView backButton;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final Button doneButton;

  private RearrangepdfFragmentBinding(LinearLayout rootView) {
    this.rootView = rootView;
    backButton = rootView.findViewById(R.id.back_button);
    recyclerView = rootView.findViewById(R.id.recycler_view);
    doneButton = rootView.findViewById(R.id.done_button);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull
  public static RearrangepdfFragmentBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull
  public static RearrangepdfFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from returning the parent, so root is always the layout's own
    // LinearLayout; a non-null parent still supplies its layout params.
    View root = inflater.inflate(R.layout.rearrangepdf_fragment, parent, false);
    // Attaching is done by hand after inflating; asking to attach with a null parent throws
    // NullPointerException here.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static RearrangepdfFragmentBinding bind(@NonNull View rootView) { return new RearrangepdfFragmentBinding((LinearLayout) rootView); }
}
