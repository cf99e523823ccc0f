/*
 * Wraps the activity_add_drive layout, whose root must be a ConstraintLayout. inflate builds the
 * view tree from the layout resource, optionally adds it to a parent, and passes it to bind. bind
 * looks up nine child views by id and stores them, with the root, in final fields. bind can also
 * be called on a tree inflated elsewhere. It throws on the first expected id it cannot find, so a
 * returned binding never holds a null view.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class ActivityAddDriveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field holds the view found under the id of matching name. findChildViewById is
   * generic, so a layout element of a different class fails with ClassCastException where bind
   * assigns it.
   */
  @NonNull
  public final TextView accessData;

  @NonNull
  public final CardView backBtnTop;

  @NonNull
  public final ImageView backkIcon;

  @NonNull
  public final TextView chooseCloudDrive;

  @NonNull
  public final ImageView closeCross;

  @NonNull
  public final TextView cloudFolderText;

  @NonNull
  public final ImageView cloudImage;

  @NonNull
  public final ImageView driveImg;

  @NonNull
  public final ConstraintLayout gDrive;

  @NonNull
  public static ActivityAddDriveBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root gets no layout params from a parent and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies layout params and inflate returns
    // the layout root itself. The view is added by hand below only when asked, and attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(ResourceIds.layout.activity_add_drive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing id throws with the root already attached to the
    // parent.
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The constructor is private, so a binding exists only through bind, which has already checked
   * every argument for null.
   */
  private ActivityAddDriveBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accessData, @NonNull CardView backBtnTop, @NonNull ImageView backkIcon,
      @NonNull TextView chooseCloudDrive, @NonNull ImageView closeCross,
      @NonNull TextView cloudFolderText, @NonNull ImageView cloudImage,
      @NonNull ImageView driveImg, @NonNull ConstraintLayout gDrive) {
    this.rootView = rootView;
    this.accessData = accessData;
    this.backBtnTop = backBtnTop;
    this.backkIcon = backkIcon;
    this.chooseCloudDrive = chooseCloudDrive;
    this.closeCross = closeCross;
    this.cloudFolderText = cloudFolderText;
    this.cloudImage = cloudImage;
    this.driveImg = driveImg;
    this.gDrive = gDrive;
  }

  @NonNull
  public static ActivityAddDriveBinding bind(@NonNull View rootView) {
    // The first lookup that finds no view breaks out and reports its id.
    int id;
    missingId: {
      id = ResourceIds.id.access_data;
      TextView accessData = ViewBindings.findChildViewById(rootView, id);
      if (accessData == null) {
        break missingId;
      }

      id = ResourceIds.id.backBtnTop;
      CardView backBtnTop = ViewBindings.findChildViewById(rootView, id);
      if (backBtnTop == null) {
        break missingId;
      }

      id = ResourceIds.id.backk_icon;
      ImageView backkIcon = ViewBindings.findChildViewById(rootView, id);
      if (backkIcon == null) {
        break missingId;
      }

      id = ResourceIds.id.chooseCloudDrive;
      TextView chooseCloudDrive = ViewBindings.findChildViewById(rootView, id);
      if (chooseCloudDrive == null) {
        break missingId;
      }

      id = ResourceIds.id.close_cross;
      ImageView closeCross = ViewBindings.findChildViewById(rootView, id);
      if (closeCross == null) {
        break missingId;
      }

      id = ResourceIds.id.cloudFolderText;
      TextView cloudFolderText = ViewBindings.findChildViewById(rootView, id);
      if (cloudFolderText == null) {
        break missingId;
      }

      id = ResourceIds.id.cloudImage;
      ImageView cloudImage = ViewBindings.findChildViewById(rootView, id);
      if (cloudImage == null) {
        break missingId;
      }

      id = ResourceIds.id.drive_img;
      ImageView driveImg = ViewBindings.findChildViewById(rootView, id);
      if (driveImg == null) {
        break missingId;
      }

      id = ResourceIds.id.gDrive;
      ConstraintLayout gDrive = ViewBindings.findChildViewById(rootView, id);
      if (gDrive == null) {
        break missingId;
      }

      // The cast requires the root element to be a ConstraintLayout, and calling bind on any other
      // view throws ClassCastException here.
      return new ActivityAddDriveBinding((ConstraintLayout) rootView, accessData, backBtnTop,
          backkIcon, chooseCloudDrive, closeCross, cloudFolderText, cloudImage, driveImg, gDrive);
    }
    // This line is reached only through a break. id still names the failing lookup because each id
    // is assigned before its lookup. For example, if access_data and backBtnTop resolve but
    // backk_icon does not, the message names backk_icon and the six later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
