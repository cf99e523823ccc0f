/*
 * Holds typed references to the four LinearLayout tiles of the download_type_home_view layout.
 * inflate builds the view tree and passes it to bind, which looks up each tile and fails at once
 * if one is absent. As a result, every field is non-null once an instance exists.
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

import com.velvatra.videodownloader.ResourceIds;

/** View binding for the home page's row of download types: video, audio, reels and photo. */
public final class DownloadTypeHomeViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout videoType;

  @NonNull
  public final LinearLayout audioType;

  @NonNull
  public final LinearLayout reelsType;

  @NonNull
  public final LinearLayout photoType;

  private DownloadTypeHomeViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout videoType,
      @NonNull LinearLayout audioType, @NonNull LinearLayout reelsType, @NonNull LinearLayout photoType) {
    this.rootView = rootView;
    this.videoType = videoType;
    this.audioType = audioType;
    this.reelsType = reelsType;
    this.photoType = photoType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadTypeHomeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent can still supply layout params; the view is added
    // afterwards only when asked.
    View root = inflater.inflate(ResourceIds.layout.download_type_home_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Every type is required; the first one missing throws with its resource name. */
  @NonNull
  public static DownloadTypeHomeViewBinding bind(@NonNull View rootView) {
    // The lookup order must match the constructor's argument order: video, audio, reels, photo.
    int[] ids = {ResourceIds.id.video_type, ResourceIds.id.audio_type, ResourceIds.id.reels_type, ResourceIds.id.photo_type};
    LinearLayout[] views = new LinearLayout[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // Searches only below rootView, so the root itself never matches one of these IDs.
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    // The root must itself be a LinearLayout, or this cast throws.
    return new DownloadTypeHomeViewBinding((LinearLayout) rootView, views[0], views[1], views[2], views[3]);
  }
}
