/*
 * Maps the reward screen's layout, rooted in a RelativeLayout, to typed final fields covering its
 * text, images, back control, watch button and ad holders. Callers either inflate, which creates
 * the tree and forwards its root to bind, or call bind on a tree they already have. bind resolves
 * each required child in a set order and stops at the first one absent, reporting its resource
 * name. Only when all are present does it hand them to the private constructor, so the fields of a
 * returned binding are never null.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class ActivityRewardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adContainerHomescreen;

  @NonNull
  public final TextView adScreenTxt1;

  @NonNull
  public final TextView adScreenTxt2;

  @NonNull
  public final ImageView adscreenImg;

  @NonNull
  public final FrameLayout backArrow;

  @NonNull
  public final ImageView backkIcon;

  /**
   * Stores a binding for the included ad layout, not the holder view itself, so callers reach its
   * inner views one level down.
   */
  @NonNull
  public final HomeAdLayoutDashboardBinding homeAdHolder;

  @NonNull
  public final LinearLayout layer1;

  @NonNull
  public final FrameLayout mbannerAdHolder;

  @NonNull
  public final ImageView premiumiconReward;

  @NonNull
  public final Button watchAdButton;

  private ActivityRewardBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adContainerHomescreen, @NonNull TextView adScreenTxt1,
      @NonNull TextView adScreenTxt2, @NonNull ImageView adscreenImg,
      @NonNull FrameLayout backArrow, @NonNull ImageView backkIcon,
      @NonNull HomeAdLayoutDashboardBinding homeAdHolder, @NonNull LinearLayout layer1,
      @NonNull FrameLayout mbannerAdHolder, @NonNull ImageView premiumiconReward,
      @NonNull Button watchAdButton) {
    this.rootView = rootView;
    this.adContainerHomescreen = adContainerHomescreen;
    this.adScreenTxt1 = adScreenTxt1;
    this.adScreenTxt2 = adScreenTxt2;
    this.adscreenImg = adscreenImg;
    this.backArrow = backArrow;
    this.backkIcon = backkIcon;
    this.homeAdHolder = homeAdHolder;
    this.layer1 = layer1;
    this.mbannerAdHolder = mbannerAdHolder;
    this.premiumiconReward = premiumiconReward;
    this.watchAdButton = watchAdButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, giving a detached root without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false is always passed to the inflater; a non-null parent only shapes the
    // root's layout params. Attaching, when asked for, happens through addView, which needs a
    // non-null parent.
    View root = inflater.inflate(ResourceIds.layout.activity_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRewardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ResourceIds.id.ad_container_homescreen;
      // findChildViewById walks rootView's descendants and yields null for an id no view carries;
      // each null leads to the break.
      FrameLayout adContainerHomescreen = ViewBindings.findChildViewById(rootView, id);
      if (adContainerHomescreen == null) {
        break missingId;
      }

      id = ResourceIds.id.ad_screen_txt1;
      TextView adScreenTxt1 = ViewBindings.findChildViewById(rootView, id);
      if (adScreenTxt1 == null) {
        break missingId;
      }

      id = ResourceIds.id.ad_screen_txt2;
      TextView adScreenTxt2 = ViewBindings.findChildViewById(rootView, id);
      if (adScreenTxt2 == null) {
        break missingId;
      }

      id = ResourceIds.id.adscreen_img;
      ImageView adscreenImg = ViewBindings.findChildViewById(rootView, id);
      if (adscreenImg == null) {
        break missingId;
      }

      id = ResourceIds.id.back_arrow;
      FrameLayout backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = ResourceIds.id.backk_icon;
      ImageView backkIcon = ViewBindings.findChildViewById(rootView, id);
      if (backkIcon == null) {
        break missingId;
      }

      id = ResourceIds.id.home_ad_holder;
      View homeAdHolder = ViewBindings.findChildViewById(rootView, id);
      if (homeAdHolder == null) {
        break missingId;
      }
      // The holder's own binding is made before the remaining lookups run, so a later missing view
      // leaves it built but unused.
      HomeAdLayoutDashboardBinding binding_homeAdHolder = HomeAdLayoutDashboardBinding.bind(homeAdHolder);

      id = ResourceIds.id.layer1;
      LinearLayout layer1 = ViewBindings.findChildViewById(rootView, id);
      if (layer1 == null) {
        break missingId;
      }

      id = ResourceIds.id.mbanner_ad_holder;
      FrameLayout mbannerAdHolder = ViewBindings.findChildViewById(rootView, id);
      if (mbannerAdHolder == null) {
        break missingId;
      }

      id = ResourceIds.id.premiumicon_reward;
      ImageView premiumiconReward = ViewBindings.findChildViewById(rootView, id);
      if (premiumiconReward == null) {
        break missingId;
      }

      id = ResourceIds.id.watch_ad_button;
      Button watchAdButton = ViewBindings.findChildViewById(rootView, id);
      if (watchAdButton == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout for this cast; otherwise a ClassCastException is thrown
      // instead of the missing-view exception.
      return new ActivityRewardBinding((RelativeLayout) rootView, adContainerHomescreen,
          adScreenTxt1, adScreenTxt2, adscreenImg, backArrow, backkIcon, binding_homeAdHolder,
          layer1, mbannerAdHolder, premiumiconReward, watchAdButton);
    }
    // Only the first gap in lookup order is reported. If both ad_screen_txt2 and watch_ad_button
    // are absent, the message names ad_screen_txt2, since id was last set to it before the break.
    // getResourceName returns the full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
