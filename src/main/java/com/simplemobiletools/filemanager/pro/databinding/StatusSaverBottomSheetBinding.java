/*
 * Holds typed references to the views of the status saver bottom sheet layout so callers can reach
 * them without repeated lookups. Either inflate method builds the layout from its resource and
 * hands the root to bind. bind finds fourteen child views by id and passes them, with the root, to
 * the private constructor. Every field is final and set once there, so a binding describes one
 * inflated tree for its whole life. bind throws an exception naming the first missing id instead
 * of returning a partial binding.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class StatusSaverBottomSheetBinding implements ViewBinding {
  /**
   * The root of the bound tree. bind casts it to RelativeLayout only after all fourteen lookups
   * have passed, so a root of another type fails at that cast with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bottomTitle;

  @NonNull
  public final LinearLayout btmTmp;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final FrameLayout nativeAdStatusSaver;

  @NonNull
  public final LinearLayout tgPhoto;

  @NonNull
  public final LinearLayout tgSavedStatus;

  @NonNull
  public final TextView tgStatusCount;

  @NonNull
  public final LinearLayout tgVideo;

  @NonNull
  public final TextView tvStatusCount;

  @NonNull
  public final View viewDrag;

  @NonNull
  public final ImageView waBusinessIcon;

  @NonNull
  public final LinearLayout waPhotos;

  @NonNull
  public final LinearLayout waSavedStatus;

  @NonNull
  public final LinearLayout waVideos;

  /**
   * Stores the views exactly as bind found them and checks nothing itself. It is reached only
   * after every lookup succeeded, so no field is ever null.
   */
  private StatusSaverBottomSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView bottomTitle, @NonNull LinearLayout btmTmp, @NonNull ImageView imgClose,
      @NonNull FrameLayout nativeAdStatusSaver, @NonNull LinearLayout tgPhoto,
      @NonNull LinearLayout tgSavedStatus, @NonNull TextView tgStatusCount,
      @NonNull LinearLayout tgVideo, @NonNull TextView tvStatusCount, @NonNull View viewDrag,
      @NonNull ImageView waBusinessIcon, @NonNull LinearLayout waPhotos,
      @NonNull LinearLayout waSavedStatus, @NonNull LinearLayout waVideos) {
    this.rootView = rootView;
    this.bottomTitle = bottomTitle;
    this.btmTmp = btmTmp;
    this.imgClose = imgClose;
    this.nativeAdStatusSaver = nativeAdStatusSaver;
    this.tgPhoto = tgPhoto;
    this.tgSavedStatus = tgSavedStatus;
    this.tgStatusCount = tgStatusCount;
    this.tgVideo = tgVideo;
    this.tvStatusCount = tvStatusCount;
    this.viewDrag = viewDrag;
    this.waBusinessIcon = waBusinessIcon;
    this.waPhotos = waPhotos;
    this.waSavedStatus = waSavedStatus;
    this.waVideos = waVideos;
  }

  /**
   * Returns the same root view that was passed to bind, which is the view a caller shows or adds
   * to a container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching, so the returned root
   * has no parent and no layout parameters taken from one.
   */
  @NonNull
  public static StatusSaverBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatusSaverBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the root itself, while a non-null parent can
    // still supply layout parameters. Attaching, if wanted, happens just below.
    View root = inflater.inflate(ResourceIds.layout.status_saver_bottom_sheet, parent, false);
    // When attachToParent is true, the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusSaverBottomSheetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is not found.
    int id;
    // Each lookup stores its id before searching, so after a break the variable id still names the
    // view that was not found. The lookups run in a fixed order: if img_close and wa_videos were
    // both absent, the message would name img_close.
    missingId: {
      id = ResourceIds.id.bottom_title;
      TextView bottomTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomTitle == null) {
        break missingId;
      }

      id = ResourceIds.id.btm_tmp;
      LinearLayout btmTmp = ViewBindings.findChildViewById(rootView, id);
      if (btmTmp == null) {
        break missingId;
      }

      id = ResourceIds.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = ResourceIds.id.native_ad_status_saver;
      FrameLayout nativeAdStatusSaver = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdStatusSaver == null) {
        break missingId;
      }

      id = ResourceIds.id.tg_photo;
      LinearLayout tgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tgPhoto == null) {
        break missingId;
      }

      id = ResourceIds.id.tg_saved_status;
      LinearLayout tgSavedStatus = ViewBindings.findChildViewById(rootView, id);
      if (tgSavedStatus == null) {
        break missingId;
      }

      id = ResourceIds.id.tg_status_count;
      TextView tgStatusCount = ViewBindings.findChildViewById(rootView, id);
      if (tgStatusCount == null) {
        break missingId;
      }

      id = ResourceIds.id.tg_video;
      LinearLayout tgVideo = ViewBindings.findChildViewById(rootView, id);
      if (tgVideo == null) {
        break missingId;
      }

      id = ResourceIds.id.tv_status_count;
      TextView tvStatusCount = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusCount == null) {
        break missingId;
      }

      id = ResourceIds.id.view_drag;
      View viewDrag = ViewBindings.findChildViewById(rootView, id);
      if (viewDrag == null) {
        break missingId;
      }

      id = ResourceIds.id.wa_business_icon;
      ImageView waBusinessIcon = ViewBindings.findChildViewById(rootView, id);
      if (waBusinessIcon == null) {
        break missingId;
      }

      id = ResourceIds.id.wa_photos;
      LinearLayout waPhotos = ViewBindings.findChildViewById(rootView, id);
      if (waPhotos == null) {
        break missingId;
      }

      id = ResourceIds.id.wa_saved_status;
      LinearLayout waSavedStatus = ViewBindings.findChildViewById(rootView, id);
      if (waSavedStatus == null) {
        break missingId;
      }

      id = ResourceIds.id.wa_videos;
      LinearLayout waVideos = ViewBindings.findChildViewById(rootView, id);
      if (waVideos == null) {
        break missingId;
      }

      return new StatusSaverBottomSheetBinding((RelativeLayout) rootView, bottomTitle, btmTmp,
          imgClose, nativeAdStatusSaver, tgPhoto, tgSavedStatus, tgStatusCount, tgVideo,
          tvStatusCount, viewDrag, waBusinessIcon, waPhotos, waSavedStatus, waVideos);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message is
    // readable, ending for instance in id/img_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
