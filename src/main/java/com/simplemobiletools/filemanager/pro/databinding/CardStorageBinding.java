/*
 * Holds typed references to the views of the card_storage layout, whose root is a LinearLayout.
 * Both inflate overloads end in bind, and bind can also be called on a tree that is already
 * inflated. bind looks up fourteen child views in a fixed order and builds an instance only when
 * every one is found, so each public field is non-null once an instance exists. Each instance
 * refers only to the single view tree it was bound to, and its fields are final.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.resources.RoundCornerImageView;
import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class CardStorageBinding implements ViewBinding {
  /**
   * Root of the bound tree; the only way to reach it from outside is getRoot, which returns this
   * LinearLayout type rather than a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ad1Subtitle;

  @NonNull
  public final TextView ad1Txt;

  @NonNull
  public final ImageView adArrow;

  @NonNull
  public final TextView adTxt;

  @NonNull
  public final ConstraintLayout aiStrip;

  @NonNull
  public final AppCompatTextView appCompatTextView;

  @NonNull
  public final AppCompatImageView closeOffer;

  @NonNull
  public final ImageView closeTr;

  @NonNull
  public final ImageView img1Ad;

  @NonNull
  public final ImageView imgAd;

  @NonNull
  public final FrameLayout ltoOffer;

  @NonNull
  public final RoundCornerImageView ltoOfferImage;

  @NonNull
  public final ConstraintLayout rewardedAdStrip;

  @NonNull
  public final RecyclerView rvStorage;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null;
   * the constructor itself checks nothing and only stores the references.
   */
  private CardStorageBinding(@NonNull LinearLayout rootView, @NonNull TextView ad1Subtitle,
      @NonNull TextView ad1Txt, @NonNull ImageView adArrow, @NonNull TextView adTxt,
      @NonNull ConstraintLayout aiStrip, @NonNull AppCompatTextView appCompatTextView,
      @NonNull AppCompatImageView closeOffer, @NonNull ImageView closeTr, @NonNull ImageView img1Ad,
      @NonNull ImageView imgAd, @NonNull FrameLayout ltoOffer,
      @NonNull RoundCornerImageView ltoOfferImage, @NonNull ConstraintLayout rewardedAdStrip,
      @NonNull RecyclerView rvStorage) {
    this.rootView = rootView;
    this.ad1Subtitle = ad1Subtitle;
    this.ad1Txt = ad1Txt;
    this.adArrow = adArrow;
    this.adTxt = adTxt;
    this.aiStrip = aiStrip;
    this.appCompatTextView = appCompatTextView;
    this.closeOffer = closeOffer;
    this.closeTr = closeTr;
    this.img1Ad = img1Ad;
    this.imgAd = imgAd;
    this.ltoOffer = ltoOffer;
    this.ltoOfferImage = ltoOfferImage;
    this.rewardedAdStrip = rewardedAdStrip;
    this.rvStorage = rvStorage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from any parent;
   * the caller must attach getRoot() wherever it is needed.
   */
  @NonNull
  public static CardStorageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always tells the inflater not to attach, then adds the root itself when attachToParent is
   * true; passing a parent still lets the inflater build layout params for the root. A true
   * attachToParent requires a non-null parent, because addView is called on it directly.
   */
  @NonNull
  public static CardStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.layout.card_storage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Uses ViewBindings.findChildViewById, which searches only below rootView, so the root itself is
   * never matched by id. Each result is assigned straight to the field's type, which assumes the
   * layout declares views of those types.
   */
  @NonNull
  public static CardStorageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id always holds the last id tried, so after a break it names the missing view. For example,
    // if ad_txt is absent, ad_1_subtitle, ad_1_txt and ad_arrow are found first, then the block
    // exits and the message names ad_txt.
    missingId: {
      id = ResourceIds.id.ad_1_subtitle;
      TextView ad1Subtitle = ViewBindings.findChildViewById(rootView, id);
      if (ad1Subtitle == null) {
        break missingId;
      }

      id = ResourceIds.id.ad_1_txt;
      TextView ad1Txt = ViewBindings.findChildViewById(rootView, id);
      if (ad1Txt == null) {
        break missingId;
      }

      id = ResourceIds.id.ad_arrow;
      ImageView adArrow = ViewBindings.findChildViewById(rootView, id);
      if (adArrow == null) {
        break missingId;
      }

      id = ResourceIds.id.ad_txt;
      TextView adTxt = ViewBindings.findChildViewById(rootView, id);
      if (adTxt == null) {
        break missingId;
      }

      id = ResourceIds.id.ai_strip;
      ConstraintLayout aiStrip = ViewBindings.findChildViewById(rootView, id);
      if (aiStrip == null) {
        break missingId;
      }

      id = ResourceIds.id.appCompatTextView;
      AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView == null) {
        break missingId;
      }

      id = ResourceIds.id.close_offer;
      AppCompatImageView closeOffer = ViewBindings.findChildViewById(rootView, id);
      if (closeOffer == null) {
        break missingId;
      }

      id = ResourceIds.id.close_tr;
      ImageView closeTr = ViewBindings.findChildViewById(rootView, id);
      if (closeTr == null) {
        break missingId;
      }

      id = ResourceIds.id.img_1_ad;
      ImageView img1Ad = ViewBindings.findChildViewById(rootView, id);
      if (img1Ad == null) {
        break missingId;
      }

      id = ResourceIds.id.img_ad;
      ImageView imgAd = ViewBindings.findChildViewById(rootView, id);
      if (imgAd == null) {
        break missingId;
      }

      id = ResourceIds.id.lto_offer;
      FrameLayout ltoOffer = ViewBindings.findChildViewById(rootView, id);
      if (ltoOffer == null) {
        break missingId;
      }

      id = ResourceIds.id.lto_offer_image;
      RoundCornerImageView ltoOfferImage = ViewBindings.findChildViewById(rootView, id);
      if (ltoOfferImage == null) {
        break missingId;
      }

      id = ResourceIds.id.rewarded_ad_strip;
      ConstraintLayout rewardedAdStrip = ViewBindings.findChildViewById(rootView, id);
      if (rewardedAdStrip == null) {
        break missingId;
      }

      id = ResourceIds.id.rv_storage;
      RecyclerView rvStorage = ViewBindings.findChildViewById(rootView, id);
      if (rvStorage == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast to LinearLayout throws
      // ClassCastException if the root is of another type.
      return new CardStorageBinding((LinearLayout) rootView, ad1Subtitle, ad1Txt, adArrow, adTxt,
          aiStrip, appCompatTextView, closeOffer, closeTr, img1Ad, imgAd, ltoOffer, ltoOfferImage,
          rewardedAdStrip, rvStorage);
    }
    // Turns the numeric id into its resource name in package:type/entry form, so the exception
    // text names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
