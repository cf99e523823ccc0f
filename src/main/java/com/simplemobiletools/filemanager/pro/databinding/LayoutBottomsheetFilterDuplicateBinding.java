/*
 * Binds the views of the layout_bottomsheet_filter_duplicate layout to typed fields. Both inflate
 * overloads lead to bind, which looks up each required child in order. It throws a
 * NullPointerException naming the first id it cannot find. The root LinearLayout is both the value
 * of getRoot and fdRowCard.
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

public final class LayoutBottomsheetFilterDuplicateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView duplicateCheckbox;

  @NonNull
  public final TextView duplicateName;

  @NonNull
  public final LinearLayout fdRowBest;

  /**
   * Not looked up: bind assigns the root view itself, so this is the same object that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout fdRowCard;

  @NonNull
  public final TextView fdRowMeta;

  @NonNull
  public final ImageView imageDuplicate;

  private LayoutBottomsheetFilterDuplicateBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView duplicateCheckbox, @NonNull TextView duplicateName,
      @NonNull LinearLayout fdRowBest, @NonNull LinearLayout fdRowCard,
      @NonNull TextView fdRowMeta, @NonNull ImageView imageDuplicate) {
    this.rootView = rootView;
    this.duplicateCheckbox = duplicateCheckbox;
    this.duplicateName = duplicateName;
    this.fdRowBest = fdRowBest;
    this.fdRowCard = fdRowCard;
    this.fdRowMeta = fdRowMeta;
    this.imageDuplicate = imageDuplicate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomsheetFilterDuplicateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomsheetFilterDuplicateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build matching LayoutParams; attaching happens
    // below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(ResourceIds.layout.layout_bottomsheet_filter_duplicate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomsheetFilterDuplicateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break from any failed lookup jumps past the return to the throw, with id left at the
    // missing view. Checks run in field order, so if both duplicate_name and fd_row_meta are
    // absent, only duplicate_name is reported.
    missingId: {
      id = ResourceIds.id.duplicate_checkbox;
      ImageView duplicateCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (duplicateCheckbox == null) {
        break missingId;
      }

      id = ResourceIds.id.duplicate_name;
      TextView duplicateName = ViewBindings.findChildViewById(rootView, id);
      if (duplicateName == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_row_best;
      LinearLayout fdRowBest = ViewBindings.findChildViewById(rootView, id);
      if (fdRowBest == null) {
        break missingId;
      }

      // The root doubles as fdRowCard, so it is cast rather than searched; the cast throws
      // ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout fdRowCard = (LinearLayout) rootView;

      id = ResourceIds.id.fd_row_meta;
      TextView fdRowMeta = ViewBindings.findChildViewById(rootView, id);
      if (fdRowMeta == null) {
        break missingId;
      }

      id = ResourceIds.id.image_duplicate;
      ImageView imageDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (imageDuplicate == null) {
        break missingId;
      }

      return new LayoutBottomsheetFilterDuplicateBinding((LinearLayout) rootView, duplicateCheckbox,
          duplicateName, fdRowBest, fdRowCard, fdRowMeta, imageDuplicate);
    }
    // Resolves the numeric id to its resource name, so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
