/*
 * Binds the sign-in screen layout, rooted in a RelativeLayout, into typed fields for its seven
 * required child views. Both inflate overloads end in bind, which checks the children in a fixed
 * order. It builds the holder only when all are present, and otherwise throws with the name of the
 * first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.resources.RoundCornerImageView;
import com.google.android.gms.common.SignInButton;
import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class ActivitySignInBinding implements ViewBinding {
  /**
   * Same object as the view passed to bind, cast to RelativeLayout. This is distinct from
   * signinTop, which is a child found by id.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backkIcon;

  @NonNull
  public final ImageView downloadedItems;

  @NonNull
  public final RoundCornerImageView profilePic;

  @NonNull
  public final TextView profileTitle;

  @NonNull
  public final SignInButton signInButton;

  @NonNull
  public final RecyclerView signInRv;

  @NonNull
  public final RelativeLayout signinTop;

  /**
   * Called only by bind after all seven lookups have returned non-null views, so every field holds
   * a real view.
   */
  private ActivitySignInBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backkIcon,
      @NonNull ImageView downloadedItems, @NonNull RoundCornerImageView profilePic,
      @NonNull TextView profileTitle, @NonNull SignInButton signInButton,
      @NonNull RecyclerView signInRv, @NonNull RelativeLayout signinTop) {
    this.rootView = rootView;
    this.backkIcon = backkIcon;
    this.downloadedItems = downloadedItems;
    this.profilePic = profilePic;
    this.profileTitle = profileTitle;
    this.signInButton = signInButton;
    this.signInRv = signInRv;
    this.signinTop = signinTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated unattached so that the inflater returns its own top view rather than
   * the parent. When attachToParent is true it is then added with addView, which needs parent to
   * be non-null.
   */
  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.layout.activity_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException instead of the missing-id error if a view exists under an id but is
   * not the class of its local. It also does so at the final cast if the root is not a
   * RelativeLayout.
   */
  @NonNull
  public static ActivitySignInBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = ResourceIds.id.backk_icon;
      ImageView backkIcon = ViewBindings.findChildViewById(rootView, id);
      if (backkIcon == null) {
        break missingId;
      }

      id = ResourceIds.id.downloaded_items;
      ImageView downloadedItems = ViewBindings.findChildViewById(rootView, id);
      if (downloadedItems == null) {
        break missingId;
      }

      id = ResourceIds.id.profile_pic;
      // The view under this id must be a RoundCornerImageView or a subclass of it for the typed
      // lookup to succeed.
      RoundCornerImageView profilePic = ViewBindings.findChildViewById(rootView, id);
      if (profilePic == null) {
        break missingId;
      }

      id = ResourceIds.id.profile_title;
      TextView profileTitle = ViewBindings.findChildViewById(rootView, id);
      if (profileTitle == null) {
        break missingId;
      }

      id = ResourceIds.id.sign_in_button;
      // SignInButton is bound like any other child; bind only finds it and does not configure it.
      SignInButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = ResourceIds.id.sign_in_rv;
      RecyclerView signInRv = ViewBindings.findChildViewById(rootView, id);
      if (signInRv == null) {
        break missingId;
      }

      id = ResourceIds.id.signin_top;
      RelativeLayout signinTop = ViewBindings.findChildViewById(rootView, id);
      if (signinTop == null) {
        break missingId;
      }

      return new ActivitySignInBinding((RelativeLayout) rootView, backkIcon, downloadedItems,
          profilePic, profileTitle, signInButton, signInRv, signinTop);
    }
    // Only the break path gets here, and the id that failed is turned into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
