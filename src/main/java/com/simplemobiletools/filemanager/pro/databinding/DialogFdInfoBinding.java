/*
 * Binds a layout that has one required child: a text view used as the confirm button. The inflate
 * overloads create the layout and pass the root to bind. bind checks that the child exists and
 * wraps both views, or throws if it does not.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class DialogFdInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fdInfoOk;

  private DialogFdInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView fdInfoOk) {
    this.rootView = rootView;
    this.fdInfoOk = fdInfoOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFdInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFdInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, then adds the view itself when asked, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(ResourceIds.layout.dialog_fd_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFdInfoBinding bind(@NonNull View rootView) {
    // With a single required view, a plain if replaces the labelled block, and a failure can only
    // name fd_info_ok.
    int id = ResourceIds.id.fd_info_ok;
    TextView fdInfoOk = ViewBindings.findChildViewById(rootView, id);
    if (fdInfoOk == null) {
      // The message uses the resource name rather than the raw integer, so the failing id can be
      // identified.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new DialogFdInfoBinding((LinearLayout) rootView, fdInfoOk);
  }
}
