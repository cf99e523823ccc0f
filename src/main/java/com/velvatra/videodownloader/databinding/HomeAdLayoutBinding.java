/*
 * Gives typed access to the eight child views of a FrameLayout-rooted layout: two LinearLayout
 * containers, three TextViews and three RoundCornerImageViews. The inflate overloads create the
 * view tree from the layout resource and pass it to bind. bind looks up each child by id in a
 * fixed order and builds the holder only once all eight are found, otherwise throwing for the
 * first one missing.
 */
package com.velvatra.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.resources.RoundCornerImageView;
import com.velvatra.videodownloader.ResourceIds;

public final class HomeAdLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout apnaAd;

  @NonNull
  public final TextView appDetail;

  @NonNull
  public final TextView appName;

  @NonNull
  public final RoundCornerImageView bannerImage;

  @NonNull
  public final TextView button;

  @NonNull
  public final RoundCornerImageView cpAdLayoutBackground;

  @NonNull
  public final RoundCornerImageView icon;

  @NonNull
  public final LinearLayout withoutBannerView;

  /**
   * Takes the views in the order bind finds them; only bind calls it, so each argument is already
   * non-null.
   */
  private HomeAdLayoutBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout apnaAd,
      @NonNull TextView appDetail, @NonNull TextView appName,
      @NonNull RoundCornerImageView bannerImage, @NonNull TextView button,
      @NonNull RoundCornerImageView cpAdLayoutBackground, @NonNull RoundCornerImageView icon,
      @NonNull LinearLayout withoutBannerView) {
    this.rootView = rootView;
    this.apnaAd = apnaAd;
    this.appDetail = appDetail;
    this.appName = appName;
    this.bannerImage = bannerImage;
    this.button = button;
    this.cpAdLayoutBackground = cpAdLayoutBackground;
    this.icon = icon;
    this.withoutBannerView = withoutBannerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root that parent's layout params without adding it. The
    // add below runs only when asked and needs a non-null parent.
    View root = inflater.inflate(ResourceIds.layout.home_ad_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeAdLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is apna_ad, app_detail, app_name, banner_image, button,
    // cp_ad_layout_background, icon, without_banner_view. On the first null, control leaves the
    // block with id unchanged, so id names that view.
    missingId: {
      id = ResourceIds.id.apna_ad;
      LinearLayout apnaAd = ViewBindings.findChildViewById(rootView, id);
      if (apnaAd == null) {
        break missingId;
      }

      id = ResourceIds.id.app_detail;
      TextView appDetail = ViewBindings.findChildViewById(rootView, id);
      if (appDetail == null) {
        break missingId;
      }

      id = ResourceIds.id.app_name;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      // banner_image, cp_ad_layout_background and icon must each be a RoundCornerImageView in the
      // layout. A view of another class with one of these ids throws ClassCastException on
      // assignment instead of reaching the null check.
      id = ResourceIds.id.banner_image;
      RoundCornerImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = ResourceIds.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIds.id.cp_ad_layout_background;
      RoundCornerImageView cpAdLayoutBackground = ViewBindings.findChildViewById(rootView, id);
      if (cpAdLayoutBackground == null) {
        break missingId;
      }

      id = ResourceIds.id.icon;
      RoundCornerImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.id.without_banner_view;
      LinearLayout withoutBannerView = ViewBindings.findChildViewById(rootView, id);
      if (withoutBannerView == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout; this cast runs only after all eight children have
      // been found.
      return new HomeAdLayoutBinding((FrameLayout) rootView, apnaAd, appDetail, appName, bannerImage,
          button, cpAdLayoutBackground, icon, withoutBannerView);
    }
    // Converts the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
