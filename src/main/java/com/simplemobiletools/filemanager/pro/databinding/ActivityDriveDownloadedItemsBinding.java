/*
 * Wraps the activity_drive_downloaded_items layout, whose root must be a RelativeLayout. inflate
 * creates the tree and passes it to bind. bind fetches five child views by id in a fixed order and
 * either returns them together in one binding or throws, naming the first id it could not find.
 * The fields are set once in the private constructor and never change.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class ActivityDriveDownloadedItemsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView downloadBackkIcon;

  @NonNull
  public final RelativeLayout downloadedTop;

  /**
   * The RecyclerView is only located here; nothing in this class sets an adapter or a layout
   * manager on it.
   */
  @NonNull
  public final RecyclerView downloadsRv;

  @NonNull
  public final TextView profileTitle;

  @NonNull
  public final LinearLayout zrpFileDrivedownloads;

  @NonNull
  public static ActivityDriveDownloadedItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDriveDownloadedItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView means the returned value is the
    // inflated root itself, which is what bind needs. When attachToParent is true, parent must be
    // non-null for addView.
    View root = inflater.inflate(ResourceIds.layout.activity_drive_downloaded_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  private ActivityDriveDownloadedItemsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView downloadBackkIcon, @NonNull RelativeLayout downloadedTop,
      @NonNull RecyclerView downloadsRv, @NonNull TextView profileTitle,
      @NonNull LinearLayout zrpFileDrivedownloads) {
    this.rootView = rootView;
    this.downloadBackkIcon = downloadBackkIcon;
    this.downloadedTop = downloadedTop;
    this.downloadsRv = downloadsRv;
    this.profileTitle = profileTitle;
    this.zrpFileDrivedownloads = zrpFileDrivedownloads;
  }

  @NonNull
  public static ActivityDriveDownloadedItemsBinding bind(@NonNull View rootView) {
    // The first lookup that finds no view breaks out and reports its id.
    int id;
    missingId: {
      id = ResourceIds.id.download_backk_icon;
      ImageView downloadBackkIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadBackkIcon == null) {
        break missingId;
      }

      id = ResourceIds.id.downloaded_top;
      RelativeLayout downloadedTop = ViewBindings.findChildViewById(rootView, id);
      if (downloadedTop == null) {
        break missingId;
      }

      id = ResourceIds.id.downloads_rv;
      RecyclerView downloadsRv = ViewBindings.findChildViewById(rootView, id);
      if (downloadsRv == null) {
        break missingId;
      }

      id = ResourceIds.id.profile_title;
      TextView profileTitle = ViewBindings.findChildViewById(rootView, id);
      if (profileTitle == null) {
        break missingId;
      }

      id = ResourceIds.id.zrp_file_drivedownloads;
      LinearLayout zrpFileDrivedownloads = ViewBindings.findChildViewById(rootView, id);
      if (zrpFileDrivedownloads == null) {
        break missingId;
      }

      // Because rootView is cast here, bind accepts only a RelativeLayout root, which matches
      // getRoot's return type.
      return new ActivityDriveDownloadedItemsBinding((RelativeLayout) rootView, downloadBackkIcon,
          downloadedTop, downloadsRv, profileTitle, zrpFileDrivedownloads);
    }
    // A break leaves id at the lookup that failed, and that id's resource name goes into the
    // exception message. For example, if the first four views exist, the message names
    // zrp_file_drivedownloads.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
