/*
 * Binds the dashboard ad layout into a holder of typed fields: a FrameLayout root and eight
 * required views below it. The inflate overloads build the tree from the layout resource and
 * delegate to bind. bind looks up each id in a fixed sequence, stops at the first one not found,
 * and throws an exception that carries that id's resource name. Three of the fields are
 * RoundCornerImageView, so the layout must declare that type under those ids; otherwise the
 * assignment from the lookup fails with a ClassCastException.
 */
package com.simplemobiletools.filemanager.pro.databinding;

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
import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class HomeAdLayoutDashboardBinding implements ViewBinding {
  /**
   * Also returned by getRoot; bind never searches for it by id, it only casts it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout apnaAdDashboard;

  @NonNull
  public final TextView appDetailDashboard;

  @NonNull
  public final TextView appNameDashboard;

  /**
   * Both bannerImageDashboard and withoutBannerViewDashboard are required, so the layout must
   * contain both ids whichever one the caller later uses.
   */
  @NonNull
  public final RoundCornerImageView bannerImageDashboard;

  @NonNull
  public final TextView buttonDashboard;

  @NonNull
  public final RoundCornerImageView cpAdLayoutBackgroundDashboard;

  @NonNull
  public final RoundCornerImageView iconDashboard;

  @NonNull
  public final LinearLayout withoutBannerViewDashboard;

  /**
   * Only bind calls this, and only after it has found every argument to be non-null.
   */
  private HomeAdLayoutDashboardBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout apnaAdDashboard, @NonNull TextView appDetailDashboard,
      @NonNull TextView appNameDashboard, @NonNull RoundCornerImageView bannerImageDashboard,
      @NonNull TextView buttonDashboard, @NonNull RoundCornerImageView cpAdLayoutBackgroundDashboard,
      @NonNull RoundCornerImageView iconDashboard, @NonNull LinearLayout withoutBannerViewDashboard) {
    this.rootView = rootView;
    this.apnaAdDashboard = apnaAdDashboard;
    this.appDetailDashboard = appDetailDashboard;
    this.appNameDashboard = appNameDashboard;
    this.bannerImageDashboard = bannerImageDashboard;
    this.buttonDashboard = buttonDashboard;
    this.cpAdLayoutBackgroundDashboard = cpAdLayoutBackgroundDashboard;
    this.iconDashboard = iconDashboard;
    this.withoutBannerViewDashboard = withoutBannerViewDashboard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeAdLayoutDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeAdLayoutDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns this layout's root instead of the parent; a true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(ResourceIds.layout.home_ad_layout_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeAdLayoutDashboardBinding bind(@NonNull View rootView) {
    // Always holds the last id tried, which is the one the exception reports.
    int id;
    missingId: {
      id = ResourceIds.id.apna_ad_dashboard;
      LinearLayout apnaAdDashboard = ViewBindings.findChildViewById(rootView, id);
      if (apnaAdDashboard == null) {
        break missingId;
      }

      id = ResourceIds.id.app_detail_dashboard;
      TextView appDetailDashboard = ViewBindings.findChildViewById(rootView, id);
      if (appDetailDashboard == null) {
        break missingId;
      }

      id = ResourceIds.id.app_name_dashboard;
      TextView appNameDashboard = ViewBindings.findChildViewById(rootView, id);
      if (appNameDashboard == null) {
        break missingId;
      }

      id = ResourceIds.id.banner_image_dashboard;
      RoundCornerImageView bannerImageDashboard = ViewBindings.findChildViewById(rootView, id);
      if (bannerImageDashboard == null) {
        break missingId;
      }

      id = ResourceIds.id.button_dashboard;
      TextView buttonDashboard = ViewBindings.findChildViewById(rootView, id);
      if (buttonDashboard == null) {
        break missingId;
      }

      id = ResourceIds.id.cp_ad_layout_background_dashboard;
      RoundCornerImageView cpAdLayoutBackgroundDashboard = ViewBindings.findChildViewById(rootView, id);
      if (cpAdLayoutBackgroundDashboard == null) {
        break missingId;
      }

      // Worked case: if icon_dashboard were the only view absent, the lookups would pass through
      // cp_ad_layout_background_dashboard, break here with id set to icon_dashboard, and the
      // message would name it.
      id = ResourceIds.id.icon_dashboard;
      RoundCornerImageView iconDashboard = ViewBindings.findChildViewById(rootView, id);
      if (iconDashboard == null) {
        break missingId;
      }

      id = ResourceIds.id.without_banner_view_dashboard;
      LinearLayout withoutBannerViewDashboard = ViewBindings.findChildViewById(rootView, id);
      if (withoutBannerViewDashboard == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned views.
      return new HomeAdLayoutDashboardBinding((FrameLayout) rootView, apnaAdDashboard,
          appDetailDashboard, appNameDashboard, bannerImageDashboard, buttonDashboard,
          cpAdLayoutBackgroundDashboard, iconDashboard, withoutBannerViewDashboard);
    }
    // The resource name is looked up only on failure, so the success path does no string work.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
