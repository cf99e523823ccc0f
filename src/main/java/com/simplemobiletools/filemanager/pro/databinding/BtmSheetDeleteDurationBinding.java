/*
 * Wraps the root LinearLayout of btm_sheet_delete_duration and returns it from getRoot. bind looks
 * up no child views, so there is no missing-view error path.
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
 * Binding for btm_sheet_delete_duration (the recycle-bin duration sheet, included in fragment_items_list). No code reads a view of it but the root.
 */
public final class BtmSheetDeleteDurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private BtmSheetDeleteDurationBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BtmSheetDeleteDurationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The root is added by hand when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(ResourceIds.layout.btm_sheet_delete_duration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BtmSheetDeleteDurationBinding bind(@NonNull View rootView) {
    // The one requirement on rootView is that it is a LinearLayout; otherwise this cast throws
    // ClassCastException.
    return new BtmSheetDeleteDurationBinding((LinearLayout) rootView);
  }
}
