/*
 * Binds the two children of the layout_recent_filter_header layout, a TextView and a RecyclerView,
 * under a ConstraintLayout root. Both inflate overloads finish in bind, which checks heyBaby first
 * and rvFilters second. If either is missing, it throws a NullPointerException naming the first
 * one absent in that order.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class LayoutRecentFilterHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView heyBaby;

  @NonNull
  public final RecyclerView rvFilters;

  /**
   * Private so that only bind, after both lookups succeed, can create an instance.
   */
  private LayoutRecentFilterHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView heyBaby, @NonNull RecyclerView rvFilters) {
    this.rootView = rootView;
    this.heyBaby = heyBaby;
    this.rvFilters = rvFilters;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecentFilterHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecentFilterHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for LayoutParams only; when attachToParent is true it must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(ResourceIds.layout.layout_recent_filter_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecentFilterHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks to the throw below with id naming the missing view; heyBaby is
    // checked first, so it is reported even when rvFilters is also missing.
    missingId: {
      id = ResourceIds.id.heyBaby;
      TextView heyBaby = ViewBindings.findChildViewById(rootView, id);
      if (heyBaby == null) {
        break missingId;
      }

      id = ResourceIds.id.rvFilters;
      RecyclerView rvFilters = ViewBindings.findChildViewById(rootView, id);
      if (rvFilters == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // even when both children were found.
      return new LayoutRecentFilterHeaderBinding((ConstraintLayout) rootView, heyBaby, rvFilters);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
