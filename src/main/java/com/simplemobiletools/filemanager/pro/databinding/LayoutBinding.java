/*
 * Gives typed access to the fifteen views with ids inside the layout resource, plus its
 * LinearLayout root. inflate builds the view tree from ResourceIds.layout.layout and hands it to
 * bind. bind looks up each required child by id in a fixed order. It then either builds the
 * binding through the private constructor or throws an exception naming the first id it could not
 * find. All fields are final and set once, so a binding always refers to the tree it was bound to.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.filemanager.pro.ResourceIds;

/**
 * Holds the views of layout, the bottom action sheet of the file manager screen. Instances come only from inflate or bind.
 */
public final class LayoutBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; getRoot returns this same object, not one of
   * its children.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout firstlayerBtmsheet;

  @NonNull
  public final LinearLayout bottomSend;

  @NonNull
  public final LinearLayout bottomMove;

  @NonNull
  public final LinearLayout bottomRename;

  @NonNull
  public final LinearLayout bottomCopyto;

  @NonNull
  public final LinearLayout bottomCopyPath;

  @NonNull
  public final LinearLayout bottomHide;

  @NonNull
  public final LinearLayout bottomUnhide;

  @NonNull
  public final LinearLayout bottomCompress;

  @NonNull
  public final LinearLayout bottomDecompress;

  @NonNull
  public final LinearLayout bottomOpenwith;

  @NonNull
  public final LinearLayout bottomDelete;

  @NonNull
  public final LinearLayout bottomMore;

  @NonNull
  public final LinearLayout bottomDetails;

  @NonNull
  public final ImageView bottomMoreImg;

  private LayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout firstlayerBtmsheet, @NonNull LinearLayout bottomSend, @NonNull LinearLayout bottomMove, @NonNull LinearLayout bottomRename, @NonNull LinearLayout bottomCopyto, @NonNull LinearLayout bottomCopyPath, @NonNull LinearLayout bottomHide, @NonNull LinearLayout bottomUnhide, @NonNull LinearLayout bottomCompress, @NonNull LinearLayout bottomDecompress, @NonNull LinearLayout bottomOpenwith, @NonNull LinearLayout bottomDelete, @NonNull LinearLayout bottomMore, @NonNull LinearLayout bottomDetails, @NonNull ImageView bottomMoreImg) {
    this.rootView = rootView;
    this.firstlayerBtmsheet = firstlayerBtmsheet;
    this.bottomSend = bottomSend;
    this.bottomMove = bottomMove;
    this.bottomRename = bottomRename;
    this.bottomCopyto = bottomCopyto;
    this.bottomCopyPath = bottomCopyPath;
    this.bottomHide = bottomHide;
    this.bottomUnhide = bottomUnhide;
    this.bottomCompress = bottomCompress;
    this.bottomDecompress = bottomDecompress;
    this.bottomOpenwith = bottomOpenwith;
    this.bottomDelete = bottomDelete;
    this.bottomMore = bottomMore;
    this.bottomDetails = bottomDetails;
    this.bottomMoreImg = bottomMoreImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout params from a
   * container.
   */
  @NonNull
  public static LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent, while still returning the root itself rather than parent, which is the view bind
    // needs.
    View root = inflater.inflate(ResourceIds.layout.layout, parent, false);
    // attachToParent true requires a non-null parent; with null, the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this block to the error path below; control reaches the
    // return inside the block only if all fifteen lookups succeed.
    missingId: {
      // Lookups run in declaration order and stop at the first miss. If bottom_rename is absent,
      // id still holds its value and the message names it, and bottom_copyto through
      // bottom_more_img are never checked.
      id = ResourceIds.id.firstlayer_btmsheet;
      // findChildViewById searches beneath rootView, not rootView itself. The generic result is
      // cast to the declared type, so a view of another class under this id throws
      // ClassCastException.
      LinearLayout firstlayerBtmsheet = ViewBindings.findChildViewById(rootView, id);
      if (firstlayerBtmsheet == null) {
        break missingId;
      }

      id = ResourceIds.id.bottom_send;
      LinearLayout bottomSend = ViewBindings.findChildViewById(rootView, id);
      if (bottomSend == null) {
        break missingId;
      }

      id = ResourceIds.id.bottom_move;
      LinearLayout bottomMove = ViewBindings.findChildViewById(rootView, id);
      if (bottomMove == null) {
        break missingId;
      }

      id = ResourceIds.id.bottom_rename;
      LinearLayout bottomRename = ViewBindings.findChildViewById(rootView, id);
      if (bottomRename == null) {
        break missingId;
      }

      id = ResourceIds.id.bottom_copyto;
      LinearLayout bottomCopyto = ViewBindings.findChildViewById(rootView, id);
      if (bottomCopyto == null) {
        break missingId;
      }

      id = ResourceIds.id.bottom_copy_path;
      LinearLayout bottomCopyPath = ViewBindings.findChildViewById(rootView, id);
      if (bottomCopyPath == null) {
        break missingId;
      }

      id = ResourceIds.id.bottom_hide;
      LinearLayout bottomHide = ViewBindings.findChildViewById(rootView, id);
      if (bottomHide == null) {
        break missingId;
      }

      id = ResourceIds.id.bottom_unhide;
      LinearLayout bottomUnhide = ViewBindings.findChildViewById(rootView, id);
      if (bottomUnhide == null) {
        break missingId;
      }

      id = ResourceIds.id.bottom_compress;
      LinearLayout bottomCompress = ViewBindings.findChildViewById(rootView, id);
      if (bottomCompress == null) {
        break missingId;
      }

      id = ResourceIds.id.bottom_decompress;
      LinearLayout bottomDecompress = ViewBindings.findChildViewById(rootView, id);
      if (bottomDecompress == null) {
        break missingId;
      }

      id = ResourceIds.id.bottom_openwith;
      LinearLayout bottomOpenwith = ViewBindings.findChildViewById(rootView, id);
      if (bottomOpenwith == null) {
        break missingId;
      }

      id = ResourceIds.id.bottom_delete;
      LinearLayout bottomDelete = ViewBindings.findChildViewById(rootView, id);
      if (bottomDelete == null) {
        break missingId;
      }

      id = ResourceIds.id.bottom_more;
      LinearLayout bottomMore = ViewBindings.findChildViewById(rootView, id);
      if (bottomMore == null) {
        break missingId;
      }

      id = ResourceIds.id.bottom_details;
      LinearLayout bottomDetails = ViewBindings.findChildViewById(rootView, id);
      if (bottomDetails == null) {
        break missingId;
      }

      id = ResourceIds.id.bottom_more_img;
      ImageView bottomMoreImg = ViewBindings.findChildViewById(rootView, id);
      if (bottomMoreImg == null) {
        break missingId;
      }

      // The root is cast here, so bind accepts only a LinearLayout root; any other view type
      // throws ClassCastException.
      return new LayoutBinding((LinearLayout) rootView, firstlayerBtmsheet, bottomSend, bottomMove, bottomRename, bottomCopyto, bottomCopyPath, bottomHide, bottomUnhide, bottomCompress, bottomDecompress, bottomOpenwith, bottomDelete, bottomMore, bottomDetails, bottomMoreImg);
    }
    // Resolves the numeric id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException instead of returning a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
