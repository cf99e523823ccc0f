/*
 * Inflates activity_recent_added_files_notification and keeps references to a back view, a search
 * container, a SearchView, a hint TextView and a nested binding that LayoutBinding.bind builds
 * from the bottomnavigation view. The one-argument inflate passes a null parent and false to the
 * three-argument one. That overload ends in the private constructor, where every lookup happens
 * once.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import com.simplemobiletools.filemanager.pro.ResourceIds;

/** Views of the activity_recent_added_files_notification layout: newly added files, their search and the action bar. */
public final class ActivityRecentAddedFilesNotificationBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final View backMainNotification;
  @NonNull public final View searchContainerNotification;
  @NonNull public final SearchView searchDfNotification;
  @NonNull public final TextView myhintNotification;
  @NonNull public final LayoutBinding bottomnavigation;

  /**
   * findViewById matches the root itself as well as any descendant. Each result is stored once, so
   * the fields keep pointing at these same views for the binding's lifetime.
   */
  private ActivityRecentAddedFilesNotificationBinding(View root) {
    rootView = root;
    backMainNotification = root.findViewById(ResourceIds.id.back_main_notification);
    searchContainerNotification = root.findViewById(ResourceIds.id.search_container_notification);
    searchDfNotification = root.findViewById(ResourceIds.id.search_df_notification);
    myhintNotification = root.findViewById(ResourceIds.id.myhint_notification);
    bottomnavigation = LayoutBinding.bind(root.findViewById(ResourceIds.id.bottomnavigation));
  }

  @Override @NonNull public View getRoot() { return rootView; }

  @NonNull
  public static ActivityRecentAddedFilesNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecentAddedFilesNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by hand because inflate with
    // attach set to true would return the parent instead of the new root. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(ResourceIds.layout.activity_recent_added_files_notification, parent, false);
    if (attachToParent) parent.addView(root);
    return new ActivityRecentAddedFilesNotificationBinding(root);
  }
}
