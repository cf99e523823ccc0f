/*
 * Inflates extra_tools_layout_btmsheet and keeps plain View references to a close view and three
 * open views, each found once in the private constructor. The one-argument inflate delegates to
 * the three-argument one, which builds the binding; getRoot then returns the inflated view.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.simplemobiletools.filemanager.pro.ResourceIds;

/** Views of the extra_tools_layout_btmsheet layout: the tool rows and the close button. */
public final class ExtraToolsLayoutBtmsheetBinding implements ViewBinding {
  @NonNull private final View rootView;
  /**
   * These fields are typed as plain View, so callers can set listeners but must cast to reach
   * anything type-specific.
   */
  @NonNull public final View closeSheet;
  @NonNull public final View openNotes;
  @NonNull public final View openShareon;
  @NonNull public final View openScandoc;

  /**
   * Uses findViewById on the root, which searches the root itself and every descendant.
   */
  private ExtraToolsLayoutBtmsheetBinding(View root) {
    rootView = root;
    closeSheet = root.findViewById(ResourceIds.id.close_sheet);
    openNotes = root.findViewById(ResourceIds.id.open_notes);
    openShareon = root.findViewById(ResourceIds.id.open_shareon);
    openScandoc = root.findViewById(ResourceIds.id.open_scandoc);
  }

  @Override @NonNull public View getRoot() { return rootView; }

  @NonNull
  public static ExtraToolsLayoutBtmsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExtraToolsLayoutBtmsheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by hand after inflating, since inflate with attach set to true would
    // return the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(ResourceIds.layout.extra_tools_layout_btmsheet, parent, false);
    if (attachToParent) parent.addView(root);
    return new ExtraToolsLayoutBtmsheetBinding(root);
  }
}
