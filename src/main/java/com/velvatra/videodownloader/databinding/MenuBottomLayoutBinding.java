/*
 * Gives typed access to the eight views of the menu_bottom_layout sheet: a thumbnail, the file
 * name and size, a close control and four action views. The constructor resolves each one through
 * find, so a missing ID throws while the binding is built. inflate is the only way to get an
 * instance, since there is no bind method.
 */
package com.velvatra.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velvatra.videodownloader.R;
import com.velvatra.videodownloader.ResourceIds;

/** View binding for a downloaded file's menu sheet: the file, and play, share, copy link and delete. */
public final class MenuBottomLayoutBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final ImageView videoThumbNail;
  @NonNull public final TextView fileName;
  @NonNull public final TextView byfileSize;
  @NonNull public final View closeBtmLayoutDeleteDuration;
  /**
   * The action controls are typed as plain View, so only click and visibility handling is
   * available without a cast.
   */
  @NonNull public final View play;
  @NonNull public final View tvShare;
  @NonNull public final View tvCopyURL;
  @NonNull public final View tvDelete;

  private MenuBottomLayoutBinding(@NonNull View rootView) {
    this.rootView = rootView;
    videoThumbNail = find(rootView, R.id.videoThumbNail);
    fileName = find(rootView, R.id.fileName);
    byfileSize = find(rootView, R.id.byfileSize);
    closeBtmLayoutDeleteDuration = find(rootView, R.id.closeBtmLayoutDeleteDuration);
    play = find(rootView, R.id.play);
    tvShare = find(rootView, R.id.tvShare);
    tvCopyURL = find(rootView, R.id.tvCopyURL);
    tvDelete = find(rootView, R.id.tvDelete);
  }

  /** Every view is required; a missing one throws with its resource name. */
  private static <T extends View> T find(View root, int id) {
    // Searches the whole tree, including the root. The result is cast to the field's type when
    // assigned, so a view of another type throws a ClassCastException in the constructor.
    T view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return view;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.layout.menu_bottom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Calls the constructor directly, so the inflated view is checked before it is returned.
    return new MenuBottomLayoutBinding(root);
  }
}
