/*
 * Wraps a grid-cell layout with a FrameLayout root: a text label, a border view and two image
 * views. The inflate overloads create the layout and pass its root to bind. bind looks up each
 * child in a fixed order and returns the typed references, or throws a NullPointerException naming
 * the first missing id. Callers hold one instance per inflated cell and reach its children through
 * the public fields.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class FdGridCellBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView fdCellBest;

  /**
   * Typed as plain View, so any element carrying fd_cell_border satisfies the lookup regardless of
   * its widget class.
   */
  @NonNull
  public final View fdCellBorder;

  @NonNull
  public final ImageView fdCellCheck;

  @NonNull
  public final ImageView fdCellThumb;

  private FdGridCellBinding(@NonNull FrameLayout rootView, @NonNull TextView fdCellBest,
      @NonNull View fdCellBorder, @NonNull ImageView fdCellCheck, @NonNull ImageView fdCellThumb) {
    this.rootView = rootView;
    this.fdCellBest = fdCellBest;
    this.fdCellBorder = fdCellBorder;
    this.fdCellCheck = fdCellCheck;
    this.fdCellThumb = fdCellThumb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FdGridCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FdGridCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view by hand when attachToParent is true. In that case parent
    // must not be null.
    View root = inflater.inflate(ResourceIds.layout.fd_grid_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FdGridCellBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Lookups run in the order best, border, check, thumb. If fd_cell_check were missing, the
    // block exits with id set to fd_cell_check, and fd_cell_thumb is never searched.
    missingId: {
      id = ResourceIds.id.fd_cell_best;
      TextView fdCellBest = ViewBindings.findChildViewById(rootView, id);
      if (fdCellBest == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_cell_border;
      View fdCellBorder = ViewBindings.findChildViewById(rootView, id);
      if (fdCellBorder == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_cell_check;
      ImageView fdCellCheck = ViewBindings.findChildViewById(rootView, id);
      if (fdCellCheck == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_cell_thumb;
      ImageView fdCellThumb = ViewBindings.findChildViewById(rootView, id);
      if (fdCellThumb == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The cast requires the layout root to be a
      // FrameLayout.
      return new FdGridCellBinding((FrameLayout) rootView, fdCellBest, fdCellBorder, fdCellCheck,
          fdCellThumb);
    }
    // id still holds the last id tried, which is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
