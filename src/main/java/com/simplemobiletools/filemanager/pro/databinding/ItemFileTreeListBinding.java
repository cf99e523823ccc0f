/*
 * Binds the views of the item_file_tree_list layout to typed fields, so callers reach each part of
 * a row without searching the tree again. Both inflate overloads end in bind, and bind can also be
 * called directly on a view tree the caller already holds. bind looks up every required child in a
 * fixed order and throws a NullPointerException naming the first id it cannot find. Otherwise it
 * builds an instance whose final fields hold the found views. The root LinearLayout is exposed
 * both through getRoot and as itemHolder.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class ItemFileTreeListBinding implements ViewBinding {
  /**
   * Root of the row, returned by getRoot; bind stores the same object in itemHolder.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout checkFrame;

  @NonNull
  public final ImageView imgDownload;

  @NonNull
  public final ImageView itemCheckView;

  @NonNull
  public final TextView itemDetails;

  /**
   * Not a separate child: bind assigns the root view itself here, so changes made through this
   * field apply to the whole row.
   */
  @NonNull
  public final LinearLayout itemHolder;

  @NonNull
  public final ShapeableImageView itemIcon;

  @NonNull
  public final ImageView itemMore;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemSection;

  @NonNull
  public final TextView newText;

  @NonNull
  public final AppCompatImageView playIcon;

  @NonNull
  public final ImageView singleClickMultiselect;

  @NonNull
  public final ImageView treeChevron;

  @NonNull
  public final FrameLayout treeChevronSlot;

  @NonNull
  public final TextView treeDepthBadge;

  @NonNull
  public final View treeGuide;

  @NonNull
  public final View treeIndent;

  @NonNull
  public final ProgressBar treeProgress;

  @NonNull
  public final FrameLayout treeThumbSlot;

  /**
   * Private so instances come only from bind, which has already checked that every argument was
   * found; the constructor only stores references and checks nothing itself.
   */
  private ItemFileTreeListBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout checkFrame,
      @NonNull ImageView imgDownload, @NonNull ImageView itemCheckView,
      @NonNull TextView itemDetails, @NonNull LinearLayout itemHolder,
      @NonNull ShapeableImageView itemIcon, @NonNull ImageView itemMore,
      @NonNull TextView itemName, @NonNull TextView itemSection, @NonNull TextView newText,
      @NonNull AppCompatImageView playIcon, @NonNull ImageView singleClickMultiselect,
      @NonNull ImageView treeChevron, @NonNull FrameLayout treeChevronSlot,
      @NonNull TextView treeDepthBadge, @NonNull View treeGuide, @NonNull View treeIndent,
      @NonNull ProgressBar treeProgress, @NonNull FrameLayout treeThumbSlot) {
    this.rootView = rootView;
    this.checkFrame = checkFrame;
    this.imgDownload = imgDownload;
    this.itemCheckView = itemCheckView;
    this.itemDetails = itemDetails;
    this.itemHolder = itemHolder;
    this.itemIcon = itemIcon;
    this.itemMore = itemMore;
    this.itemName = itemName;
    this.itemSection = itemSection;
    this.newText = newText;
    this.playIcon = playIcon;
    this.singleClickMultiselect = singleClickMultiselect;
    this.treeChevron = treeChevron;
    this.treeChevronSlot = treeChevronSlot;
    this.treeDepthBadge = treeDepthBadge;
    this.treeGuide = treeGuide;
    this.treeIndent = treeIndent;
    this.treeProgress = treeProgress;
    this.treeThumbSlot = treeThumbSlot;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the root's layout_ attributes have no parent to turn into
   * LayoutParams, and the row stays detached until the caller adds it.
   */
  @NonNull
  public static ItemFileTreeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileTreeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build LayoutParams that suit
    // parent, while attaching is left to the next step.
    View root = inflater.inflate(ResourceIds.layout.item_file_tree_list, parent, false);
    // Attaching is done by hand after inflation; when attachToParent is true, parent must be
    // non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attached or not, the root goes through the same lookups, so both overloads share one set of
    // checks.
    return bind(root);
  }

  @NonNull
  public static ItemFileTreeListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block, which skips the return and falls through
    // to the throw with id still set to the missing view. Example: if check_frame is found but
    // img_download is not, id holds img_download and the message names it.
    missingId: {
      id = ResourceIds.id.check_frame;
      FrameLayout checkFrame = ViewBindings.findChildViewById(rootView, id);
      if (checkFrame == null) {
        break missingId;
      }

      id = ResourceIds.id.img_download;
      ImageView imgDownload = ViewBindings.findChildViewById(rootView, id);
      if (imgDownload == null) {
        break missingId;
      }

      id = ResourceIds.id.item_check_view;
      ImageView itemCheckView = ViewBindings.findChildViewById(rootView, id);
      if (itemCheckView == null) {
        break missingId;
      }

      id = ResourceIds.id.item_details;
      TextView itemDetails = ViewBindings.findChildViewById(rootView, id);
      if (itemDetails == null) {
        break missingId;
      }

      // itemHolder is the root itself rather than a descendant, so it is cast instead of searched;
      // a root of any other type throws ClassCastException here.
      LinearLayout itemHolder = (LinearLayout) rootView;

      id = ResourceIds.id.item_icon;
      ShapeableImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = ResourceIds.id.item_more;
      ImageView itemMore = ViewBindings.findChildViewById(rootView, id);
      if (itemMore == null) {
        break missingId;
      }

      id = ResourceIds.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = ResourceIds.id.item_section;
      TextView itemSection = ViewBindings.findChildViewById(rootView, id);
      if (itemSection == null) {
        break missingId;
      }

      id = ResourceIds.id.new_text;
      TextView newText = ViewBindings.findChildViewById(rootView, id);
      if (newText == null) {
        break missingId;
      }

      id = ResourceIds.id.play_icon;
      AppCompatImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = ResourceIds.id.single_click_multiselect;
      ImageView singleClickMultiselect = ViewBindings.findChildViewById(rootView, id);
      if (singleClickMultiselect == null) {
        break missingId;
      }

      id = ResourceIds.id.tree_chevron;
      ImageView treeChevron = ViewBindings.findChildViewById(rootView, id);
      if (treeChevron == null) {
        break missingId;
      }

      id = ResourceIds.id.tree_chevron_slot;
      FrameLayout treeChevronSlot = ViewBindings.findChildViewById(rootView, id);
      if (treeChevronSlot == null) {
        break missingId;
      }

      id = ResourceIds.id.tree_depth_badge;
      TextView treeDepthBadge = ViewBindings.findChildViewById(rootView, id);
      if (treeDepthBadge == null) {
        break missingId;
      }

      id = ResourceIds.id.tree_guide;
      View treeGuide = ViewBindings.findChildViewById(rootView, id);
      if (treeGuide == null) {
        break missingId;
      }

      id = ResourceIds.id.tree_indent;
      View treeIndent = ViewBindings.findChildViewById(rootView, id);
      if (treeIndent == null) {
        break missingId;
      }

      id = ResourceIds.id.tree_progress;
      ProgressBar treeProgress = ViewBindings.findChildViewById(rootView, id);
      if (treeProgress == null) {
        break missingId;
      }

      id = ResourceIds.id.tree_thumb_slot;
      FrameLayout treeThumbSlot = ViewBindings.findChildViewById(rootView, id);
      if (treeThumbSlot == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the root is cast again to fill the
      // private rootView field.
      return new ItemFileTreeListBinding((LinearLayout) rootView, checkFrame, imgDownload,
          itemCheckView, itemDetails, itemHolder, itemIcon, itemMore, itemName, itemSection,
          newText, playIcon, singleClickMultiselect, treeChevron, treeChevronSlot, treeDepthBadge,
          treeGuide, treeIndent, treeProgress, treeThumbSlot);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
