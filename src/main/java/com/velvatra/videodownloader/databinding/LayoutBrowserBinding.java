/*
 * Exposes the child views of a FrameLayout-rooted browser layout: a TouchableWebView, two
 * ProgressBars, an AppCompatImageView, two TextViews, a LinearLayout and a FrameLayout. inflate
 * builds the tree and hands it to bind. bind resolves the eight ids one by one and stops at the
 * first that is absent; otherwise it wraps them all in a new instance whose fields stay fixed for
 * its lifetime.
 */
package com.velvatra.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvatra.videodownloader.ResourceIds;
import com.velvatra.videodownloader.utils.TouchableWebView;

public final class LayoutBrowserBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout download;

  @NonNull
  public final ProgressBar findingVideoInProgress;

  @NonNull
  public final ProgressBar loaderButton;

  @NonNull
  public final AppCompatImageView loaderIcon;

  @NonNull
  public final TextView tvFoundVideosCount;

  @NonNull
  public final LinearLayout videosFoundHUD;

  @NonNull
  public final TextView videosFoundText;

  /**
   * Declared with the app's TouchableWebView class, so the web_view entry in the layout has to
   * inflate as that class for bind to succeed.
   */
  @NonNull
  public final TouchableWebView webView;

  private LayoutBrowserBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout download,
      @NonNull ProgressBar findingVideoInProgress, @NonNull ProgressBar loaderButton,
      @NonNull AppCompatImageView loaderIcon, @NonNull TextView tvFoundVideosCount,
      @NonNull LinearLayout videosFoundHUD, @NonNull TextView videosFoundText,
      @NonNull TouchableWebView webView) {
    this.rootView = rootView;
    this.download = download;
    this.findingVideoInProgress = findingVideoInProgress;
    this.loaderButton = loaderButton;
    this.loaderIcon = loaderIcon;
    this.tvFoundVideosCount = tvFoundVideosCount;
    this.videosFoundHUD = videosFoundHUD;
    this.videosFoundText = videosFoundText;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches the root. With attachToParent true, parent must be
    // non-null, because addView is called on it directly.
    View root = inflater.inflate(ResourceIds.layout.layout_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBrowserBinding bind(@NonNull View rootView) {
    int id;
    // Every step sets id before searching, and a null result breaks out of the labeled block and
    // skips the constructor. For example, a missing loader_icon is reported as loader_icon even
    // though download, findingVideoInProgress and loader_button were found.
    missingId: {
      id = ResourceIds.id.download;
      FrameLayout download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = ResourceIds.id.findingVideoInProgress;
      ProgressBar findingVideoInProgress = ViewBindings.findChildViewById(rootView, id);
      if (findingVideoInProgress == null) {
        break missingId;
      }

      // loader_button and findingVideoInProgress are both ProgressBars under separate ids, and
      // each must be present.
      id = ResourceIds.id.loader_button;
      ProgressBar loaderButton = ViewBindings.findChildViewById(rootView, id);
      if (loaderButton == null) {
        break missingId;
      }

      id = ResourceIds.id.loader_icon;
      AppCompatImageView loaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (loaderIcon == null) {
        break missingId;
      }

      id = ResourceIds.id.tv_found_videos_count;
      TextView tvFoundVideosCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFoundVideosCount == null) {
        break missingId;
      }

      id = ResourceIds.id.videosFoundHUD;
      LinearLayout videosFoundHUD = ViewBindings.findChildViewById(rootView, id);
      if (videosFoundHUD == null) {
        break missingId;
      }

      id = ResourceIds.id.videosFoundText;
      TextView videosFoundText = ViewBindings.findChildViewById(rootView, id);
      if (videosFoundText == null) {
        break missingId;
      }

      id = ResourceIds.id.web_view;
      TouchableWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only with all eight views non-null; the root cast throws ClassCastException if the
      // view passed to bind is not a FrameLayout.
      return new LayoutBrowserBinding((FrameLayout) rootView, download, findingVideoInProgress,
          loaderButton, loaderIcon, tvFoundVideosCount, videosFoundHUD, videosFoundText, webView);
    }
    // getResourceName turns the numeric id kept from the failed step into readable text for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
