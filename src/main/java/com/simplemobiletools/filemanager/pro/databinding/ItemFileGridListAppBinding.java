/*
 * Binds the views of the item_file_grid_list_app layout to typed, non-null fields. Callers get a
 * binding either from an inflate method, which always ends in bind, or by passing an inflated view
 * to bind directly. bind resolves nine child views in a fixed order, takes the root as itemHolder,
 * and constructs the binding only after all of them are found. If any is absent, bind throws an
 * exception that names the first missing id.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class ItemFileGridListAppBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout detais;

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
  public final TextView itemName;

  @NonNull
  public final TextView newText;

  @NonNull
  public final LinearLayout qwe;

  @NonNull
  public final ImageView singleClickMultiselect;

  /**
   * Only bind calls this constructor, and only with views it has already found, so no null checks
   * are made here.
   */
  private ItemFileGridListAppBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout detais, @NonNull ImageView imgDownload,
      @NonNull ImageView itemCheckView, @NonNull TextView itemDetails,
      @NonNull RelativeLayout itemHolder, @NonNull ShapeableImageView itemIcon,
      @NonNull TextView itemName, @NonNull TextView newText, @NonNull LinearLayout qwe,
      @NonNull ImageView singleClickMultiselect) {
    this.rootView = rootView;
    this.detais = detais;
    this.imgDownload = imgDownload;
    this.itemCheckView = itemCheckView;
    this.itemDetails = itemDetails;
    this.itemHolder = itemHolder;
    this.itemIcon = itemIcon;
    this.itemName = itemName;
    this.newText = newText;
    this.qwe = qwe;
    this.singleClickMultiselect = singleClickMultiselect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileGridListAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileGridListAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than through the inflater. This keeps the returned
    // view the layout root that bind expects, even when a parent is given.
    View root = inflater.inflate(ResourceIds.layout.item_file_grid_list_app, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileGridListAppBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so the error path can report which view was missing. For
      // example, if detais is present but item_check_view is not, the message names
      // item_check_view.
      id = ResourceIds.id.detais;
      // A null result means no descendant of rootView carries this id. A view of the wrong type
      // under the id causes a ClassCastException instead.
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

      id = ResourceIds.id.item_details;
      TextView itemDetails = ViewBindings.findChildViewById(rootView, id);
      if (itemDetails == null) {
        break missingId;
      }

      // The root view itself serves as itemHolder, so no lookup is made. A root that is not a
      // RelativeLayout fails this cast with ClassCastException.
      RelativeLayout itemHolder = (RelativeLayout) rootView;

      id = ResourceIds.id.item_icon;
      ShapeableImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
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

      // All nine lookups succeeded to get here, so the new binding has no null field.
      return new ItemFileGridListAppBinding((RelativeLayout) rootView, detais, imgDownload,
          itemCheckView, itemDetails, itemHolder, itemIcon, itemName, newText, qwe,
          singleClickMultiselect);
    }
    // The resource name, not the bare integer, is put in the message to make the missing view
    // identifiable.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked NullPointerException and is not caught here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
