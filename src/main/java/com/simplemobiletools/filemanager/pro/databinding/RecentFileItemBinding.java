/*
 * Binds the views of the recent_file_item layout to typed fields: an image, a text and a play icon
 * inside a FrameLayout root. bind checks child_recent_item, more_items and play_pause in that
 * order. It throws a NullPointerException naming the first one that is absent. The inflate
 * overloads only inflate, optionally attach and then delegate to bind.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.resources.RoundCornerImageView;
import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class RecentFileItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The view under this id must be a RoundCornerImageView; the lookup result is assigned to this
   * type, so a view of another type fails with ClassCastException in bind.
   */
  @NonNull
  public final RoundCornerImageView childRecentItem;

  @NonNull
  public final TextView moreItems;

  @NonNull
  public final AppCompatImageView playPause;

  private RecentFileItemBinding(@NonNull FrameLayout rootView,
      @NonNull RoundCornerImageView childRecentItem, @NonNull TextView moreItems,
      @NonNull AppCompatImageView playPause) {
    this.rootView = rootView;
    this.childRecentItem = childRecentItem;
    this.moreItems = moreItems;
    this.playPause = playPause;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentFileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; attaching is done below, and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(ResourceIds.layout.recent_file_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentFileItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any missing child breaks out of this block to the throw, with id holding that child's id; a
    // later child is never reached once an earlier one fails.
    missingId: {
      id = ResourceIds.id.child_recent_item;
      RoundCornerImageView childRecentItem = ViewBindings.findChildViewById(rootView, id);
      if (childRecentItem == null) {
        break missingId;
      }

      id = ResourceIds.id.more_items;
      TextView moreItems = ViewBindings.findChildViewById(rootView, id);
      if (moreItems == null) {
        break missingId;
      }

      id = ResourceIds.id.play_pause;
      AppCompatImageView playPause = ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast requires a FrameLayout root or
      // throws ClassCastException.
      return new RecentFileItemBinding((FrameLayout) rootView, childRecentItem, moreItems,
          playPause);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
