/*
 * Binds the views of the item_file_grid_list layout to typed, non-null fields so callers reach
 * each child directly. Every path into the class ends in bind: the inflate methods inflate the
 * layout and pass the root on, and bind can also be called with a view from elsewhere. bind looks
 * up thirteen child views in a fixed order and uses the root itself as itemHolder. Only after all
 * are found does it call the private constructor, so no field of a returned binding is null. The
 * first missing child aborts the process with an exception that gives that child's resource name.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class ItemFileGridListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout checkFrame;

  @NonNull
  public final LinearLayout detais;

  @NonNull
  public final ImageView imgDownload;

  @NonNull
  public final ImageView itemCheckView;

  @NonNull
  public final TextView itemDate;

  @NonNull
  public final TextView itemDetails;

  @NonNull
  public final RelativeLayout itemHolder;

  @NonNull
  public final ShapeableImageView itemIcon;

  @NonNull
  public final ImageView itemMore;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView newText;

  @NonNull
  public final AppCompatImageView playIcon;

  @NonNull
  public final LinearLayout qwe;

  @NonNull
  public final ImageView singleClickMultiselect;

  /**
   * Only bind creates instances, after every view has been found, so the constructor stores the
   * references without checking them.
   */
  private ItemFileGridListBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout checkFrame, @NonNull LinearLayout detais,
      @NonNull ImageView imgDownload, @NonNull ImageView itemCheckView, @NonNull TextView itemDate,
      @NonNull TextView itemDetails, @NonNull RelativeLayout itemHolder,
      @NonNull ShapeableImageView itemIcon, @NonNull ImageView itemMore,
      @NonNull TextView itemName, @NonNull TextView newText, @NonNull AppCompatImageView playIcon,
      @NonNull LinearLayout qwe, @NonNull ImageView singleClickMultiselect) {
    this.rootView = rootView;
    this.checkFrame = checkFrame;
    this.detais = detais;
    this.imgDownload = imgDownload;
    this.itemCheckView = itemCheckView;
    this.itemDate = itemDate;
    this.itemDetails = itemDetails;
    this.itemHolder = itemHolder;
    this.itemIcon = itemIcon;
    this.itemMore = itemMore;
    this.itemName = itemName;
    this.newText = newText;
    this.playIcon = playIcon;
    this.qwe = qwe;
    this.singleClickMultiselect = singleClickMultiselect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileGridListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileGridListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params. Attaching is always false here,
    // so the call returns the layout root rather than the parent, and bind receives the right
    // view.
    View root = inflater.inflate(ResourceIds.layout.item_file_grid_list, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileGridListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // id always holds the id of the lookup in progress, so a break leaves it naming the missing
      // view. For example, if check_frame, detais and img_download are found but item_check_view
      // is not, the message names item_check_view.
      id = ResourceIds.id.check_frame;
      // findChildViewById returns null when nothing below rootView has this id. A view of another
      // type under the id throws ClassCastException when it is assigned, not the missing-view
      // error.
      FrameLayout checkFrame = ViewBindings.findChildViewById(rootView, id);
      if (checkFrame == null) {
        break missingId;
      }

      id = ResourceIds.id.detais;
      LinearLayout detais = ViewBindings.findChildViewById(rootView, id);
      if (detais == null) {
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

      id = ResourceIds.id.item_date;
      TextView itemDate = ViewBindings.findChildViewById(rootView, id);
      if (itemDate == null) {
        break missingId;
      }

      id = ResourceIds.id.item_details;
      TextView itemDetails = ViewBindings.findChildViewById(rootView, id);
      if (itemDetails == null) {
        break missingId;
      }

      // The root itself is used as itemHolder, so no lookup is made. The cast throws
      // ClassCastException for a root that is not a RelativeLayout, after the six lookups above
      // have passed.
      RelativeLayout itemHolder = (RelativeLayout) rootView;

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

      id = ResourceIds.id.qwe;
      LinearLayout qwe = ViewBindings.findChildViewById(rootView, id);
      if (qwe == null) {
        break missingId;
      }

      // The order of these checks only decides which id is reported when several are missing. For
      // example, with both item_date and qwe absent, the message names item_date because it is
      // checked first.
      id = ResourceIds.id.single_click_multiselect;
      ImageView singleClickMultiselect = ViewBindings.findChildViewById(rootView, id);
      if (singleClickMultiselect == null) {
        break missingId;
      }

      // This line is reached only when all thirteen lookups succeeded, so every argument is
      // non-null.
      return new ItemFileGridListBinding((RelativeLayout) rootView, checkFrame, detais,
          imgDownload, itemCheckView, itemDate, itemDetails, itemHolder, itemIcon, itemMore,
          itemName, newText, playIcon, qwe, singleClickMultiselect);
    }
    // getResourceName turns the numeric id into its package:type/entry form for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an unchecked NullPointerException rather than a null binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
