/*
 * Binds the fd_group bottom sheet layout, giving typed access to its root LinearLayout and eleven
 * children, one of them a RecyclerView. inflate builds the tree from the bottomsheet_fd_group
 * resource and passes the root to bind. bind checks the ids one after another and throws on the
 * first that is missing. An instance therefore exists only when every field refers to a real view.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class BottomsheetFdGroupBinding implements ViewBinding {
  /**
   * Root of the inflated sheet, handed back by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fdBannerText;

  @NonNull
  public final TextView fdBarCount;

  @NonNull
  public final TextView fdBarFree;

  @NonNull
  public final LinearLayout fdCleanBtn;

  @NonNull
  public final ImageView fdCleanIcon;

  @NonNull
  public final TextView fdClearDup;

  /**
   * Bound only as a view here; this class sets no adapter or layout manager on it, so those are
   * left to the caller.
   */
  @NonNull
  public final RecyclerView fdGrid;

  @NonNull
  public final FrameLayout fdSheetClose;

  @NonNull
  public final TextView fdSheetSub;

  @NonNull
  public final TextView fdSheetTitle;

  @NonNull
  public final TextView fdShowAll;

  /**
   * Reachable only from bind, after every child has passed its null check.
   */
  private BottomsheetFdGroupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fdBannerText, @NonNull TextView fdBarCount, @NonNull TextView fdBarFree,
      @NonNull LinearLayout fdCleanBtn, @NonNull ImageView fdCleanIcon,
      @NonNull TextView fdClearDup, @NonNull RecyclerView fdGrid,
      @NonNull FrameLayout fdSheetClose, @NonNull TextView fdSheetSub,
      @NonNull TextView fdSheetTitle, @NonNull TextView fdShowAll) {
    this.rootView = rootView;
    this.fdBannerText = fdBannerText;
    this.fdBarCount = fdBarCount;
    this.fdBarFree = fdBarFree;
    this.fdCleanBtn = fdCleanBtn;
    this.fdCleanIcon = fdCleanIcon;
    this.fdClearDup = fdClearDup;
    this.fdGrid = fdGrid;
    this.fdSheetClose = fdSheetClose;
    this.fdSheetSub = fdSheetSub;
    this.fdSheetTitle = fdSheetTitle;
    this.fdShowAll = fdShowAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetFdGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller places getRoot() where it is
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetFdGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays false so the call returns the sheet's own root for bind. parent only
    // supplies layout params.
    View root = inflater.inflate(ResourceIds.layout.bottomsheet_fd_group, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetFdGroupBinding bind(@NonNull View rootView) {
    // Survives the labeled block, so the throw below can name the lookup that failed.
    int id;
    // Ids are checked in this order. If fd_bar_free and fd_show_all are both missing, fd_bar_free
    // is reported because it comes first.
    missingId: {
      id = ResourceIds.id.fd_banner_text;
      TextView fdBannerText = ViewBindings.findChildViewById(rootView, id);
      if (fdBannerText == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_bar_count;
      TextView fdBarCount = ViewBindings.findChildViewById(rootView, id);
      if (fdBarCount == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_bar_free;
      TextView fdBarFree = ViewBindings.findChildViewById(rootView, id);
      if (fdBarFree == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_clean_btn;
      LinearLayout fdCleanBtn = ViewBindings.findChildViewById(rootView, id);
      if (fdCleanBtn == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_clean_icon;
      ImageView fdCleanIcon = ViewBindings.findChildViewById(rootView, id);
      if (fdCleanIcon == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_clear_dup;
      TextView fdClearDup = ViewBindings.findChildViewById(rootView, id);
      if (fdClearDup == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_grid;
      RecyclerView fdGrid = ViewBindings.findChildViewById(rootView, id);
      if (fdGrid == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_sheet_close;
      FrameLayout fdSheetClose = ViewBindings.findChildViewById(rootView, id);
      if (fdSheetClose == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_sheet_sub;
      TextView fdSheetSub = ViewBindings.findChildViewById(rootView, id);
      if (fdSheetSub == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_sheet_title;
      TextView fdSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (fdSheetTitle == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_show_all;
      TextView fdShowAll = ViewBindings.findChildViewById(rootView, id);
      if (fdShowAll == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast, or it throws ClassCastException.
      return new BottomsheetFdGroupBinding((LinearLayout) rootView, fdBannerText, fdBarCount,
          fdBarFree, fdCleanBtn, fdCleanIcon, fdClearDup, fdGrid, fdSheetClose, fdSheetSub,
          fdSheetTitle, fdShowAll);
    }
    // Converts the failing numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
