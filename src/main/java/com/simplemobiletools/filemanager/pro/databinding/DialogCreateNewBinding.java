/*
 * Binds the views of the dialog_create_new layout, whose FrameLayout root holds cancel and confirm
 * texts, a close frame, an editable item name and a clear frame. Both inflate overloads end in
 * bind, which can also take an already inflated tree and returns an instance only if all five
 * child lookups succeed. dialogHolder is the root itself, not a child.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.commons.views.MyEditText;
import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class DialogCreateNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView createNewCancel;

  @NonNull
  public final FrameLayout createNewClose;

  @NonNull
  public final AppCompatTextView createNewConfirm;

  /**
   * The same object as rootView and getRoot(), obtained by casting the root.
   */
  @NonNull
  public final FrameLayout dialogHolder;

  @NonNull
  public final MyEditText itemName;

  @NonNull
  public final FrameLayout itemNameClear;

  private DialogCreateNewBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView createNewCancel, @NonNull FrameLayout createNewClose,
      @NonNull AppCompatTextView createNewConfirm, @NonNull FrameLayout dialogHolder,
      @NonNull MyEditText itemName, @NonNull FrameLayout itemNameClear) {
    this.rootView = rootView;
    this.createNewCancel = createNewCancel;
    this.createNewClose = createNewClose;
    this.createNewConfirm = createNewConfirm;
    this.dialogHolder = dialogHolder;
    this.itemName = itemName;
    this.itemNameClear = itemNameClear;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreateNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Adds the root to parent itself, and only when attachToParent is true; that case needs a
   * non-null parent.
   */
  @NonNull
  public static DialogCreateNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.layout.dialog_create_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first child id that findChildViewById cannot find below the root and reports that
   * id.
   */
  @NonNull
  public static DialogCreateNewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is left holding the failed id. If item_name is missing, the three create_new views are
    // found, the root cast passes, and the message names item_name.
    missingId: {
      id = ResourceIds.id.create_new_cancel;
      AppCompatTextView createNewCancel = ViewBindings.findChildViewById(rootView, id);
      if (createNewCancel == null) {
        break missingId;
      }

      id = ResourceIds.id.create_new_close;
      FrameLayout createNewClose = ViewBindings.findChildViewById(rootView, id);
      if (createNewClose == null) {
        break missingId;
      }

      id = ResourceIds.id.create_new_confirm;
      AppCompatTextView createNewConfirm = ViewBindings.findChildViewById(rootView, id);
      if (createNewConfirm == null) {
        break missingId;
      }

      // The root cannot be found by findChildViewById, which looks only at descendants, so it is
      // cast here. A non-FrameLayout root fails with ClassCastException only after the first three
      // lookups succeed.
      FrameLayout dialogHolder = (FrameLayout) rootView;

      id = ResourceIds.id.item_name;
      MyEditText itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = ResourceIds.id.item_name_clear;
      FrameLayout itemNameClear = ViewBindings.findChildViewById(rootView, id);
      if (itemNameClear == null) {
        break missingId;
      }

      return new DialogCreateNewBinding((FrameLayout) rootView, createNewCancel, createNewClose,
          createNewConfirm, dialogHolder, itemName, itemNameClear);
    }
    // Gives the missing view's resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
