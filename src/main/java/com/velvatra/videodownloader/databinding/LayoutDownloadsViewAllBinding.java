/*
 * Binds a RelativeLayout-rooted layout with one required child, the FrameLayout with id
 * downloads_container. inflate builds the tree and passes it to bind, which returns the holder or
 * throws when that child is absent.
 */
package com.velvatra.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvatra.videodownloader.ResourceIds;

public final class LayoutDownloadsViewAllBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout downloadsContainer;

  private LayoutDownloadsViewAllBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout downloadsContainer) {
    this.rootView = rootView;
    this.downloadsContainer = downloadsContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDownloadsViewAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDownloadsViewAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given it supplies the root's layout params; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(ResourceIds.layout.layout_downloads_view_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDownloadsViewAllBinding bind(@NonNull View rootView) {
    // With only one required view there is no labeled block; the null check and the throw sit
    // inline.
    int id = ResourceIds.id.downloads_container;
    FrameLayout downloadsContainer = ViewBindings.findChildViewById(rootView, id);
    if (downloadsContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the bound root to be a RelativeLayout.
    return new LayoutDownloadsViewAllBinding((RelativeLayout) rootView, downloadsContainer);
  }
}
