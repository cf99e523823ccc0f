/*
 * Binds a layout whose FrameLayout root holds a ScrollView, a FrameLayout and a RecyclerView, and
 * exposes the three as final fields. inflate creates the tree and delegates to bind, which checks
 * the three ids in order and either returns the holder or throws for the first one absent.
 */
package com.velvatra.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvatra.videodownloader.ResourceIds;

public final class DownloadsProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScrollView imgZrp;

  @NonNull
  public final FrameLayout nativeAdWidget;

  @NonNull
  public final RecyclerView rvDownloads;

  private DownloadsProgressBinding(@NonNull FrameLayout rootView,
      @NonNull ScrollView imgZrp, @NonNull FrameLayout nativeAdWidget,
      @NonNull RecyclerView rvDownloads) {
    this.rootView = rootView;
    this.imgZrp = imgZrp;
    this.nativeAdWidget = nativeAdWidget;
    this.rvDownloads = rvDownloads;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadsProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadsProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is allowed only when attachToParent is false, since the add below calls a
    // method on it.
    View root = inflater.inflate(ResourceIds.layout.downloads_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadsProgressBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the throw with id still naming that view. With img_zrp present but
    // native_ad_widget missing, the message names native_ad_widget.
    missingId: {
      id = ResourceIds.id.img_zrp;
      ScrollView downloadsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (downloadsScrollView == null) {
        break missingId;
      }

      id = ResourceIds.id.native_ad_widget;
      FrameLayout nativeAdWidget = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdWidget == null) {
        break missingId;
      }

      id = ResourceIds.id.rv_downloads;
      RecyclerView rvDownloads = ViewBindings.findChildViewById(rootView, id);
      if (rvDownloads == null) {
        break missingId;
      }

      // The ScrollView found for img_zrp becomes the imgZrp field; the root cast requires a
      // FrameLayout.
      return new DownloadsProgressBinding((FrameLayout) rootView, downloadsScrollView,
          nativeAdWidget, rvDownloads);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
