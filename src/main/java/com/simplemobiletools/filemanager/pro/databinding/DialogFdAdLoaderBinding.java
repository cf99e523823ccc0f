/*
 * Wraps the dialog_fd_ad_loader layout, whose FrameLayout root has no child views bound, so an
 * instance holds only the root. Both inflate overloads end in bind, which needs no lookups and so
 * cannot fail on a missing view.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class DialogFdAdLoaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private DialogFdAdLoaderBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFdAdLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Adds the root to parent only when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static DialogFdAdLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.layout.dialog_fd_ad_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFdAdLoaderBinding bind(@NonNull View rootView) {
    // With nothing to look up, this check is the only guard; a root of another type fails the
    // FrameLayout cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DialogFdAdLoaderBinding((FrameLayout) rootView);
  }
}
