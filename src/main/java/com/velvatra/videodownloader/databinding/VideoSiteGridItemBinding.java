/*
 * Binds video_site_grid_item, a LinearLayout holding a RoundCornerImageView icon and a TextView
 * title. inflate inflates the layout without attaching it, adds the root to parent when asked, and
 * passes it to bind. bind looks up both children by ID before building the object. If one is
 * absent, it throws NullPointerException with that view's resource name.
 */
package com.velvatra.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.resources.RoundCornerImageView;
import com.velvatra.videodownloader.ResourceIds;

public final class VideoSiteGridItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundCornerImageView videoSiteIcon;

  @NonNull
  public final TextView videoSiteTitle;

  /**
   * Private, so instances exist only after both lookups in bind have succeeded.
   */
  private VideoSiteGridItemBinding(@NonNull LinearLayout rootView,
      @NonNull RoundCornerImageView videoSiteIcon, @NonNull TextView videoSiteTitle) {
    this.rootView = rootView;
    this.videoSiteIcon = videoSiteIcon;
    this.videoSiteTitle = videoSiteTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoSiteGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoSiteGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attaching is done explicitly below.
    View root = inflater.inflate(ResourceIds.layout.video_site_grid_item, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be a LinearLayout with both IDs below it; otherwise a lookup fails
   * or the cast throws ClassCastException.
   */
  @NonNull
  public static VideoSiteGridItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first, so a missing view is reported by the ID that failed.
    int id;
    missingId: {
      id = ResourceIds.id.videoSiteIcon;
      RoundCornerImageView videoSiteIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoSiteIcon == null) {
        break missingId;
      }

      id = ResourceIds.id.videoSiteTitle;
      TextView videoSiteTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoSiteTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout.
      return new VideoSiteGridItemBinding((LinearLayout) rootView, videoSiteIcon, videoSiteTitle);
    }
    // id holds the lookup that failed: if the icon is found but the title is not, the message
    // names videoSiteTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
