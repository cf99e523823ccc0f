/*
 * Binds the rearrange screen's layout, whose root is a RelativeLayout, to typed final fields for
 * its top bar, list, buttons and ad holders. The three-argument inflate hands the fresh root to
 * bind, and bind also serves a view tree inflated elsewhere. bind checks each required child in a
 * fixed order and jumps out on the first gap. Otherwise it passes every found view to the private
 * constructor, so a returned binding has no null fields.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class ActivityRearrangeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adContainerHomescreen;

  @NonNull
  public final FrameLayout backRearrange;

  @NonNull
  public final ImageView backkIcon;

  @NonNull
  public final Button doneRearrange;

  /**
   * A nested binding, built from the included ad layout's root, through which that layout's own
   * views are reached.
   */
  @NonNull
  public final HomeAdLayoutDashboardBinding homeAdHolder;

  @NonNull
  public final FrameLayout mbannerAdHolder;

  @NonNull
  public final RecyclerView rearrangeRecyclerView;

  @NonNull
  public final RelativeLayout rearrangeTopbar;

  @NonNull
  public final TextView textSortcut;

  private ActivityRearrangeBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adContainerHomescreen, @NonNull FrameLayout backRearrange,
      @NonNull ImageView backkIcon, @NonNull Button doneRearrange,
      @NonNull HomeAdLayoutDashboardBinding homeAdHolder, @NonNull FrameLayout mbannerAdHolder,
      @NonNull RecyclerView rearrangeRecyclerView, @NonNull RelativeLayout rearrangeTopbar,
      @NonNull TextView textSortcut) {
    this.rootView = rootView;
    this.adContainerHomescreen = adContainerHomescreen;
    this.backRearrange = backRearrange;
    this.backkIcon = backkIcon;
    this.doneRearrange = doneRearrange;
    this.homeAdHolder = homeAdHolder;
    this.mbannerAdHolder = mbannerAdHolder;
    this.rearrangeRecyclerView = rearrangeRecyclerView;
    this.rearrangeTopbar = rearrangeTopbar;
    this.textSortcut = textSortcut;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view that was passed to bind; this is the view a caller adds to a
    // hierarchy.
    return rootView;
  }

  @NonNull
  public static ActivityRearrangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRearrangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets a non-null parent supply the root's layout
    // params. The view is attached afterwards by addView, which needs parent to be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(ResourceIds.layout.activity_rearrange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws while the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityRearrangeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ResourceIds.id.ad_container_homescreen;
      FrameLayout adContainerHomescreen = ViewBindings.findChildViewById(rootView, id);
      if (adContainerHomescreen == null) {
        break missingId;
      }

      id = ResourceIds.id.back_rearrange;
      FrameLayout backRearrange = ViewBindings.findChildViewById(rootView, id);
      if (backRearrange == null) {
        break missingId;
      }

      id = ResourceIds.id.backk_icon;
      ImageView backkIcon = ViewBindings.findChildViewById(rootView, id);
      if (backkIcon == null) {
        break missingId;
      }

      id = ResourceIds.id.done_rearrange;
      Button doneRearrange = ViewBindings.findChildViewById(rootView, id);
      if (doneRearrange == null) {
        break missingId;
      }

      id = ResourceIds.id.home_ad_holder;
      // The result is kept as a plain View because it is wrapped in its own binding just below
      // instead of being stored directly.
      View homeAdHolder = ViewBindings.findChildViewById(rootView, id);
      if (homeAdHolder == null) {
        break missingId;
      }
      // Built as soon as its holder is found; if a later lookup fails, this nested binding is
      // discarded along with the other locals.
      HomeAdLayoutDashboardBinding binding_homeAdHolder = HomeAdLayoutDashboardBinding.bind(homeAdHolder);

      id = ResourceIds.id.mbanner_ad_holder;
      FrameLayout mbannerAdHolder = ViewBindings.findChildViewById(rootView, id);
      if (mbannerAdHolder == null) {
        break missingId;
      }

      id = ResourceIds.id.rearrangeRecyclerView;
      RecyclerView rearrangeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rearrangeRecyclerView == null) {
        break missingId;
      }

      id = ResourceIds.id.rearrange_topbar;
      RelativeLayout rearrangeTopbar = ViewBindings.findChildViewById(rootView, id);
      if (rearrangeTopbar == null) {
        break missingId;
      }

      id = ResourceIds.id.text_sortcut;
      TextView textSortcut = ViewBindings.findChildViewById(rootView, id);
      if (textSortcut == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; a different root type throws
      // ClassCastException here instead of the missing-view error.
      return new ActivityRearrangeBinding((RelativeLayout) rootView, adContainerHomescreen,
          backRearrange, backkIcon, doneRearrange, binding_homeAdHolder, mbannerAdHolder,
          rearrangeRecyclerView, rearrangeTopbar, textSortcut);
    }
    // The name comes from whichever id was assigned last. If back_rearrange is the first lookup to
    // fail, the message reports it even when text_sortcut is missing too. getResourceName gives
    // the full package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
