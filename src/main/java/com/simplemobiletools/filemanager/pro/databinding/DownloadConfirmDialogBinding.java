/*
 * Binds a dialog layout with a RelativeLayout root, three text views and an image view. It returns
 * them as one object. The inflate overloads create the layout and call bind. bind checks each
 * child id in order and fails on the first one it cannot find. The holder field is not looked up,
 * because it is the root itself.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class DownloadConfirmDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelClick;

  @NonNull
  public final RelativeLayout dialogHolder;

  @NonNull
  public final TextView downloadClick;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final ImageView iconDel;

  /**
   * dialogHolder and rootView receive the same object from bind, so getRoot() and dialogHolder are
   * interchangeable.
   */
  private DownloadConfirmDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancelClick, @NonNull RelativeLayout dialogHolder,
      @NonNull TextView downloadClick, @NonNull TextView fileName, @NonNull ImageView iconDel) {
    this.rootView = rootView;
    this.cancelClick = cancelClick;
    this.dialogHolder = dialogHolder;
    this.downloadClick = downloadClick;
    this.fileName = fileName;
    this.iconDel = iconDel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. The view is added afterwards only if attachToParent is
    // set, which then requires a non-null parent.
    View root = inflater.inflate(ResourceIds.layout.download_confirm_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadConfirmDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Only the three text views and the icon are searched, so the error message can name one of
    // those four ids and never the holder.
    missingId: {
      id = ResourceIds.id.cancel_click;
      TextView cancelClick = ViewBindings.findChildViewById(rootView, id);
      if (cancelClick == null) {
        break missingId;
      }

      // The dialog holder is the root view itself.
      RelativeLayout dialogHolder = (RelativeLayout) rootView;

      // The holder cast does not change id, so a failure here still reports download_click.
      id = ResourceIds.id.download_click;
      TextView downloadClick = ViewBindings.findChildViewById(rootView, id);
      if (downloadClick == null) {
        break missingId;
      }

      id = ResourceIds.id.file_name;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = ResourceIds.id.icon_del;
      ImageView iconDel = ViewBindings.findChildViewById(rootView, id);
      if (iconDel == null) {
        break missingId;
      }

      // Both the root and the holder argument are the same RelativeLayout, so the constructor
      // stores one view in two fields.
      return new DownloadConfirmDialogBinding((RelativeLayout) rootView, cancelClick,
          dialogHolder, downloadClick, fileName, iconDel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
