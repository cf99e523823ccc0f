/*
 * Binds shortcut_folder_list_first_items: a LinearLayout root holding a folder icon, a name, and
 * two more ImageViews under mdelete and mplus. inflate creates the tree and passes it to bind.
 * bind checks the four ids in order and builds the binding only if each one is found beneath the
 * root. The mfolder_icon and mfolder_name ids are the same ones the rearrange_adapter_item binding
 * looks up.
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

/** Holds the views of the shortcut_folder_list_first_items layout. */
public final class ShortcutFolderListFirstItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mfolderIcon;

  @NonNull
  public final TextView mfolderName;

  @NonNull
  public final ImageView mdelete;

  @NonNull
  public final ImageView mplus;

  /**
   * Only bind calls this, after all four lookups succeed.
   */
  private ShortcutFolderListFirstItemsBinding(@NonNull LinearLayout rootView, @NonNull ImageView mfolderIcon, @NonNull TextView mfolderName, @NonNull ImageView mdelete, @NonNull ImageView mplus) {
    this.rootView = rootView;
    this.mfolderIcon = mfolderIcon;
    this.mfolderName = mfolderName;
    this.mdelete = mdelete;
    this.mplus = mplus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortcutFolderListFirstItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortcutFolderListFirstItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the root itself; attachToParent true then needs a
    // non-null parent for addView.
    View root = inflater.inflate(ResourceIds.layout.shortcut_folder_list_first_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortcutFolderListFirstItemsBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup. For example, if mdelete is missing, mplus is never
    // searched and the exception names mdelete.
    int id;
    missingId: {
      id = ResourceIds.id.mfolder_icon;
      ImageView mfolderIcon = ViewBindings.findChildViewById(rootView, id);
      if (mfolderIcon == null) break missingId;
      id = ResourceIds.id.mfolder_name;
      TextView mfolderName = ViewBindings.findChildViewById(rootView, id);
      if (mfolderName == null) break missingId;
      id = ResourceIds.id.mdelete;
      ImageView mdelete = ViewBindings.findChildViewById(rootView, id);
      if (mdelete == null) break missingId;
      id = ResourceIds.id.mplus;
      ImageView mplus = ViewBindings.findChildViewById(rootView, id);
      if (mplus == null) break missingId;
      // rootView is cast here, so a root that is not a LinearLayout throws ClassCastException.
      return new ShortcutFolderListFirstItemsBinding((LinearLayout) rootView, mfolderIcon, mfolderName, mdelete, mplus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
