/*
 * Binds the single-item bottom sheet layout, exposing its root LinearLayout and sixteen named
 * children as final fields. inflate creates the tree from the bottom_sheet_single_item resource
 * and delegates to bind. bind resolves each id in declaration order and builds the object only
 * when every one of them is present. A missing view raises an exception naming its resource, so
 * the sheet either binds whole or not at all.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class BottomSheetSingleItemBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fourteen of the sixteen children, including every single* entry, are typed as LinearLayout. If
   * the layout changes one of them to another view class, bind throws ClassCastException when it
   * assigns that lookup result.
   */
  @NonNull
  public final LinearLayout actionsGrid;

  @NonNull
  public final LinearLayout actionsPool;

  @NonNull
  public final ImageView sheetClose;

  @NonNull
  public final TextView sheetFileName;

  @NonNull
  public final LinearLayout singleCompress;

  @NonNull
  public final LinearLayout singleCopyPath;

  @NonNull
  public final LinearLayout singleCopyTo;

  @NonNull
  public final LinearLayout singleDecompress;

  @NonNull
  public final LinearLayout singleDelete;

  @NonNull
  public final LinearLayout singleDetails;

  @NonNull
  public final LinearLayout singleHide;

  @NonNull
  public final LinearLayout singleMoveTo;

  @NonNull
  public final LinearLayout singleOpenWith;

  @NonNull
  public final LinearLayout singleRename;

  @NonNull
  public final LinearLayout singleShare;

  @NonNull
  public final LinearLayout singleUnhide;

  /**
   * Only bind calls this, so every field is set to a view that was actually found under the root.
   */
  private BottomSheetSingleItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionsGrid, @NonNull LinearLayout actionsPool,
      @NonNull ImageView sheetClose, @NonNull TextView sheetFileName,
      @NonNull LinearLayout singleCompress, @NonNull LinearLayout singleCopyPath,
      @NonNull LinearLayout singleCopyTo, @NonNull LinearLayout singleDecompress,
      @NonNull LinearLayout singleDelete, @NonNull LinearLayout singleDetails,
      @NonNull LinearLayout singleHide, @NonNull LinearLayout singleMoveTo,
      @NonNull LinearLayout singleOpenWith, @NonNull LinearLayout singleRename,
      @NonNull LinearLayout singleShare, @NonNull LinearLayout singleUnhide) {
    this.rootView = rootView;
    this.actionsGrid = actionsGrid;
    this.actionsPool = actionsPool;
    this.sheetClose = sheetClose;
    this.sheetFileName = sheetFileName;
    this.singleCompress = singleCompress;
    this.singleCopyPath = singleCopyPath;
    this.singleCopyTo = singleCopyTo;
    this.singleDecompress = singleDecompress;
    this.singleDelete = singleDelete;
    this.singleDetails = singleDetails;
    this.singleHide = singleHide;
    this.singleMoveTo = singleMoveTo;
    this.singleOpenWith = singleOpenWith;
    this.singleRename = singleRename;
    this.singleShare = singleShare;
    this.singleUnhide = singleUnhide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetSingleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent layout params for the root, and nothing is attached; showing the
    // view is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetSingleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is handed to the inflater only for layout params. Attachment stays false here so the
    // inflated root, not parent, comes back to be bound.
    View root = inflater.inflate(ResourceIds.layout.bottom_sheet_single_item, parent, false);
    // Calling with attachToParent true and a null parent reaches addView on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetSingleItemBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; after a break it identifies the view that was not found.
    int id;
    // Lookups run top to bottom, and the first null exits the block. With actions_pool and
    // single_share both absent, actions_pool is the one reported.
    missingId: {
      id = ResourceIds.id.actions_grid;
      LinearLayout actionsGrid = ViewBindings.findChildViewById(rootView, id);
      if (actionsGrid == null) {
        break missingId;
      }

      id = ResourceIds.id.actions_pool;
      LinearLayout actionsPool = ViewBindings.findChildViewById(rootView, id);
      if (actionsPool == null) {
        break missingId;
      }

      id = ResourceIds.id.sheet_close;
      ImageView sheetClose = ViewBindings.findChildViewById(rootView, id);
      if (sheetClose == null) {
        break missingId;
      }

      id = ResourceIds.id.sheet_file_name;
      TextView sheetFileName = ViewBindings.findChildViewById(rootView, id);
      if (sheetFileName == null) {
        break missingId;
      }

      id = ResourceIds.id.single_compress;
      LinearLayout singleCompress = ViewBindings.findChildViewById(rootView, id);
      if (singleCompress == null) {
        break missingId;
      }

      id = ResourceIds.id.single_copy_path;
      LinearLayout singleCopyPath = ViewBindings.findChildViewById(rootView, id);
      if (singleCopyPath == null) {
        break missingId;
      }

      id = ResourceIds.id.single_copy_to;
      LinearLayout singleCopyTo = ViewBindings.findChildViewById(rootView, id);
      if (singleCopyTo == null) {
        break missingId;
      }

      id = ResourceIds.id.single_decompress;
      LinearLayout singleDecompress = ViewBindings.findChildViewById(rootView, id);
      if (singleDecompress == null) {
        break missingId;
      }

      id = ResourceIds.id.single_delete;
      LinearLayout singleDelete = ViewBindings.findChildViewById(rootView, id);
      if (singleDelete == null) {
        break missingId;
      }

      id = ResourceIds.id.single_details;
      LinearLayout singleDetails = ViewBindings.findChildViewById(rootView, id);
      if (singleDetails == null) {
        break missingId;
      }

      id = ResourceIds.id.single_hide;
      LinearLayout singleHide = ViewBindings.findChildViewById(rootView, id);
      if (singleHide == null) {
        break missingId;
      }

      id = ResourceIds.id.single_move_to;
      LinearLayout singleMoveTo = ViewBindings.findChildViewById(rootView, id);
      if (singleMoveTo == null) {
        break missingId;
      }

      id = ResourceIds.id.single_open_with;
      LinearLayout singleOpenWith = ViewBindings.findChildViewById(rootView, id);
      if (singleOpenWith == null) {
        break missingId;
      }

      id = ResourceIds.id.single_rename;
      LinearLayout singleRename = ViewBindings.findChildViewById(rootView, id);
      if (singleRename == null) {
        break missingId;
      }

      id = ResourceIds.id.single_share;
      LinearLayout singleShare = ViewBindings.findChildViewById(rootView, id);
      if (singleShare == null) {
        break missingId;
      }

      id = ResourceIds.id.single_unhide;
      LinearLayout singleUnhide = ViewBindings.findChildViewById(rootView, id);
      if (singleUnhide == null) {
        break missingId;
      }

      // Runs only when all sixteen lookups returned views; the cast fails with ClassCastException
      // if the root is not a LinearLayout.
      return new BottomSheetSingleItemBinding((LinearLayout) rootView, actionsGrid, actionsPool,
          sheetClose, sheetFileName, singleCompress, singleCopyPath, singleCopyTo,
          singleDecompress, singleDelete, singleDetails, singleHide, singleMoveTo, singleOpenWith,
          singleRename, singleShare, singleUnhide);
    }
    // Reached only through a break. The id is resolved to its resource name for the message, and
    // the failure is signalled as a NullPointerException rather than returning a partly filled
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
