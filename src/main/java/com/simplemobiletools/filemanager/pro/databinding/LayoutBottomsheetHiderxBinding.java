/*
 * Wraps one inflated layout_bottomsheet_hiderx tree and exposes its folder_name TextView; inflate
 * builds the tree and passes it to bind, which throws if that view is absent.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.simplemobiletools.filemanager.pro.ResourceIds;

/** Views of the layout_bottomsheet_hiderx layout: one hider folder row. */
public final class LayoutBottomsheetHiderxBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final TextView folderName;

  private LayoutBottomsheetHiderxBinding(@NonNull View rootView, @NonNull TextView folderName) {
    this.rootView = rootView;
    this.folderName = folderName;
  }

  @Override @NonNull public View getRoot() { return rootView; }

  @NonNull
  public static LayoutBottomsheetHiderxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.layout.layout_bottomsheet_hiderx, parent, false);
    // Inflating with attachToRoot false keeps root as the returned view; attachToParent true
    // requires a non-null parent.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static LayoutBottomsheetHiderxBinding bind(@NonNull View rootView) {
    // View.findViewById also matches rootView itself if its id is folder_name. Because rootView is
    // never cast, any root type is accepted, but the found view must be a TextView.
    TextView folderName = rootView.findViewById(ResourceIds.id.folder_name);
    if (folderName == null)
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ResourceIds.id.folder_name));
    return new LayoutBottomsheetHiderxBinding(rootView, folderName);
  }
}
