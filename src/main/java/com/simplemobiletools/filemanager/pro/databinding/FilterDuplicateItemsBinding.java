/*
 * Connects the views of the filter_duplicate_items layout to typed fields so callers can fill in
 * one duplicate-group entry without repeated lookups. Both inflate methods create the view tree
 * and hand it to bind. bind finds each required child by its ID in a fixed order, and only then
 * calls the private constructor, so every field of a returned object is non-null. The root
 * LinearLayout is stored twice, as rootView for getRoot and as fdGroupCard. A missing child stops
 * binding with a NullPointerException naming the first absent ID.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class FilterDuplicateItemsBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, which returns the same object as fdGroupCard.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fdBestKeepText;

  /**
   * Not looked up by ID: bind assigns the root view itself here.
   */
  @NonNull
  public final LinearLayout fdGroupCard;

  @NonNull
  public final TextView fdGroupCopies;

  @NonNull
  public final ImageView fdGroupIcon;

  @NonNull
  public final TextView fdGroupSize;

  @NonNull
  public final FrameLayout fdGroupTile;

  @NonNull
  public final TextView fdGroupType;

  @NonNull
  public final FrameLayout fdMoreChip;

  @NonNull
  public final TextView fdMoreCount;

  @NonNull
  public final LinearLayout fdSelectPill;

  @NonNull
  public final ImageView fdSelectPillIcon;

  @NonNull
  public final TextView fdSelectPillText;

  @NonNull
  public final ImageView fdThumb1;

  @NonNull
  public final ImageView fdThumb2;

  /**
   * Only bind calls this, after it has checked every view, so no argument is null.
   */
  private FilterDuplicateItemsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fdBestKeepText, @NonNull LinearLayout fdGroupCard,
      @NonNull TextView fdGroupCopies, @NonNull ImageView fdGroupIcon,
      @NonNull TextView fdGroupSize, @NonNull FrameLayout fdGroupTile,
      @NonNull TextView fdGroupType, @NonNull FrameLayout fdMoreChip, @NonNull TextView fdMoreCount,
      @NonNull LinearLayout fdSelectPill, @NonNull ImageView fdSelectPillIcon,
      @NonNull TextView fdSelectPillText, @NonNull ImageView fdThumb1, @NonNull ImageView fdThumb2) {
    this.rootView = rootView;
    this.fdBestKeepText = fdBestKeepText;
    this.fdGroupCard = fdGroupCard;
    this.fdGroupCopies = fdGroupCopies;
    this.fdGroupIcon = fdGroupIcon;
    this.fdGroupSize = fdGroupSize;
    this.fdGroupTile = fdGroupTile;
    this.fdGroupType = fdGroupType;
    this.fdMoreChip = fdMoreChip;
    this.fdMoreCount = fdMoreCount;
    this.fdSelectPill = fdSelectPill;
    this.fdSelectPillIcon = fdSelectPillIcon;
    this.fdSelectPillText = fdSelectPillText;
    this.fdThumb1 = fdThumb1;
    this.fdThumb2 = fdThumb2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root element's layout parameters are not resolved against any
   * container and the result is left detached.
   */
  @NonNull
  public static FilterDuplicateItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterDuplicateItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, even when attaching, so the inflater returns the layout root rather
    // than the parent; the addView below does the attaching.
    View root = inflater.inflate(ResourceIds.layout.filter_duplicate_items, parent, false);
    // When attachToParent is true, parent must not be null, or addView is called on null and
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree holding this layout, whether freshly inflated or already shown.
   */
  @NonNull
  public static FilterDuplicateItemsBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the ID of the first view that was not found.
    int id;
    missingId: {
      id = ResourceIds.id.fd_best_keep_text;
      TextView fdBestKeepText = ViewBindings.findChildViewById(rootView, id);
      if (fdBestKeepText == null) {
        break missingId;
      }

      // The root is the card. The child search skips the root itself, so the root is cast instead
      // of looked up. A root that is not a LinearLayout throws ClassCastException here, but only
      // after fd_best_keep_text has been found.
      LinearLayout fdGroupCard = (LinearLayout) rootView;

      id = ResourceIds.id.fd_group_copies;
      TextView fdGroupCopies = ViewBindings.findChildViewById(rootView, id);
      if (fdGroupCopies == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_group_icon;
      ImageView fdGroupIcon = ViewBindings.findChildViewById(rootView, id);
      if (fdGroupIcon == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_group_size;
      TextView fdGroupSize = ViewBindings.findChildViewById(rootView, id);
      if (fdGroupSize == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_group_tile;
      FrameLayout fdGroupTile = ViewBindings.findChildViewById(rootView, id);
      if (fdGroupTile == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_group_type;
      TextView fdGroupType = ViewBindings.findChildViewById(rootView, id);
      if (fdGroupType == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_more_chip;
      FrameLayout fdMoreChip = ViewBindings.findChildViewById(rootView, id);
      if (fdMoreChip == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_more_count;
      TextView fdMoreCount = ViewBindings.findChildViewById(rootView, id);
      if (fdMoreCount == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_select_pill;
      LinearLayout fdSelectPill = ViewBindings.findChildViewById(rootView, id);
      if (fdSelectPill == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_select_pill_icon;
      ImageView fdSelectPillIcon = ViewBindings.findChildViewById(rootView, id);
      if (fdSelectPillIcon == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_select_pill_text;
      TextView fdSelectPillText = ViewBindings.findChildViewById(rootView, id);
      if (fdSelectPillText == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_thumb_1;
      ImageView fdThumb1 = ViewBindings.findChildViewById(rootView, id);
      if (fdThumb1 == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_thumb_2;
      ImageView fdThumb2 = ViewBindings.findChildViewById(rootView, id);
      if (fdThumb2 == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed.
      return new FilterDuplicateItemsBinding((LinearLayout) rootView, fdBestKeepText, fdGroupCard,
          fdGroupCopies, fdGroupIcon, fdGroupSize, fdGroupTile, fdGroupType, fdMoreChip,
          fdMoreCount, fdSelectPill, fdSelectPillIcon, fdSelectPillText, fdThumb1, fdThumb2);
    }
    // id still holds the ID from the failed step. For example, if fd_group_copies and every later
    // view are absent, only fd_group_copies is named, because the lookups stopped there.
    // getResourceName gives the full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a layout that no longer matches these fields is caught at bind time
    // rather than at first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
