/*
 * Binds shortcut_tool_item: a LinearLayout root with an icon, a name TextView, a description
 * TextView, and two ImageViews under tool_plus and tool_arrow. inflate builds the tree from
 * ResourceIds.layout.shortcut_tool_item and hands it to bind. bind resolves the five ids in order
 * and stops at the first one with no matching child, then throws with that id's resource name.
 * Otherwise it builds the binding, whose final fields never change afterwards.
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

/** Holds the views of the shortcut_tool_item layout. */
public final class ShortcutToolItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView toolIcon;

  @NonNull
  public final TextView toolName;

  @NonNull
  public final TextView toolDescription;

  @NonNull
  public final ImageView toolPlus;

  @NonNull
  public final ImageView toolArrow;

  /**
   * Private, so every instance comes through bind with five non-null views.
   */
  private ShortcutToolItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView toolIcon, @NonNull TextView toolName, @NonNull TextView toolDescription, @NonNull ImageView toolPlus, @NonNull ImageView toolArrow) {
    this.rootView = rootView;
    this.toolIcon = toolIcon;
    this.toolName = toolName;
    this.toolDescription = toolDescription;
    this.toolPlus = toolPlus;
    this.toolArrow = toolArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortcutToolItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent and no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortcutToolItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the return value the root, which is the view bind must receive;
    // addView then attaches it and needs a non-null parent.
    View root = inflater.inflate(ResourceIds.layout.shortcut_tool_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortcutToolItemBinding bind(@NonNull View rootView) {
    // Holds the last id tried. For example, if tool_description is absent, tool_plus and
    // tool_arrow are skipped and the message names tool_description.
    int id;
    missingId: {
      id = ResourceIds.id.tool_icon;
      // Searches beneath rootView only. The assignment casts to ImageView, so a view of another
      // class under tool_icon throws ClassCastException.
      ImageView toolIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolIcon == null) break missingId;
      id = ResourceIds.id.tool_name;
      TextView toolName = ViewBindings.findChildViewById(rootView, id);
      if (toolName == null) break missingId;
      id = ResourceIds.id.tool_description;
      TextView toolDescription = ViewBindings.findChildViewById(rootView, id);
      if (toolDescription == null) break missingId;
      id = ResourceIds.id.tool_plus;
      ImageView toolPlus = ViewBindings.findChildViewById(rootView, id);
      if (toolPlus == null) break missingId;
      id = ResourceIds.id.tool_arrow;
      ImageView toolArrow = ViewBindings.findChildViewById(rootView, id);
      if (toolArrow == null) break missingId;
      // Requires a LinearLayout root; the cast throws ClassCastException otherwise.
      return new ShortcutToolItemBinding((LinearLayout) rootView, toolIcon, toolName, toolDescription, toolPlus, toolArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view as a NullPointerException instead of returning a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
