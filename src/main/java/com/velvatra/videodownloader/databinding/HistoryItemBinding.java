/*
 * Holds references to the four children of a RelativeLayout row layout: an image, a delete icon
 * and two text views. Callers get an instance through inflate or bind. bind resolves card_view,
 * visitedPageDelete, visitedPageTitle and visitedPageUrl in that order and throws on the first
 * that is absent, so a returned instance never carries a null field.
 */
package com.velvatra.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvatra.videodownloader.ResourceIds;

public final class HistoryItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as AppCompatImageView, so the view with card_view in the layout must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView cardView;

  @NonNull
  public final ImageView visitedPageDelete;

  @NonNull
  public final TextView visitedPageTitle;

  @NonNull
  public final TextView visitedPageUrl;

  private HistoryItemBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView cardView,
      @NonNull ImageView visitedPageDelete, @NonNull TextView visitedPageTitle,
      @NonNull TextView visitedPageUrl) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.visitedPageDelete = visitedPageDelete;
    this.visitedPageTitle = visitedPageTitle;
    this.visitedPageUrl = visitedPageUrl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, and the root takes layout params from
    // parent when one is given. Attachment happens below only on request and then needs parent to
    // be non-null.
    View root = inflater.inflate(ResourceIds.layout.history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it pointing at the missing view.
    missingId: {
      id = ResourceIds.id.card_view;
      AppCompatImageView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ResourceIds.id.visitedPageDelete;
      ImageView visitedPageDelete = ViewBindings.findChildViewById(rootView, id);
      if (visitedPageDelete == null) {
        break missingId;
      }

      id = ResourceIds.id.visitedPageTitle;
      TextView visitedPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (visitedPageTitle == null) {
        break missingId;
      }

      id = ResourceIds.id.visitedPageUrl;
      TextView visitedPageUrl = ViewBindings.findChildViewById(rootView, id);
      if (visitedPageUrl == null) {
        break missingId;
      }

      return new HistoryItemBinding((RelativeLayout) rootView, cardView, visitedPageDelete,
          visitedPageTitle, visitedPageUrl);
    }
    // Builds the message from the resource name; for example, a missing title reports its
    // package:id/visitedPageTitle entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
