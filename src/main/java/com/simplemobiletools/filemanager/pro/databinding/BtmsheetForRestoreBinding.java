/*
 * Wraps the root LinearLayout of btmsheet_for_restore for access through getRoot. bind performs no
 * id lookups, so any LinearLayout is accepted as the root.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.simplemobiletools.filemanager.pro.ResourceIds;

/**
 * Binding for btmsheet_for_restore (the restore sheet, included in fragment_items_list). No code reads a view of it but the root.
 */
public final class BtmsheetForRestoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private BtmsheetForRestoreBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BtmsheetForRestoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate with attach set to true would return the parent, not the new root, so attaching is
    // left to the explicit addView. attachToParent true then needs a non-null parent.
    View root = inflater.inflate(ResourceIds.layout.btmsheet_for_restore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BtmsheetForRestoreBinding bind(@NonNull View rootView) {
    // A view of any other type makes this cast throw ClassCastException.
    return new BtmsheetForRestoreBinding((LinearLayout) rootView);
  }
}
