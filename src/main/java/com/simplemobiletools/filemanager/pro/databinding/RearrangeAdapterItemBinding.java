/*
 * Binds the rearrange_adapter_item layout: a LinearLayout root holding an icon, a name and a drag
 * handle. inflate creates the tree from ResourceIds.layout.rearrange_adapter_item and passes it to
 * bind. bind looks up mfolder_icon, mfolder_name and drag_icon in that order and builds the
 * binding only when all three are found.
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

/** Holds the views of the rearrange_adapter_item layout. */
public final class RearrangeAdapterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mfolderIcon;

  @NonNull
  public final TextView mfolderName;

  @NonNull
  public final ImageView dragIcon;

  /**
   * Reached only from bind, once all three lookups are non-null.
   */
  private RearrangeAdapterItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView mfolderIcon, @NonNull TextView mfolderName, @NonNull ImageView dragIcon) {
    this.rootView = rootView;
    this.mfolderIcon = mfolderIcon;
    this.mfolderName = mfolderName;
    this.dragIcon = dragIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RearrangeAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RearrangeAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the root itself; attaching is left to addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(ResourceIds.layout.rearrange_adapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RearrangeAdapterItemBinding bind(@NonNull View rootView) {
    // Tracks the current lookup and is the id reported on a miss. For example, if mfolder_name is
    // missing, drag_icon is never looked up and the message names mfolder_name.
    int id;
    missingId: {
      id = ResourceIds.id.mfolder_icon;
      ImageView mfolderIcon = ViewBindings.findChildViewById(rootView, id);
      if (mfolderIcon == null) break missingId;
      id = ResourceIds.id.mfolder_name;
      TextView mfolderName = ViewBindings.findChildViewById(rootView, id);
      if (mfolderName == null) break missingId;
      id = ResourceIds.id.drag_icon;
      ImageView dragIcon = ViewBindings.findChildViewById(rootView, id);
      if (dragIcon == null) break missingId;
      // Casting the root means a root that is not a LinearLayout throws ClassCastException.
      return new RearrangeAdapterItemBinding((LinearLayout) rootView, mfolderIcon, mfolderName, dragIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
