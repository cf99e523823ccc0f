/*
 * Holds typed references to the views of the status_saver_btm_sheet_native_ad_vd layout: a
 * LinearLayout root with a NativeAdView and the ad's icon, headline, body, call-to-action, media,
 * attribution and AdChoices views. Both inflate overloads inflate the layout without attaching it,
 * add it to the parent when asked, and pass the root to bind. bind looks up all eleven child views
 * by ID before it calls the private constructor, so a built instance has no null fields. If a view
 * is absent, bind throws NullPointerException naming that view's resource.
 */
package com.velvatra.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvatra.videodownloader.ResourceIds;
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;

public final class StatusSaverBtmSheetNativeAdVdBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to LinearLayout; getRoot returns it so a caller can add the
   * whole layout to a container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView adAppIconVd;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final TextView adCallToActionVd;

  @NonNull
  public final TextView adHeadlineVd;

  @NonNull
  public final MediaView adMediaVd;

  /**
   * Found by findChildViewById, which searches below rootView, so this NativeAdView is a
   * descendant of the root and not the root itself.
   */
  @NonNull
  public final NativeAdView adStatusSaver;

  @NonNull
  public final CardView appIconCard;

  @NonNull
  public final CardView cardMediaVd;

  @NonNull
  public final LinearLayout description;

  @NonNull
  public final TextView nativeAdAttribution;

  @NonNull
  public final AdChoicesView nativeAdChoices;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private StatusSaverBtmSheetNativeAdVdBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView adAppIconVd, @NonNull TextView adBody,
      @NonNull TextView adCallToActionVd, @NonNull TextView adHeadlineVd,
      @NonNull MediaView adMediaVd, @NonNull NativeAdView adStatusSaver,
      @NonNull CardView appIconCard, @NonNull CardView cardMediaVd,
      @NonNull LinearLayout description, @NonNull TextView nativeAdAttribution,
      @NonNull AdChoicesView nativeAdChoices) {
    this.rootView = rootView;
    this.adAppIconVd = adAppIconVd;
    this.adBody = adBody;
    this.adCallToActionVd = adCallToActionVd;
    this.adHeadlineVd = adHeadlineVd;
    this.adMediaVd = adMediaVd;
    this.adStatusSaver = adStatusSaver;
    this.appIconCard = appIconCard;
    this.cardMediaVd = cardMediaVd;
    this.description = description;
    this.nativeAdAttribution = nativeAdAttribution;
    this.nativeAdChoices = nativeAdChoices;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the root gets no layout params from a container and is not attached to
   * one.
   */
  @NonNull
  public static StatusSaverBtmSheetNativeAdVdBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatusSaverBtmSheetNativeAdVdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from parent while
    // leaving attachment to the explicit addView below.
    View root = inflater.inflate(ResourceIds.layout.status_saver_btm_sheet_native_ad_vd, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be a LinearLayout with all eleven IDs among its descendants;
   * otherwise a lookup fails or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static StatusSaverBtmSheetNativeAdVdBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first, so a missing view is reported by the ID that failed.
    int id;
    // Every failed lookup breaks out of this labeled block to the one shared error path below; the
    // return inside the block skips that path.
    missingId: {
      id = ResourceIds.id.ad_app_icon_vd;
      ImageView adAppIconVd = ViewBindings.findChildViewById(rootView, id);
      if (adAppIconVd == null) {
        break missingId;
      }

      id = ResourceIds.id.ad_body;
      TextView adBody = ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      id = ResourceIds.id.ad_call_to_action_vd;
      TextView adCallToActionVd = ViewBindings.findChildViewById(rootView, id);
      if (adCallToActionVd == null) {
        break missingId;
      }

      id = ResourceIds.id.ad_headline_vd;
      TextView adHeadlineVd = ViewBindings.findChildViewById(rootView, id);
      if (adHeadlineVd == null) {
        break missingId;
      }

      id = ResourceIds.id.ad_media_vd;
      MediaView adMediaVd = ViewBindings.findChildViewById(rootView, id);
      if (adMediaVd == null) {
        break missingId;
      }

      id = ResourceIds.id.ad_status_saver;
      NativeAdView adStatusSaver = ViewBindings.findChildViewById(rootView, id);
      if (adStatusSaver == null) {
        break missingId;
      }

      id = ResourceIds.id.app_icon_card;
      CardView appIconCard = ViewBindings.findChildViewById(rootView, id);
      if (appIconCard == null) {
        break missingId;
      }

      id = ResourceIds.id.card_media_vd;
      CardView cardMediaVd = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaVd == null) {
        break missingId;
      }

      id = ResourceIds.id.description;
      LinearLayout description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = ResourceIds.id.native_ad_attribution;
      TextView nativeAdAttribution = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdAttribution == null) {
        break missingId;
      }

      id = ResourceIds.id.native_ad_choices;
      AdChoicesView nativeAdChoices = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdChoices == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout.
      return new StatusSaverBtmSheetNativeAdVdBinding((LinearLayout) rootView, adAppIconVd, adBody,
          adCallToActionVd, adHeadlineVd, adMediaVd, adStatusSaver, appIconCard, cardMediaVd,
          description, nativeAdAttribution, nativeAdChoices);
    }
    // getResourceName turns the int in id back into its full resource name. For example, if the
    // headline lookup is the first to fail, the message ends with the name of ad_headline_vd.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
