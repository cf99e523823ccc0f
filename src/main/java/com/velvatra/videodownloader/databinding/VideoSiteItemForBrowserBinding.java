/*
 * Binds video_site_item_for_browser, a LinearLayout with a single RoundCornerImageView. inflate
 * inflates the layout without attaching it, adds the root to parent when asked, and calls bind.
 * bind finds the icon by ID and either builds the binding or throws NullPointerException naming
 * the absent resource.
 */
package com.velvatra.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.resources.RoundCornerImageView;
import com.velvatra.videodownloader.ResourceIds;

public final class VideoSiteItemForBrowserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundCornerImageView browserSiteIcon;

  private VideoSiteItemForBrowserBinding(@NonNull LinearLayout rootView,
      @NonNull RoundCornerImageView browserSiteIcon) {
    this.rootView = rootView;
    this.browserSiteIcon = browserSiteIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoSiteItemForBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoSiteItemForBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching happens in the explicit addView below.
    View root = inflater.inflate(ResourceIds.layout.video_site_item_for_browser, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoSiteItemForBrowserBinding bind(@NonNull View rootView) {
    // There is only one lookup, so a plain if replaces the labeled block used by the multi-view
    // bindings.
    int id = ResourceIds.id.browserSiteIcon;
    RoundCornerImageView browserSiteIcon = ViewBindings.findChildViewById(rootView, id);
    if (browserSiteIcon == null) {
      // Converts the int ID back to its resource name for the error message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast assumes rootView is a LinearLayout; any other root type throws ClassCastException.
    return new VideoSiteItemForBrowserBinding((LinearLayout) rootView, browserSiteIcon);
  }
}
