/*
 * Binds the activity_permission layout. inflate creates the layout, and bind looks up allow_tag
 * and permission_bigimage under its LinearLayout root. The result is a binding with typed fields,
 * or a NullPointerException that names the first view not found.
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

/** Typed handles to the views of the activity_permission layout. */
public final class ActivityPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView allowTag;

  @NonNull
  public final ImageView permissionBigimage;

  private ActivityPermissionBinding(@NonNull LinearLayout rootView, @NonNull TextView allowTag,
      @NonNull ImageView permissionBigimage) {
    this.rootView = rootView;
    this.allowTag = allowTag;
    this.permissionBigimage = permissionBigimage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the root is added to parent by hand, so parent must not be null
   * in that case.
   */
  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.layout.activity_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup, so the message below names the view that was not found.
      id = ResourceIds.id.allow_tag;
      TextView allowTag = ViewBindings.findChildViewById(rootView, id);
      if (allowTag == null) {
        break missingId;
      }

      id = ResourceIds.id.permission_bigimage;
      ImageView permissionBigimage = ViewBindings.findChildViewById(rootView, id);
      if (permissionBigimage == null) {
        break missingId;
      }

      // Reached only when both views exist; the root must be a LinearLayout, or the cast fails.
      return new ActivityPermissionBinding((LinearLayout) rootView, allowTag, permissionBigimage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
