/*
 * Holds typed references to the views of the activity_browser_deep_link layout, whose root must be
 * a ConstraintLayout. The inflate overloads inflate the layout and pass its root to bind. bind
 * looks up six children by id and builds the holder only when all are found; otherwise it throws,
 * naming the first missing id. The root is returned by getRoot and is also stored as
 * splashBkgndColor.
 */
package com.velvatra.videodownloader.databinding;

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

import com.airbnb.lottie.LottieAnimationView;
import com.velvatra.videodownloader.R;

public final class ActivityBrowserDeepLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout flMain;

  @NonNull
  public final AppCompatImageView inboxAnimation;

  @NonNull
  public final LottieAnimationView loaderSplash;

  /**
   * Same object as rootView, because bind assigns the root itself here instead of searching for a
   * child.
   */
  @NonNull
  public final ConstraintLayout splashBkgndColor;

  @NonNull
  public final TextView textSplash;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final AppCompatImageView wheelSplash;

  private ActivityBrowserDeepLinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout flMain, @NonNull AppCompatImageView inboxAnimation,
      @NonNull LottieAnimationView loaderSplash, @NonNull ConstraintLayout splashBkgndColor,
      @NonNull TextView textSplash, @NonNull TextView tvLoading,
      @NonNull AppCompatImageView wheelSplash) {
    this.rootView = rootView;
    this.flMain = flMain;
    this.inboxAnimation = inboxAnimation;
    this.loaderSplash = loaderSplash;
    this.splashBkgndColor = splashBkgndColor;
    this.textSplash = textSplash;
    this.tvLoading = tvLoading;
    this.wheelSplash = wheelSplash;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrowserDeepLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrowserDeepLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root rather than the
    // parent, so bind always gets the right view. The parent, when given, still supplies layout
    // params. Passing attachToParent true with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_browser_deep_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrowserDeepLinkBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // break jumps past the return to the error path below, and id still holds the value of the
    // lookup that failed.
    missingId: {
      id = R.id.fl_main;
      ConstraintLayout flMain = ViewBindings.findChildViewById(rootView, id);
      if (flMain == null) {
        break missingId;
      }

      id = R.id.inbox_animation;
      AppCompatImageView inboxAnimation = ViewBindings.findChildViewById(rootView, id);
      if (inboxAnimation == null) {
        break missingId;
      }

      id = R.id.loader_splash;
      LottieAnimationView loaderSplash = ViewBindings.findChildViewById(rootView, id);
      if (loaderSplash == null) {
        break missingId;
      }

      // No lookup is needed because this field is the root itself. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout splashBkgndColor = (ConstraintLayout) rootView;

      id = R.id.text_splash;
      TextView textSplash = ViewBindings.findChildViewById(rootView, id);
      if (textSplash == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.wheel_splash;
      AppCompatImageView wheelSplash = ViewBindings.findChildViewById(rootView, id);
      if (wheelSplash == null) {
        break missingId;
      }

      return new ActivityBrowserDeepLinkBinding((ConstraintLayout) rootView, flMain, inboxAnimation,
          loaderSplash, splashBkgndColor, textSplash, tvLoading, wheelSplash);
    }
    // Names the last id tried. For example, if tv_loading is absent, id is R.id.tv_loading, its
    // resource name goes into the message, and the wheel_splash lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
