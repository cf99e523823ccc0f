/*
 * Binds the views of the item_file_dir_list layout to typed, non-null fields so a caller can reach
 * each child view without repeated lookups. Both inflate methods end in bind, and bind can also be
 * given a view that was inflated elsewhere. bind looks up eleven child views by id in a fixed
 * order and uses the root itself as itemHolder. Only then does it build the object through the
 * private constructor, so a returned binding never holds a null field. The first child that cannot
 * be found stops the lookups and becomes an exception naming its id.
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

public final class ItemFileDirListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout checkFrame;

  @NonNull
  public final ImageView imgDownload;

  @NonNull
  public final ImageView itemCheckView;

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
   * The constructor is private, so instances come only from bind after every view has been found;
   * it stores the references as given and checks nothing.
   */
  private ItemFileDirListBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout checkFrame, @NonNull ImageView imgDownload,
      @NonNull ImageView itemCheckView, @NonNull TextView itemDetails,
      @NonNull RelativeLayout itemHolder, @NonNull ShapeableImageView itemIcon,
      @NonNull ImageView itemMore, @NonNull TextView itemName, @NonNull TextView newText,
      @NonNull AppCompatImageView playIcon, @NonNull LinearLayout qwe,
      @NonNull ImageView singleClickMultiselect) {
    this.rootView = rootView;
    this.checkFrame = checkFrame;
    this.imgDownload = imgDownload;
    this.itemCheckView = itemCheckView;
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
  public static ItemFileDirListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileDirListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params from it. Attaching stays false
    // here so that inflate returns the layout's own root rather than the parent, which is what
    // bind needs.
    View root = inflater.inflate(ResourceIds.layout.item_file_dir_list, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileDirListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup, so on a break id names exactly the view that was not
      // found. For example, if check_frame is found but img_download is not, the exception reports
      // img_download.
      id = ResourceIds.id.check_frame;
      // findChildViewById searches below rootView and returns null if no view there has the id.
      // The result is cast to the declared type, so a view of another type under this id fails
      // with ClassCastException rather than the missing-view error.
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

      // itemHolder is not looked up; it is the root itself. The cast throws ClassCastException if
      // rootView is not a RelativeLayout, and that happens only after the four lookups above have
      // passed.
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

      id = ResourceIds.id.single_click_multiselect;
      ImageView singleClickMultiselect = ViewBindings.findChildViewById(rootView, id);
      if (singleClickMultiselect == null) {
        break missingId;
      }

      // This line is reached only when every lookup succeeded, so every argument is non-null.
      return new ItemFileDirListBinding((RelativeLayout) rootView, checkFrame, imgDownload,
          itemCheckView, itemDetails, itemHolder, itemIcon, itemMore, itemName, newText, playIcon,
          qwe, singleClickMultiselect);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an unchecked NullPointerException, so callers are not forced
    // by the compiler to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
