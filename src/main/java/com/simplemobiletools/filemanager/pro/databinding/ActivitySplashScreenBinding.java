/*
 * Binds the splash screen layout, rooted in a ConstraintLayout, into typed fields for its views.
 * It inflates without attaching, optionally adds the result to the parent, then calls bind. bind
 * returns a holder only when every looked-up child exists and otherwise throws with the missing
 * id's name.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class ActivitySplashScreenBinding implements ViewBinding {
  /**
   * Same ConstraintLayout as splashBkgndColor, since bind fills both from the root view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout flMain;

  @NonNull
  public final AppCompatImageView inboxAnimation;

  @NonNull
  public final AppCompatImageView splashBackground;

  @NonNull
  public final AppCompatImageView splashBackgroundTop;

  @NonNull
  public final ConstraintLayout splashBkgndColor;

  @NonNull
  public final TextView textSplash;

  @NonNull
  public final AppCompatImageView wheelSplash;

  /**
   * Called only from bind after every lookup has returned a view. flMain is a child found by id
   * and is distinct from the root.
   */
  private ActivitySplashScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout flMain, @NonNull AppCompatImageView inboxAnimation,
      @NonNull AppCompatImageView splashBackground, @NonNull AppCompatImageView splashBackgroundTop,
      @NonNull ConstraintLayout splashBkgndColor, @NonNull TextView textSplash,
      @NonNull AppCompatImageView wheelSplash) {
    this.rootView = rootView;
    this.flMain = flMain;
    this.inboxAnimation = inboxAnimation;
    this.splashBackground = splashBackground;
    this.splashBackgroundTop = splashBackgroundTop;
    this.splashBkgndColor = splashBkgndColor;
    this.textSplash = textSplash;
    this.wheelSplash = wheelSplash;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is passed as false so the inflater returns the splash layout's root for bind.
   * addView afterwards requires a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.layout.activity_splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Six of the seven fields come from child lookups, while splashBkgndColor is the root itself. A
   * root of any class other than ConstraintLayout fails with ClassCastException at that cast,
   * which runs after the first four lookups.
   */
  @NonNull
  public static ActivitySplashScreenBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = ResourceIds.id.fl_main;
      ConstraintLayout flMain = ViewBindings.findChildViewById(rootView, id);
      if (flMain == null) {
        break missingId;
      }

      id = ResourceIds.id.inbox_animation;
      AppCompatImageView inboxAnimation = ViewBindings.findChildViewById(rootView, id);
      if (inboxAnimation == null) {
        break missingId;
      }

      id = ResourceIds.id.splash_background;
      AppCompatImageView splashBackground = ViewBindings.findChildViewById(rootView, id);
      if (splashBackground == null) {
        break missingId;
      }

      id = ResourceIds.id.splash_background_top;
      AppCompatImageView splashBackgroundTop = ViewBindings.findChildViewById(rootView, id);
      if (splashBackgroundTop == null) {
        break missingId;
      }

      // No lookup for this field: the root view is reused, so only the cast checks it. If fl_main
      // through splash_background_top are all present and the root is some other layout class,
      // this line throws before text_splash is searched for.
      ConstraintLayout splashBkgndColor = (ConstraintLayout) rootView;

      id = ResourceIds.id.text_splash;
      TextView textSplash = ViewBindings.findChildViewById(rootView, id);
      if (textSplash == null) {
        break missingId;
      }

      id = ResourceIds.id.wheel_splash;
      AppCompatImageView wheelSplash = ViewBindings.findChildViewById(rootView, id);
      if (wheelSplash == null) {
        break missingId;
      }

      // This second cast of rootView repeats one that already succeeded, so it cannot fail at this
      // point.
      return new ActivitySplashScreenBinding((ConstraintLayout) rootView, flMain, inboxAnimation,
          splashBackground, splashBackgroundTop, splashBkgndColor, textSplash, wheelSplash);
    }
    // id still holds the lookup that failed, for example text_splash when only that view is
    // absent, and is resolved to its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
