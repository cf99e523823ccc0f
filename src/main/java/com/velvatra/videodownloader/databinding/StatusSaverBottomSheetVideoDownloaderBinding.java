/*
 * Binds the bottom-sheet layout to a typed holder of its twelve child views and its RelativeLayout
 * root. inflate builds the tree from the layout resource, optionally attaches it to a parent by
 * hand, and passes it to bind. bind looks up each ID in turn under the root and returns an object
 * only when all twelve resolve. Otherwise it throws a NullPointerException naming the first
 * missing ID.
 */
package com.velvatra.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvatra.videodownloader.ResourceIds;

/**
 * All public fields are final and set once by bind through the private constructor, so after
 * creation none of them is null.
 */
public final class StatusSaverBottomSheetVideoDownloaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bottomTitle;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final FrameLayout nativeAdStatusSaverBtm;

  @NonNull
  public final TextView tgPhoto;

  @NonNull
  public final TextView tgSavedStatus;

  @NonNull
  public final TextView tgStatusCount;

  @NonNull
  public final TextView tgVideo;

  @NonNull
  public final TextView tvStatusCount;

  /**
   * Typed as a plain View, so any widget class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View viewDrag;

  @NonNull
  public final TextView waPhotos;

  @NonNull
  public final TextView waSavedStatus;

  @NonNull
  public final TextView waVideos;

  /**
   * Argument order must match the call at the end of bind. Most parameters are TextView, so a
   * swapped pair would compile and bind the wrong widgets.
   */
  private StatusSaverBottomSheetVideoDownloaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView bottomTitle, @NonNull ImageView imgClose,
      @NonNull FrameLayout nativeAdStatusSaverBtm, @NonNull TextView tgPhoto,
      @NonNull TextView tgSavedStatus, @NonNull TextView tgStatusCount,
      @NonNull TextView tgVideo, @NonNull TextView tvStatusCount, @NonNull View viewDrag,
      @NonNull TextView waPhotos, @NonNull TextView waSavedStatus,
      @NonNull TextView waVideos) {
    this.rootView = rootView;
    this.bottomTitle = bottomTitle;
    this.imgClose = imgClose;
    this.nativeAdStatusSaverBtm = nativeAdStatusSaverBtm;
    this.tgPhoto = tgPhoto;
    this.tgSavedStatus = tgSavedStatus;
    this.tgStatusCount = tgStatusCount;
    this.tgVideo = tgVideo;
    this.tvStatusCount = tvStatusCount;
    this.viewDrag = viewDrag;
    this.waPhotos = waPhotos;
    this.waSavedStatus = waSavedStatus;
    this.waVideos = waVideos;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusSaverBottomSheetVideoDownloaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Produces a detached tree with no parent for layout parameters. The caller must add getRoot()
    // to a container or dialog itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatusSaverBottomSheetVideoDownloaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. The parent, when given, only supplies layout
    // parameters for the root.
    View root = inflater.inflate(ResourceIds.layout.status_saver_bottom_sheet_video_downloader, parent, false);
    // A true flag with a null parent throws a NullPointerException here, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusSaverBottomSheetVideoDownloaderBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the error path below can read which ID was being resolved
    // when the break happened.
    int id;
    // Each failed check breaks to the error path; lookups run in the order written, so the first
    // absent ID wins.
    missingId: {
      id = ResourceIds.id.bottom_title;
      TextView bottomTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomTitle == null) {
        break missingId;
      }

      id = ResourceIds.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = ResourceIds.id.native_ad_status_saver_btm;
      FrameLayout nativeAdStatusSaverBtm = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdStatusSaverBtm == null) {
        break missingId;
      }

      id = ResourceIds.id.tg_photo;
      TextView tgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tgPhoto == null) {
        break missingId;
      }

      id = ResourceIds.id.tg_saved_status;
      TextView tgSavedStatus = ViewBindings.findChildViewById(rootView, id);
      if (tgSavedStatus == null) {
        break missingId;
      }

      id = ResourceIds.id.tg_status_count;
      TextView tgStatusCount = ViewBindings.findChildViewById(rootView, id);
      if (tgStatusCount == null) {
        break missingId;
      }

      id = ResourceIds.id.tg_video;
      TextView tgVideo = ViewBindings.findChildViewById(rootView, id);
      if (tgVideo == null) {
        break missingId;
      }

      id = ResourceIds.id.tv_status_count;
      TextView tvStatusCount = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusCount == null) {
        break missingId;
      }

      // Because the type is View, only absence can fail this lookup; no type mismatch is possible.
      id = ResourceIds.id.view_drag;
      View viewDrag = ViewBindings.findChildViewById(rootView, id);
      if (viewDrag == null) {
        break missingId;
      }

      id = ResourceIds.id.wa_photos;
      TextView waPhotos = ViewBindings.findChildViewById(rootView, id);
      if (waPhotos == null) {
        break missingId;
      }

      id = ResourceIds.id.wa_saved_status;
      TextView waSavedStatus = ViewBindings.findChildViewById(rootView, id);
      if (waSavedStatus == null) {
        break missingId;
      }

      id = ResourceIds.id.wa_videos;
      TextView waVideos = ViewBindings.findChildViewById(rootView, id);
      if (waVideos == null) {
        break missingId;
      }

      // The root is cast only after all twelve lookups succeed. A root that is not a
      // RelativeLayout throws a ClassCastException instead of the missing-ID error.
      return new StatusSaverBottomSheetVideoDownloaderBinding((RelativeLayout) rootView, bottomTitle,
          imgClose, nativeAdStatusSaverBtm, tgPhoto, tgSavedStatus, tgStatusCount, tgVideo,
          tvStatusCount, viewDrag, waPhotos, waSavedStatus, waVideos);
    }
    // Reached only through a break. The stored ID is turned into its resource name, which fails
    // with Resources.NotFoundException if the ID is not among rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
