/*
 * Gives one object holding the views of the this_is_it layout: navigation rows, ad containers, an
 * animation view, a recycler list and a nested ad block. inflate produces the tree and passes its
 * root to bind, which finds fifteen children by id in a fixed order and builds the instance
 * through the private constructor. One of those children is not kept as a plain view. It is handed
 * to HomeAdLayoutDashboardBinding.bind and stored as that nested binding, so its contents are
 * reached through homeAdHolderIf. A missing id stops bind with an exception naming it.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class ThisIsItBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainerHomescreenIf;

  @NonNull
  public final LinearLayout btmHomeLayout;

  @NonNull
  public final LinearLayout btmNavFm;

  @NonNull
  public final LinearLayout cleanMasterBtmnav;

  @NonNull
  public final LinearLayout downloderBtmnav;

  @NonNull
  public final LottieAnimationView heartLottie;

  /**
   * Holds a binding rather than a view. The view found under id home_ad_holder_if is what was
   * passed to that binding's bind.
   */
  @NonNull
  public final HomeAdLayoutDashboardBinding homeAdHolderIf;

  @NonNull
  public final FrameLayout layoutHomescreenAdIf;

  @NonNull
  public final LinearLayout llHome;

  @NonNull
  public final FrameLayout mbannerAdHolderIf;

  @NonNull
  public final AppCompatImageView notesHm;

  /**
   * Typed as a plain View, so any view class with this id satisfies bind. Callers need a cast to
   * use anything more specific.
   */
  @NonNull
  public final View notesLottie;

  @NonNull
  public final RecyclerView recentFileLine;

  @NonNull
  public final LinearLayout scanDoc;

  @NonNull
  public final LinearLayout shareonBtmnav;

  /**
   * Takes the nested binding already built, so the constructor never touches the included layout's
   * views itself.
   */
  private ThisIsItBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainerHomescreenIf, @NonNull LinearLayout btmHomeLayout,
      @NonNull LinearLayout btmNavFm, @NonNull LinearLayout cleanMasterBtmnav,
      @NonNull LinearLayout downloderBtmnav, @NonNull LottieAnimationView heartLottie,
      @NonNull HomeAdLayoutDashboardBinding homeAdHolderIf,
      @NonNull FrameLayout layoutHomescreenAdIf, @NonNull LinearLayout llHome,
      @NonNull FrameLayout mbannerAdHolderIf, @NonNull AppCompatImageView notesHm,
      @NonNull View notesLottie, @NonNull RecyclerView recentFileLine,
      @NonNull LinearLayout scanDoc, @NonNull LinearLayout shareonBtmnav) {
    this.rootView = rootView;
    this.adContainerHomescreenIf = adContainerHomescreenIf;
    this.btmHomeLayout = btmHomeLayout;
    this.btmNavFm = btmNavFm;
    this.cleanMasterBtmnav = cleanMasterBtmnav;
    this.downloderBtmnav = downloderBtmnav;
    this.heartLottie = heartLottie;
    this.homeAdHolderIf = homeAdHolderIf;
    this.layoutHomescreenAdIf = layoutHomescreenAdIf;
    this.llHome = llHome;
    this.mbannerAdHolderIf = mbannerAdHolderIf;
    this.notesHm = notesHm;
    this.notesLottie = notesLottie;
    this.recentFileLine = recentFileLine;
    this.scanDoc = scanDoc;
    this.shareonBtmnav = shareonBtmnav;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThisIsItBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the returned root detached and without layout parameters
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThisIsItBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here defers attaching to the addView call below. A null parent with attachToParent
    // true reaches that call and fails there.
    View root = inflater.inflate(ResourceIds.layout.this_is_it, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view that is a ConstraintLayout and has all fifteen ids below it. The type of the
   * root is checked last, at the cast before construction.
   */
  @NonNull
  public static ThisIsItBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is not found.
    int id;
    missingId: {
      id = ResourceIds.id.ad_container_homescreen_if;
      FrameLayout adContainerHomescreenIf = ViewBindings.findChildViewById(rootView, id);
      if (adContainerHomescreenIf == null) {
        break missingId;
      }

      id = ResourceIds.id.btm_home_layout;
      LinearLayout btmHomeLayout = ViewBindings.findChildViewById(rootView, id);
      if (btmHomeLayout == null) {
        break missingId;
      }

      id = ResourceIds.id.btm_nav_fm;
      LinearLayout btmNavFm = ViewBindings.findChildViewById(rootView, id);
      if (btmNavFm == null) {
        break missingId;
      }

      id = ResourceIds.id.clean_master_btmnav;
      LinearLayout cleanMasterBtmnav = ViewBindings.findChildViewById(rootView, id);
      if (cleanMasterBtmnav == null) {
        break missingId;
      }

      id = ResourceIds.id.downloder_btmnav;
      LinearLayout downloderBtmnav = ViewBindings.findChildViewById(rootView, id);
      if (downloderBtmnav == null) {
        break missingId;
      }

      id = ResourceIds.id.heart_lottie;
      LottieAnimationView heartLottie = ViewBindings.findChildViewById(rootView, id);
      if (heartLottie == null) {
        break missingId;
      }

      id = ResourceIds.id.home_ad_holder_if;
      // Looked up as a plain View and checked like the others before it is wrapped, so a missing
      // include is reported under home_ad_holder_if.
      View homeAdHolderIf = ViewBindings.findChildViewById(rootView, id);
      if (homeAdHolderIf == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. If it throws, that exception propagates
      // directly instead of going through the missing-id exit below, and the later ids are never
      // checked.
      HomeAdLayoutDashboardBinding binding_homeAdHolderIf = HomeAdLayoutDashboardBinding.bind(homeAdHolderIf);

      id = ResourceIds.id.layout_homescreen_ad_if;
      FrameLayout layoutHomescreenAdIf = ViewBindings.findChildViewById(rootView, id);
      if (layoutHomescreenAdIf == null) {
        break missingId;
      }

      id = ResourceIds.id.ll_home;
      LinearLayout llHome = ViewBindings.findChildViewById(rootView, id);
      if (llHome == null) {
        break missingId;
      }

      id = ResourceIds.id.mbanner_ad_holder_if;
      FrameLayout mbannerAdHolderIf = ViewBindings.findChildViewById(rootView, id);
      if (mbannerAdHolderIf == null) {
        break missingId;
      }

      id = ResourceIds.id.notes_hm;
      AppCompatImageView notesHm = ViewBindings.findChildViewById(rootView, id);
      if (notesHm == null) {
        break missingId;
      }

      id = ResourceIds.id.notes_lottie;
      View notesLottie = ViewBindings.findChildViewById(rootView, id);
      if (notesLottie == null) {
        break missingId;
      }

      id = ResourceIds.id.recent_file_line;
      RecyclerView recentFileLine = ViewBindings.findChildViewById(rootView, id);
      if (recentFileLine == null) {
        break missingId;
      }

      id = ResourceIds.id.scan_doc;
      LinearLayout scanDoc = ViewBindings.findChildViewById(rootView, id);
      if (scanDoc == null) {
        break missingId;
      }

      id = ResourceIds.id.shareon_btmnav;
      LinearLayout shareonBtmnav = ViewBindings.findChildViewById(rootView, id);
      if (shareonBtmnav == null) {
        break missingId;
      }

      // Passes binding_homeAdHolderIf, not the raw view, so the field holds the nested binding
      // created above.
      return new ThisIsItBinding((ConstraintLayout) rootView, adContainerHomescreenIf, btmHomeLayout,
          btmNavFm, cleanMasterBtmnav, downloderBtmnav, heartLottie, binding_homeAdHolderIf,
          layoutHomescreenAdIf, llHome, mbannerAdHolderIf, notesHm, notesLottie, recentFileLine,
          scanDoc, shareonBtmnav);
    }
    // id holds the value from its last assignment before the break, so the name reported is the
    // first missing view in lookup order. If every view is absent, for example, it names
    // ad_container_homescreen_if.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
