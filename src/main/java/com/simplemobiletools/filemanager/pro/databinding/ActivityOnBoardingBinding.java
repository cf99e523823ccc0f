/*
 * Gives typed access to the on-boarding screen's views: the root plus each required child, held in
 * final fields. Both inflate overloads build the view tree and pass its root to bind, which can
 * also be called on a tree inflated elsewhere. bind looks up each child in a fixed order and
 * builds the binding only once all are found, so a returned instance never has a null field.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.simplemobiletools.filemanager.pro.CirclePageIndicator;
import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class ActivityOnBoardingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainerHomescreen;

  @NonNull
  public final TextView btnSkip;

  @NonNull
  public final CirclePageIndicator circleIndicator;

  /**
   * Holds a nested binding over the included ad layout rather than the raw view, so its inner
   * views are reached through this field.
   */
  @NonNull
  public final HomeAdLayoutDashboardBinding homeAdHolder;

  @NonNull
  public final FrameLayout mbannerAdHolder;

  @NonNull
  public final TextView nextitem;

  @NonNull
  public final ViewPager onboardViewPager;

  private ActivityOnBoardingBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adContainerHomescreen, @NonNull TextView btnSkip,
      @NonNull CirclePageIndicator circleIndicator,
      @NonNull HomeAdLayoutDashboardBinding homeAdHolder, @NonNull FrameLayout mbannerAdHolder,
      @NonNull TextView nextitem, @NonNull ViewPager onboardViewPager) {
    this.rootView = rootView;
    this.adContainerHomescreen = adContainerHomescreen;
    this.btnSkip = btnSkip;
    this.circleIndicator = circleIndicator;
    this.homeAdHolder = homeAdHolder;
    this.mbannerAdHolder = mbannerAdHolder;
    this.nextitem = nextitem;
    this.onboardViewPager = onboardViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnBoardingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnBoardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root. Attaching is
    // done separately below, and when attachToParent is true parent must be non-null.
    View root = inflater.inflate(ResourceIds.layout.activity_on_boarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnBoardingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ResourceIds.id.ad_container_homescreen;
      // findChildViewById searches the descendants of rootView and returns null when no view
      // carries the id.
      FrameLayout adContainerHomescreen = ViewBindings.findChildViewById(rootView, id);
      if (adContainerHomescreen == null) {
        break missingId;
      }

      id = ResourceIds.id.btn_skip;
      TextView btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = ResourceIds.id.circle_indicator;
      CirclePageIndicator circleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circleIndicator == null) {
        break missingId;
      }

      id = ResourceIds.id.home_ad_holder;
      View homeAdHolder = ViewBindings.findChildViewById(rootView, id);
      if (homeAdHolder == null) {
        break missingId;
      }
      HomeAdLayoutDashboardBinding binding_homeAdHolder = HomeAdLayoutDashboardBinding.bind(homeAdHolder);

      id = ResourceIds.id.mbanner_ad_holder;
      FrameLayout mbannerAdHolder = ViewBindings.findChildViewById(rootView, id);
      if (mbannerAdHolder == null) {
        break missingId;
      }

      id = ResourceIds.id.nextitem;
      TextView nextitem = ViewBindings.findChildViewById(rootView, id);
      if (nextitem == null) {
        break missingId;
      }

      id = ResourceIds.id.onboard_view_pager;
      ViewPager onboardViewPager = ViewBindings.findChildViewById(rootView, id);
      if (onboardViewPager == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type fails here with
      // a ClassCastException, not the missing-view error.
      return new ActivityOnBoardingBinding((LinearLayout) rootView, adContainerHomescreen, btnSkip,
          circleIndicator, binding_homeAdHolder, mbannerAdHolder, nextitem, onboardViewPager);
    }
    // id still holds the value set before the break, so the message names the first missing view
    // in lookup order. With btn_skip and nextitem both absent, it reports btn_skip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
