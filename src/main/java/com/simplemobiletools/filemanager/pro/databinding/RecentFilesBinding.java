/*
 * Binds the recent_files layout: a LinearLayout root with two TextViews and a RecyclerView.
 * inflate turns ResourceIds.layout.recent_files into a view tree and hands it to bind. bind
 * resolves recent_file_text, view_all and recent_file_item in that order. It either constructs the
 * binding or throws for the first view that is absent.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.filemanager.pro.ResourceIds;

/**
 * Holds the views of recent_files, one dated row of recent files. Instances come only from inflate or bind.
 */
public final class RecentFilesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView recentFileText;

  @NonNull
  public final TextView viewAll;

  /**
   * Nothing in this class sets an adapter or layout manager on this list; it is only located and
   * stored.
   */
  @NonNull
  public final RecyclerView recentFileItem;

  private RecentFilesBinding(@NonNull LinearLayout rootView, @NonNull TextView recentFileText, @NonNull TextView viewAll, @NonNull RecyclerView recentFileItem) {
    this.rootView = rootView;
    this.recentFileText = recentFileText;
    this.viewAll = viewAll;
    this.recentFileItem = recentFileItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the root rather than parent; attachToParent
    // true then requires a non-null parent.
    View root = inflater.inflate(ResourceIds.layout.recent_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentFilesBinding bind(@NonNull View rootView) {
    // Holds the id reported after a miss. For example, with view_all absent, recent_file_item is
    // never searched and the message names view_all.
    int id;
    missingId: {
      id = ResourceIds.id.recent_file_text;
      TextView recentFileText = ViewBindings.findChildViewById(rootView, id);
      if (recentFileText == null) {
        break missingId;
      }

      id = ResourceIds.id.view_all;
      TextView viewAll = ViewBindings.findChildViewById(rootView, id);
      if (viewAll == null) {
        break missingId;
      }

      id = ResourceIds.id.recent_file_item;
      // A view under this id that is not a RecyclerView fails at this assignment with
      // ClassCastException.
      RecyclerView recentFileItem = ViewBindings.findChildViewById(rootView, id);
      if (recentFileItem == null) {
        break missingId;
      }

      return new RecentFilesBinding((LinearLayout) rootView, recentFileText, viewAll, recentFileItem);
    }
    // getResourceName turns the number into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
