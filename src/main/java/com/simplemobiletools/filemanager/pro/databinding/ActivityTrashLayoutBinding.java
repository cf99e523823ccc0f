/*
 * Wraps the inflated trash-screen layout so callers reach its fourteen children through typed
 * final fields instead of repeated lookups. Either inflate overload builds the tree from the
 * layout resource and passes its root to bind. bind looks up each required id in a fixed order,
 * stops at the first one absent, and only then calls the private constructor. Callers that already
 * hold the inflated tree can call bind directly. The ad holder is wrapped in its own nested
 * binding rather than kept as a bare view.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public final class ActivityTrashLayoutBinding implements ViewBinding {
  /**
   * The tree root, cast to RelativeLayout in bind and exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adContainerHomescreen;

  @NonNull
  public final FrameLayout backkBin;

  @NonNull
  public final ImageView backkIcon;

  @NonNull
  public final ImageView deletePermanently;

  @NonNull
  public final FrameLayout fragmentHold;

  /**
   * Holds a binding built from the home_ad_holder view, not the view itself, so that view's own
   * children are reached through this binding's members.
   */
  @NonNull
  public final HomeAdLayoutDashboardBinding homeAdHolder;

  @NonNull
  public final RelativeLayout lastTrashTools;

  @NonNull
  public final FrameLayout mbannerAdHolder;

  @NonNull
  public final ImageView restoreItem;

  @NonNull
  public final ImageView settingBin;

  @NonNull
  public final LinearLayout slctAllTrash;

  @NonNull
  public final TextView textSortcut;

  @NonNull
  public final LinearLayout tolbar;

  @NonNull
  public final CheckBox trashSelectAll;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private ActivityTrashLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adContainerHomescreen, @NonNull FrameLayout backkBin,
      @NonNull ImageView backkIcon, @NonNull ImageView deletePermanently,
      @NonNull FrameLayout fragmentHold, @NonNull HomeAdLayoutDashboardBinding homeAdHolder,
      @NonNull RelativeLayout lastTrashTools, @NonNull FrameLayout mbannerAdHolder,
      @NonNull ImageView restoreItem, @NonNull ImageView settingBin,
      @NonNull LinearLayout slctAllTrash, @NonNull TextView textSortcut,
      @NonNull LinearLayout tolbar, @NonNull CheckBox trashSelectAll) {
    this.rootView = rootView;
    this.adContainerHomescreen = adContainerHomescreen;
    this.backkBin = backkBin;
    this.backkIcon = backkIcon;
    this.deletePermanently = deletePermanently;
    this.fragmentHold = fragmentHold;
    this.homeAdHolder = homeAdHolder;
    this.lastTrashTools = lastTrashTools;
    this.mbannerAdHolder = mbannerAdHolder;
    this.restoreItem = restoreItem;
    this.settingBin = settingBin;
    this.slctAllTrash = slctAllTrash;
    this.textSortcut = textSortcut;
    this.tolbar = tolbar;
    this.trashSelectAll = trashSelectAll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrashLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root is detached and the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrashLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left false even when attachToParent is true, because inflate then returns the
    // layout's own root rather than parent, and bind needs that root.
    View root = inflater.inflate(ResourceIds.layout.activity_trash_layout, parent, false);
    // With attachToParent true, parent must not be null, or the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrashLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed.
    int id;
    // Each step assigns id before searching, and a null result breaks out and skips the
    // constructor. If both backk_icon and tolbar were absent, only backk_icon would be reported,
    // because it is looked up first.
    missingId: {
      id = ResourceIds.id.ad_container_homescreen;
      FrameLayout adContainerHomescreen = ViewBindings.findChildViewById(rootView, id);
      if (adContainerHomescreen == null) {
        break missingId;
      }

      id = ResourceIds.id.backk_bin;
      FrameLayout backkBin = ViewBindings.findChildViewById(rootView, id);
      if (backkBin == null) {
        break missingId;
      }

      id = ResourceIds.id.backk_icon;
      ImageView backkIcon = ViewBindings.findChildViewById(rootView, id);
      if (backkIcon == null) {
        break missingId;
      }

      id = ResourceIds.id.delete_permanently;
      ImageView deletePermanently = ViewBindings.findChildViewById(rootView, id);
      if (deletePermanently == null) {
        break missingId;
      }

      id = ResourceIds.id.fragment_hold;
      FrameLayout fragmentHold = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHold == null) {
        break missingId;
      }

      id = ResourceIds.id.home_ad_holder;
      // Fetched as a plain View for the null check; the typed wrapping on the next line happens
      // after the check, so the nested bind is never handed null.
      View homeAdHolder = ViewBindings.findChildViewById(rootView, id);
      if (homeAdHolder == null) {
        break missingId;
      }
      HomeAdLayoutDashboardBinding binding_homeAdHolder = HomeAdLayoutDashboardBinding.bind(homeAdHolder);

      id = ResourceIds.id.last_trash_tools;
      RelativeLayout lastTrashTools = ViewBindings.findChildViewById(rootView, id);
      if (lastTrashTools == null) {
        break missingId;
      }

      id = ResourceIds.id.mbanner_ad_holder;
      FrameLayout mbannerAdHolder = ViewBindings.findChildViewById(rootView, id);
      if (mbannerAdHolder == null) {
        break missingId;
      }

      id = ResourceIds.id.restore_item;
      ImageView restoreItem = ViewBindings.findChildViewById(rootView, id);
      if (restoreItem == null) {
        break missingId;
      }

      id = ResourceIds.id.setting_bin;
      ImageView settingBin = ViewBindings.findChildViewById(rootView, id);
      if (settingBin == null) {
        break missingId;
      }

      id = ResourceIds.id.slct_all_trash;
      LinearLayout slctAllTrash = ViewBindings.findChildViewById(rootView, id);
      if (slctAllTrash == null) {
        break missingId;
      }

      id = ResourceIds.id.text_sortcut;
      TextView textSortcut = ViewBindings.findChildViewById(rootView, id);
      if (textSortcut == null) {
        break missingId;
      }

      id = ResourceIds.id.tolbar;
      LinearLayout tolbar = ViewBindings.findChildViewById(rootView, id);
      if (tolbar == null) {
        break missingId;
      }

      id = ResourceIds.id.trash_select_all;
      CheckBox trashSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (trashSelectAll == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeeded; a layout whose root is not a
      // RelativeLayout makes this cast throw ClassCastException.
      return new ActivityTrashLayoutBinding((RelativeLayout) rootView, adContainerHomescreen,
          backkBin, backkIcon, deletePermanently, fragmentHold, binding_homeAdHolder,
          lastTrashTools, mbannerAdHolder, restoreItem, settingBin, slctAllTrash, textSortcut,
          tolbar, trashSelectAll);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception
    // names the view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
