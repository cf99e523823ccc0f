/*
 * Looks up the views of the activity_add_shortcut layout once and keeps typed references to them.
 * inflate creates the layout and passes its root to bind. bind finds each child by id in a fixed
 * order and throws with the name of the first id it cannot find. The included bottom navigation is
 * wrapped in its own LayoutBinding. The object holds no other state and is read through its final
 * fields and getRoot.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.filemanager.pro.ResourceIds;

/** Holds the views of the activity_add_shortcut layout. */
public final class ActivityAddShortcutBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; bind casts the root it is given to
   * RelativeLayout to fill this field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout backk;

  @NonNull
  public final ImageView backkIcon;

  @NonNull
  public final ImageView closeCross;

  @NonNull
  public final TextView textSortcut;

  /**
   * A nested binding for the included bottom navigation rather than a plain view, so its child
   * views are reached through it.
   */
  @NonNull
  public final LayoutBinding bottomnavigation;

  @NonNull
  public final TextView done;

  @NonNull
  public final LinearLayout editRearrangeView;

  @NonNull
  public final TextView editTxt;

  @NonNull
  public final TextView rearrangeTxt;

  @NonNull
  public final TextView more;

  @NonNull
  public final TextView headlineTxt;

  @NonNull
  public final LinearLayout emptyShortcutState;

  @NonNull
  public final RecyclerView folderListOne;

  @NonNull
  public final RecyclerView folderListSecond;

  @NonNull
  public final RecyclerView toolsList;

  @NonNull
  public final RecyclerView folderListThird;

  @NonNull
  public final LinearLayout adddSortcut;

  @NonNull
  public final TextView addTheFolder;

  @NonNull
  public final FrameLayout shortcutNativeAdContainer;

  @NonNull
  public final ProgressBar mProgressDialog;

  /**
   * The parameters follow the lookup order, with bottomnavigation last, unlike the field order.
   * Callers must keep this order: many arguments share a type, so swapped arguments would still
   * compile.
   */
  private ActivityAddShortcutBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout backk, @NonNull ImageView backkIcon, @NonNull ImageView closeCross, @NonNull TextView textSortcut, @NonNull TextView done, @NonNull LinearLayout editRearrangeView, @NonNull TextView editTxt, @NonNull TextView rearrangeTxt, @NonNull TextView more, @NonNull TextView headlineTxt, @NonNull LinearLayout emptyShortcutState, @NonNull RecyclerView folderListOne, @NonNull RecyclerView folderListSecond, @NonNull RecyclerView toolsList, @NonNull RecyclerView folderListThird, @NonNull LinearLayout adddSortcut, @NonNull TextView addTheFolder, @NonNull FrameLayout shortcutNativeAdContainer, @NonNull ProgressBar mProgressDialog, @NonNull LayoutBinding bottomnavigation) {
    this.rootView = rootView;
    this.backk = backk;
    this.backkIcon = backkIcon;
    this.closeCross = closeCross;
    this.textSortcut = textSortcut;
    this.done = done;
    this.editRearrangeView = editRearrangeView;
    this.editTxt = editTxt;
    this.rearrangeTxt = rearrangeTxt;
    this.more = more;
    this.headlineTxt = headlineTxt;
    this.emptyShortcutState = emptyShortcutState;
    this.folderListOne = folderListOne;
    this.folderListSecond = folderListSecond;
    this.toolsList = toolsList;
    this.folderListThird = folderListThird;
    this.adddSortcut = adddSortcut;
    this.addTheFolder = addTheFolder;
    this.shortcutNativeAdContainer = shortcutNativeAdContainer;
    this.mProgressDialog = mProgressDialog;
    this.bottomnavigation = bottomnavigation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent, so the root gets no layout params from a
   * container.
   */
  @NonNull
  public static ActivityAddShortcutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still uses parent to build the root's layout params, and
    // attaching is then done by hand. When attachToParent is true, parent must not be null,
    // because addView is called on it.
    View root = inflater.inflate(ResourceIds.layout.activity_add_shortcut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddShortcutBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so when one fails it still holds the id of the missing view
    // for the message below.
    int id;
    // Any failed lookup breaks out of this block to the throw; the return inside runs only when
    // every view is found.
    missingId: {
      id = ResourceIds.id.backk;
      // findChildViewById searches the views under rootView, not rootView itself.
      FrameLayout backk = ViewBindings.findChildViewById(rootView, id);
      if (backk == null) break missingId;
      id = ResourceIds.id.backk_icon;
      ImageView backkIcon = ViewBindings.findChildViewById(rootView, id);
      if (backkIcon == null) break missingId;
      id = ResourceIds.id.close_cross;
      ImageView closeCross = ViewBindings.findChildViewById(rootView, id);
      if (closeCross == null) break missingId;
      id = ResourceIds.id.text_sortcut;
      TextView textSortcut = ViewBindings.findChildViewById(rootView, id);
      if (textSortcut == null) break missingId;
      id = ResourceIds.id.done;
      TextView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) break missingId;
      id = ResourceIds.id.edit_rearrange_view;
      LinearLayout editRearrangeView = ViewBindings.findChildViewById(rootView, id);
      if (editRearrangeView == null) break missingId;
      id = ResourceIds.id.edit_txt;
      TextView editTxt = ViewBindings.findChildViewById(rootView, id);
      if (editTxt == null) break missingId;
      id = ResourceIds.id.rearrange_txt;
      TextView rearrangeTxt = ViewBindings.findChildViewById(rootView, id);
      if (rearrangeTxt == null) break missingId;
      id = ResourceIds.id.more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) break missingId;
      id = ResourceIds.id.headline_txt;
      TextView headlineTxt = ViewBindings.findChildViewById(rootView, id);
      if (headlineTxt == null) break missingId;
      id = ResourceIds.id.empty_shortcut_state;
      LinearLayout emptyShortcutState = ViewBindings.findChildViewById(rootView, id);
      if (emptyShortcutState == null) break missingId;
      id = ResourceIds.id.folder_list_one;
      RecyclerView folderListOne = ViewBindings.findChildViewById(rootView, id);
      if (folderListOne == null) break missingId;
      id = ResourceIds.id.folder_list_second;
      RecyclerView folderListSecond = ViewBindings.findChildViewById(rootView, id);
      if (folderListSecond == null) break missingId;
      id = ResourceIds.id.tools_list;
      RecyclerView toolsList = ViewBindings.findChildViewById(rootView, id);
      if (toolsList == null) break missingId;
      id = ResourceIds.id.folder_list_third;
      RecyclerView folderListThird = ViewBindings.findChildViewById(rootView, id);
      if (folderListThird == null) break missingId;
      id = ResourceIds.id.addd_sortcut;
      LinearLayout adddSortcut = ViewBindings.findChildViewById(rootView, id);
      if (adddSortcut == null) break missingId;
      id = ResourceIds.id.add_the_folder;
      TextView addTheFolder = ViewBindings.findChildViewById(rootView, id);
      if (addTheFolder == null) break missingId;
      id = ResourceIds.id.shortcut_native_ad_container;
      FrameLayout shortcutNativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (shortcutNativeAdContainer == null) break missingId;
      id = ResourceIds.id.mProgressDialog;
      ProgressBar mProgressDialog = ViewBindings.findChildViewById(rootView, id);
      if (mProgressDialog == null) break missingId;
      id = ResourceIds.id.bottomnavigation;
      // Found as a plain View, then handed to LayoutBinding.bind, which checks the included
      // layout's own views.
      View bottomnavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomnavigation == null) break missingId;
      LayoutBinding binding_bottomnavigation = LayoutBinding.bind(bottomnavigation);
      // The cast needs the layout's root to be a RelativeLayout; any other root type fails here
      // with a ClassCastException.
      return new ActivityAddShortcutBinding((RelativeLayout) rootView, backk, backkIcon, closeCross, textSortcut, done, editRearrangeView, editTxt, rearrangeTxt, more, headlineTxt, emptyShortcutState, folderListOne, folderListSecond, toolsList, folderListThird, adddSortcut, addTheFolder, shortcutNativeAdContainer, mProgressDialog, binding_bottomnavigation);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. An id
    // that matches no resource makes this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The checks run in a fixed order, so only the first missing view is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
