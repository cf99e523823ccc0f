/*
 * Wraps one inflated row layout and exposes its root LinearLayout plus twelve child views as final
 * fields, so callers reach them without repeated lookups. The inflate overloads build the view
 * tree from the layout resource and hand it to bind. bind resolves each child by id, stops at the
 * first one absent, and either constructs the holder or throws. The instance holds only references
 * into that one view tree and keeps no other state.
 */
package com.velvatra.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.resources.RoundCornerImageView;
import com.velvatra.videodownloader.ResourceIds;

public final class DownloadsInProgressItemBinding implements ViewBinding {
  /**
   * Root of the tree given to bind; getRoot returns it, and it is the view to attach to a
   * container or use as a list item's view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout abc;

  @NonNull
  public final RoundCornerImageView coverPage;

  @NonNull
  public final ImageView deleteDownloadItem;

  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final TextView downloadProgressText;

  @NonNull
  public final TextView downloadVideoExt;

  @NonNull
  public final TextView downloadVideoName;

  @NonNull
  public final TextView moveButton;

  @NonNull
  public final TextView percentage;

  @NonNull
  public final ImageView playPause;

  @NonNull
  public final TextView privateText;

  @NonNull
  public final ImageView renameDownloadVideo;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private DownloadsInProgressItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout abc, @NonNull RoundCornerImageView coverPage,
      @NonNull ImageView deleteDownloadItem, @NonNull ProgressBar downloadProgressBar,
      @NonNull TextView downloadProgressText, @NonNull TextView downloadVideoExt,
      @NonNull TextView downloadVideoName, @NonNull TextView moveButton,
      @NonNull TextView percentage, @NonNull ImageView playPause, @NonNull TextView privateText,
      @NonNull ImageView renameDownloadVideo) {
    this.rootView = rootView;
    this.abc = abc;
    this.coverPage = coverPage;
    this.deleteDownloadItem = deleteDownloadItem;
    this.downloadProgressBar = downloadProgressBar;
    this.downloadProgressText = downloadProgressText;
    this.downloadVideoExt = downloadVideoExt;
    this.downloadVideoName = downloadVideoName;
    this.moveButton = moveButton;
    this.percentage = percentage;
    this.playPause = playPause;
    this.privateText = privateText;
    this.renameDownloadVideo = renameDownloadVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; use the
   * three-argument form when the root will sit inside a known ViewGroup.
   */
  @NonNull
  public static DownloadsInProgressItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadsInProgressItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; when parent is given it still supplies the root's
    // layout params. With attachToParent true, parent must be non-null or the addView call below
    // throws.
    View root = inflater.inflate(ResourceIds.layout.downloads_in_progress_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadsInProgressItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; after a break it still names the view that was not found,
    // which the message below reports.
    int id;
    // Each step assigns id before its lookup and breaks out of this labeled block on null, so the
    // throw is reached with id set to the first missing view in lookup order. For example, if
    // coverPage and playPause are both absent, only coverPage is reported.
    missingId: {
      id = ResourceIds.id.abc;
      LinearLayout itemContent = ViewBindings.findChildViewById(rootView, id);
      if (itemContent == null) {
        break missingId;
      }

      id = ResourceIds.id.coverPage;
      RoundCornerImageView coverPage = ViewBindings.findChildViewById(rootView, id);
      if (coverPage == null) {
        break missingId;
      }

      id = ResourceIds.id.deleteDownloadItem;
      ImageView deleteDownloadItem = ViewBindings.findChildViewById(rootView, id);
      if (deleteDownloadItem == null) {
        break missingId;
      }

      id = ResourceIds.id.downloadProgressBar;
      ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = ResourceIds.id.downloadProgressText;
      TextView downloadProgressText = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressText == null) {
        break missingId;
      }

      id = ResourceIds.id.downloadVideoExt;
      TextView downloadVideoExt = ViewBindings.findChildViewById(rootView, id);
      if (downloadVideoExt == null) {
        break missingId;
      }

      id = ResourceIds.id.downloadVideoName;
      TextView downloadVideoName = ViewBindings.findChildViewById(rootView, id);
      if (downloadVideoName == null) {
        break missingId;
      }

      id = ResourceIds.id.moveButton;
      TextView moveButton = ViewBindings.findChildViewById(rootView, id);
      if (moveButton == null) {
        break missingId;
      }

      id = ResourceIds.id.percentage;
      TextView percentage = ViewBindings.findChildViewById(rootView, id);
      if (percentage == null) {
        break missingId;
      }

      id = ResourceIds.id.playPause;
      ImageView playPause = ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
        break missingId;
      }

      id = ResourceIds.id.private_text;
      TextView privateText = ViewBindings.findChildViewById(rootView, id);
      if (privateText == null) {
        break missingId;
      }

      id = ResourceIds.id.renameDownloadVideo;
      ImageView renameDownloadVideo = ViewBindings.findChildViewById(rootView, id);
      if (renameDownloadVideo == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast throws ClassCastException if the
      // view passed in is not a LinearLayout.
      return new DownloadsInProgressItemBinding((LinearLayout) rootView, itemContent, coverPage,
          deleteDownloadItem, downloadProgressBar, downloadProgressText, downloadVideoExt,
          downloadVideoName, moveButton, percentage, playPause, privateText, renameDownloadVideo);
    }
    // getResourceName gives the package:type/entry form of the id, so the message shows a readable
    // name rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
