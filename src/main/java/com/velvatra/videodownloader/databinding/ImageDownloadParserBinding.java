/*
 * Wraps an already-inflated image_download_parser view and exposes only that root, doing no child
 * lookups.
 */
package com.velvatra.videodownloader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding for an included image_download_parser layout: only its root is kept. */
public final class ImageDownloadParserBinding implements ViewBinding {
  @NonNull private final View rootView;

  private ImageDownloadParserBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageDownloadParserBinding bind(@NonNull View rootView) {
    return new ImageDownloadParserBinding(rootView);
  }
}
