/*
 * Holds the root LinearLayout of btm_sheet_for_emptytrash and nothing else. inflate creates that
 * root and passes it to bind, which only casts and wraps it.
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
 * Binding for btm_sheet_for_emptytrash (the empty-trash sheet, included in fragment_items_list). No code reads a view of it but the root.
 */
public final class BtmSheetForEmptytrashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private BtmSheetForEmptytrashBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BtmSheetForEmptytrashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params
    // while returning the root itself. Attaching follows by hand and needs a non-null parent.
    View root = inflater.inflate(ResourceIds.layout.btm_sheet_for_emptytrash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BtmSheetForEmptytrashBinding bind(@NonNull View rootView) {
    // No ids are checked here; the cast throws ClassCastException if the view is not a
    // LinearLayout.
    return new BtmSheetForEmptytrashBinding((LinearLayout) rootView);
  }
}
