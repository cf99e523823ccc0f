/*
 * Binds the folder_added layout, a LinearLayout holding a name TextView, a count TextView and a
 * delete ImageView. inflate creates the root and hands it to bind. bind finds the three children
 * by id in that order and builds the binding only when all three are present; otherwise it throws
 * an exception naming the first absent id.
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

/** Holds the views of the folder_added layout. */
public final class FolderAddedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView zfolderName;

  @NonNull
  public final TextView zchildrenCount;

  @NonNull
  public final ImageView zdelete;

  /**
   * Private, so it is reached only from bind, once all three lookups have succeeded.
   */
  private FolderAddedBinding(@NonNull LinearLayout rootView, @NonNull TextView zfolderName, @NonNull TextView zchildrenCount, @NonNull ImageView zdelete) {
    this.rootView = rootView;
    this.zfolderName = zfolderName;
    this.zchildrenCount = zchildrenCount;
    this.zdelete = zdelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FolderAddedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FolderAddedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets its layout params apply to the root while attach stays false. With
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(ResourceIds.layout.folder_added, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolderAddedBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the break leaves the failing id behind. For example,
    // with zfolder_name present and zchildren_count absent, the break exits after the second
    // lookup. zdelete is never searched for, and the message names zchildren_count.
    missingId: {
      id = ResourceIds.id.zfolder_name;
      TextView zfolderName = ViewBindings.findChildViewById(rootView, id);
      if (zfolderName == null) break missingId;
      id = ResourceIds.id.zchildren_count;
      TextView zchildrenCount = ViewBindings.findChildViewById(rootView, id);
      if (zchildrenCount == null) break missingId;
      id = ResourceIds.id.zdelete;
      ImageView zdelete = ViewBindings.findChildViewById(rootView, id);
      if (zdelete == null) break missingId;
      return new FolderAddedBinding((LinearLayout) rootView, zfolderName, zchildrenCount, zdelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
