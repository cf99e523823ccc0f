/*
 * Binds the category chip layout, whose LinearLayout root is itself exposed as chipRoot, along
 * with an icon and a text view found below it. bind looks up the two child ids in order and throws
 * with the name of the first one missing.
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

public final class ItemCategoryChipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView chipIcon;

  /**
   * Same object as rootView; it is never looked up by id.
   */
  @NonNull
  public final LinearLayout chipRoot;

  @NonNull
  public final TextView filterText;

  private ItemCategoryChipBinding(@NonNull LinearLayout rootView, @NonNull ImageView chipIcon,
      @NonNull LinearLayout chipRoot, @NonNull TextView filterText) {
    this.rootView = rootView;
    this.chipIcon = chipIcon;
    this.chipRoot = chipRoot;
    this.filterText = filterText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.layout.item_category_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryChipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.id.chipIcon;
      ImageView chipIcon = ViewBindings.findChildViewById(rootView, id);
      if (chipIcon == null) {
        break missingId;
      }

      // No lookup here because the chip root is the bound root itself, so this step cannot fail; a
      // root that is not a LinearLayout fails at this cast instead.
      LinearLayout chipRoot = (LinearLayout) rootView;

      id = ResourceIds.id.filterText;
      TextView filterText = ViewBindings.findChildViewById(rootView, id);
      if (filterText == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as chipRoot, so both fields
      // refer to the same view.
      return new ItemCategoryChipBinding((LinearLayout) rootView, chipIcon, chipRoot, filterText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
