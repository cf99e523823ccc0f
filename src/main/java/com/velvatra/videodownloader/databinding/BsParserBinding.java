package com.velvatra.videodownloader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding for an included bs_parser layout: only its root is kept. */
public final class BsParserBinding implements ViewBinding {
  @NonNull private final View rootView;

  private BsParserBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BsParserBinding bind(@NonNull View rootView) {
    return new BsParserBinding(rootView);
  }
}
