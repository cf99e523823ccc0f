/*
 * Binds the views of the signin_recycler_view layout to typed fields: two TextViews and an
 * ImageView under a RelativeLayout root. Both inflate overloads inflate the layout, attach it by
 * hand if asked and pass the root to bind. bind looks up itm_names, signin_item_details and
 * signin_item_icon in that order. It throws a NullPointerException naming the first one missing.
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

public final class SigninRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itmNames;

  @NonNull
  public final TextView signinItemDetails;

  @NonNull
  public final ImageView signinItemIcon;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private SigninRecyclerViewBinding(@NonNull RelativeLayout rootView, @NonNull TextView itmNames,
      @NonNull TextView signinItemDetails, @NonNull ImageView signinItemIcon) {
    this.rootView = rootView;
    this.itmNames = itmNames;
    this.signinItemDetails = signinItemDetails;
    this.signinItemIcon = signinItemIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SigninRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SigninRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for LayoutParams; with attachToParent true it must be non-null, since
    // addView is called on it afterwards.
    View root = inflater.inflate(ResourceIds.layout.signin_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SigninRecyclerViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks to the throw with id still naming that view; for example, a
    // missing signin_item_details stops the search before signin_item_icon is checked.
    missingId: {
      id = ResourceIds.id.itm_names;
      TextView itmNames = ViewBindings.findChildViewById(rootView, id);
      if (itmNames == null) {
        break missingId;
      }

      id = ResourceIds.id.signin_item_details;
      TextView signinItemDetails = ViewBindings.findChildViewById(rootView, id);
      if (signinItemDetails == null) {
        break missingId;
      }

      id = ResourceIds.id.signin_item_icon;
      ImageView signinItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (signinItemIcon == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException even though all
      // three lookups passed.
      return new SigninRecyclerViewBinding((RelativeLayout) rootView, itmNames, signinItemDetails,
          signinItemIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
