/*
 * Inflates doc_ready_view and exposes its single done button along with the LinearLayout root. The
 * one-argument inflate passes no parent, so the view is neither attached nor given layout params
 * from a parent.
 */
package com.zenrera.textrecognizer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrera.textrecognizer.R;

/** Binding for the dialog that tells the PDF is saved. */
public final class DocReadyViewBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView btnDone;

  /**
   * The button is found once here; btn_done must exist in the layout, since the field is marked
   * non-null.
   */
  private DocReadyViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    btnDone = rootView.findViewById(R.id.btn_done);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocReadyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocReadyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.doc_ready_view, parent, false);
    // Attaching happens only here, after inflation, so parent must be non-null when attachToParent
    // is true.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static DocReadyViewBinding bind(@NonNull View rootView) {
    // Throws ClassCastException when the given root is not a LinearLayout.
    return new DocReadyViewBinding((LinearLayout) rootView);
  }
}
