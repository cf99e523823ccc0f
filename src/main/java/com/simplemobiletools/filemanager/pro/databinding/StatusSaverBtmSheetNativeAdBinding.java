/*
 * Collects the views of the native ad layout used in the status saver bottom sheet into one
 * object, with one field per view. inflate builds the layout and calls bind. bind looks up eleven
 * children by id, including the ad library's NativeAdView, MediaView and AdChoicesView, and gives
 * them to the private constructor together with the root. A binding either holds all eleven views
 * or is never created, because bind throws on the first id it cannot find.
 */
package com.simplemobiletools.filemanager.pro.databinding;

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

import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class StatusSaverBtmSheetNativeAdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView adAppIcon;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final TextView adCallToAction;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final MediaView adMedia;

  /**
   * Found by searching below the root like the other views, so the root here is the outer
   * LinearLayout and this ad view sits somewhere inside it.
   */
  @NonNull
  public final NativeAdView adStatusSaver;

  @NonNull
  public final CardView appIconCard;

  @NonNull
  public final CardView cardMedia;

  @NonNull
  public final LinearLayout description;

  @NonNull
  public final TextView nativeAdAttribution;

  @NonNull
  public final AdChoicesView nativeAdChoices;

  private StatusSaverBtmSheetNativeAdBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView adAppIcon, @NonNull TextView adBody, @NonNull TextView adCallToAction,
      @NonNull TextView adHeadline, @NonNull MediaView adMedia, @NonNull NativeAdView adStatusSaver,
      @NonNull CardView appIconCard, @NonNull CardView cardMedia,
      @NonNull LinearLayout description, @NonNull TextView nativeAdAttribution,
      @NonNull AdChoicesView nativeAdChoices) {
    this.rootView = rootView;
    this.adAppIcon = adAppIcon;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adMedia = adMedia;
    this.adStatusSaver = adStatusSaver;
    this.appIconCard = appIconCard;
    this.cardMedia = cardMedia;
    this.description = description;
    this.nativeAdAttribution = nativeAdAttribution;
    this.nativeAdChoices = nativeAdChoices;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusSaverBtmSheetNativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatusSaverBtmSheetNativeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes the layout parameters here. Attaching is left to the explicit
    // addView below, so bind receives the same kind of root in both cases.
    View root = inflater.inflate(ResourceIds.layout.status_saver_btm_sheet_native_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated view, not only one from inflate, as long as it is a LinearLayout
   * containing every required id.
   */
  @NonNull
  public static StatusSaverBtmSheetNativeAdBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is not found.
    int id;
    // The labeled block works as a forward jump. A failed check skips past the constructor call to
    // the exception code, carrying the id assigned last.
    missingId: {
      id = ResourceIds.id.ad_app_icon;
      ImageView adAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (adAppIcon == null) {
        break missingId;
      }

      id = ResourceIds.id.ad_body;
      TextView adBody = ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      id = ResourceIds.id.ad_call_to_action;
      TextView adCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = ResourceIds.id.ad_headline;
      TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = ResourceIds.id.ad_media;
      // The found view takes the type of the variable it is assigned to. A view with this id but
      // of another class therefore fails with a ClassCastException, not with the missing-view
      // exception.
      MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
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

      id = ResourceIds.id.card_media;
      CardView cardMedia = ViewBindings.findChildViewById(rootView, id);
      if (cardMedia == null) {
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

      // Casts the root only after every lookup passed. A root that is not a LinearLayout therefore
      // shows up as a ClassCastException, not as a missing id.
      return new StatusSaverBtmSheetNativeAdBinding((LinearLayout) rootView, adAppIcon, adBody,
          adCallToAction, adHeadline, adMedia, adStatusSaver, appIconCard, cardMedia, description,
          nativeAdAttribution, nativeAdChoices);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException for a missing view. Its message carries the full resource
    // name, such as one ending in id/ad_media.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
