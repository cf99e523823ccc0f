/*
 * Binds the views of the settings screen layout, whose root is a ScrollView, into typed final
 * fields. A caller either inflates the layout through one of the inflate overloads or passes an
 * inflated root to bind. Both routes end in bind, which looks up each required child by id in a
 * fixed order and calls the private constructor only after all of them are found. So an instance
 * never exists with a missing view, and a layout lacking any of them throws an exception naming
 * the first absent id.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class ActivitySettingsBurgerBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, returned by getRoot(). bind fills it by casting the view it
   * receives to ScrollView, so it is the same object as settingsParent.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout aboutUs;

  @NonNull
  public final LinearLayout appFeatures;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout btnGoPremium;

  @NonNull
  public final LinearLayout btnGoRestore;

  @NonNull
  public final LinearLayout cleanmaster;

  @NonNull
  public final LinearLayout clearBrowser;

  @NonNull
  public final LinearLayout clearCache;

  @NonNull
  public final LinearLayout clearCookies;

  @NonNull
  public final Switch darkMode;

  @NonNull
  public final ImageView defBrImg;

  @NonNull
  public final RelativeLayout defaultbrowser;

  @NonNull
  public final ImageView facebook;

  @NonNull
  public final LinearLayout faq;

  @NonNull
  public final LinearLayout fastcharge;

  @NonNull
  public final LinearLayout feedback;

  @NonNull
  public final TextView fileManag;

  @NonNull
  public final LinearLayout filterDuplicate;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView instagram;

  @NonNull
  public final LinearLayout languageActivity;

  @NonNull
  public final LinearLayout legal;

  @NonNull
  public final FrameLayout mbannerAdHolder;

  @NonNull
  public final LinearLayout moreApps;

  @NonNull
  public final LinearLayout nightMode;

  @NonNull
  public final LinearLayout notesScreen;

  @NonNull
  public final LinearLayout privacyPolicy;

  @NonNull
  public final AppCompatTextView pro;

  @NonNull
  public final Switch setDefBrowser;

  /**
   * Not looked up among the children: bind assigns the root view itself here, so this field and
   * getRoot() return the same ScrollView.
   */
  @NonNull
  public final ScrollView settingsParent;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final ImageView twitter;

  @NonNull
  public final LinearLayout widgetActivity;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * child lookup has returned a view. Every field is therefore non-null, as its annotation says.
   */
  private ActivitySettingsBurgerBinding(@NonNull ScrollView rootView, @NonNull LinearLayout aboutUs,
      @NonNull LinearLayout appFeatures, @NonNull ImageView back, @NonNull LinearLayout btnGoPremium,
      @NonNull LinearLayout btnGoRestore, @NonNull LinearLayout cleanmaster,
      @NonNull LinearLayout clearBrowser, @NonNull LinearLayout clearCache,
      @NonNull LinearLayout clearCookies, @NonNull Switch darkMode, @NonNull ImageView defBrImg,
      @NonNull RelativeLayout defaultbrowser, @NonNull ImageView facebook, @NonNull LinearLayout faq,
      @NonNull LinearLayout fastcharge, @NonNull LinearLayout feedback, @NonNull TextView fileManag,
      @NonNull LinearLayout filterDuplicate, @NonNull ImageView imageView2,
      @NonNull ImageView instagram, @NonNull LinearLayout languageActivity, @NonNull LinearLayout legal,
      @NonNull FrameLayout mbannerAdHolder, @NonNull LinearLayout moreApps,
      @NonNull LinearLayout nightMode, @NonNull LinearLayout notesScreen,
      @NonNull LinearLayout privacyPolicy, @NonNull AppCompatTextView pro,
      @NonNull Switch setDefBrowser, @NonNull ScrollView settingsParent, @NonNull TextView tv1,
      @NonNull ImageView twitter, @NonNull LinearLayout widgetActivity) {
    this.rootView = rootView;
    this.aboutUs = aboutUs;
    this.appFeatures = appFeatures;
    this.back = back;
    this.btnGoPremium = btnGoPremium;
    this.btnGoRestore = btnGoRestore;
    this.cleanmaster = cleanmaster;
    this.clearBrowser = clearBrowser;
    this.clearCache = clearCache;
    this.clearCookies = clearCookies;
    this.darkMode = darkMode;
    this.defBrImg = defBrImg;
    this.defaultbrowser = defaultbrowser;
    this.facebook = facebook;
    this.faq = faq;
    this.fastcharge = fastcharge;
    this.feedback = feedback;
    this.fileManag = fileManag;
    this.filterDuplicate = filterDuplicate;
    this.imageView2 = imageView2;
    this.instagram = instagram;
    this.languageActivity = languageActivity;
    this.legal = legal;
    this.mbannerAdHolder = mbannerAdHolder;
    this.moreApps = moreApps;
    this.nightMode = nightMode;
    this.notesScreen = notesScreen;
    this.privacyPolicy = privacyPolicy;
    this.pro = pro;
    this.setDefBrowser = setDefBrowser;
    this.settingsParent = settingsParent;
    this.tv1 = tv1;
    this.twitter = twitter;
    this.widgetActivity = widgetActivity;
  }

  /**
   * Returns the top of the bound hierarchy, which is the view a caller installs or attaches to
   * show the screen.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument overload with no parent and no attaching, so the root comes
   * back detached and without layout parameters derived from a parent.
   */
  @NonNull
  public static ActivitySettingsBurgerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot always false makes the inflater return the layout's own root
   * rather than the parent, and that root is the view bind needs. A given parent still supplies
   * layout parameters. Attaching is then done by hand with addView, so attachToParent set to true
   * needs a non-null parent.
   */
  @NonNull
  public static ActivitySettingsBurgerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.layout.activity_settings_burger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in the order written below, so when several views are absent only the earliest
   * in that order is reported. For example, with about_us and app_features present but both back
   * and facebook missing, id holds the back id when the block is left, and the exception names
   * back.
   */
  @NonNull
  public static ActivitySettingsBurgerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // The labeled block is left either by return, when every view is found, or by break, when one
    // is not; only the break path reaches the code after the block.
    missingId: {
      id = ResourceIds.id.about_us;
      // findChildViewById searches beneath rootView for this id, and a null result means the
      // layout lacks it. The local's declared type fixes the expected class, so a view of another
      // class under this id fails with ClassCastException instead.
      LinearLayout aboutUs = ViewBindings.findChildViewById(rootView, id);
      if (aboutUs == null) {
        break missingId;
      }

      id = ResourceIds.id.app_features;
      LinearLayout appFeatures = ViewBindings.findChildViewById(rootView, id);
      if (appFeatures == null) {
        break missingId;
      }

      id = ResourceIds.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = ResourceIds.id.btnGoPremium;
      LinearLayout btnGoPremium = ViewBindings.findChildViewById(rootView, id);
      if (btnGoPremium == null) {
        break missingId;
      }

      id = ResourceIds.id.btnGoRestore;
      LinearLayout btnGoRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnGoRestore == null) {
        break missingId;
      }

      id = ResourceIds.id.cleanmaster;
      LinearLayout cleanmaster = ViewBindings.findChildViewById(rootView, id);
      if (cleanmaster == null) {
        break missingId;
      }

      id = ResourceIds.id.clear_browser;
      LinearLayout clearBrowser = ViewBindings.findChildViewById(rootView, id);
      if (clearBrowser == null) {
        break missingId;
      }

      id = ResourceIds.id.clear_cache;
      LinearLayout clearCache = ViewBindings.findChildViewById(rootView, id);
      if (clearCache == null) {
        break missingId;
      }

      id = ResourceIds.id.clear_cookies;
      LinearLayout clearCookies = ViewBindings.findChildViewById(rootView, id);
      if (clearCookies == null) {
        break missingId;
      }

      id = ResourceIds.id.dark_mode;
      Switch darkMode = ViewBindings.findChildViewById(rootView, id);
      if (darkMode == null) {
        break missingId;
      }

      id = ResourceIds.id.def_br_img;
      ImageView defBrImg = ViewBindings.findChildViewById(rootView, id);
      if (defBrImg == null) {
        break missingId;
      }

      id = ResourceIds.id.defaultbrowser;
      RelativeLayout defaultbrowser = ViewBindings.findChildViewById(rootView, id);
      if (defaultbrowser == null) {
        break missingId;
      }

      id = ResourceIds.id.facebook;
      ImageView facebook = ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      id = ResourceIds.id.faq;
      LinearLayout faq = ViewBindings.findChildViewById(rootView, id);
      if (faq == null) {
        break missingId;
      }

      id = ResourceIds.id.fastcharge;
      LinearLayout fastcharge = ViewBindings.findChildViewById(rootView, id);
      if (fastcharge == null) {
        break missingId;
      }

      id = ResourceIds.id.feedback;
      LinearLayout feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = ResourceIds.id.file_manag;
      TextView fileManag = ViewBindings.findChildViewById(rootView, id);
      if (fileManag == null) {
        break missingId;
      }

      id = ResourceIds.id.filter_duplicate;
      LinearLayout filterDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (filterDuplicate == null) {
        break missingId;
      }

      id = ResourceIds.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = ResourceIds.id.instagram;
      ImageView instagram = ViewBindings.findChildViewById(rootView, id);
      if (instagram == null) {
        break missingId;
      }

      id = ResourceIds.id.language_activity;
      LinearLayout languageActivity = ViewBindings.findChildViewById(rootView, id);
      if (languageActivity == null) {
        break missingId;
      }

      id = ResourceIds.id.legal;
      LinearLayout legal = ViewBindings.findChildViewById(rootView, id);
      if (legal == null) {
        break missingId;
      }

      id = ResourceIds.id.mbanner_ad_holder;
      FrameLayout mbannerAdHolder = ViewBindings.findChildViewById(rootView, id);
      if (mbannerAdHolder == null) {
        break missingId;
      }

      id = ResourceIds.id.more_apps;
      LinearLayout moreApps = ViewBindings.findChildViewById(rootView, id);
      if (moreApps == null) {
        break missingId;
      }

      id = ResourceIds.id.night_mode;
      LinearLayout nightMode = ViewBindings.findChildViewById(rootView, id);
      if (nightMode == null) {
        break missingId;
      }

      id = ResourceIds.id.notes_screen;
      LinearLayout notesScreen = ViewBindings.findChildViewById(rootView, id);
      if (notesScreen == null) {
        break missingId;
      }

      id = ResourceIds.id.privacy_policy;
      LinearLayout privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      // Typed as AppCompatTextView rather than plain TextView, so the view under this id must be
      // that class or a subclass for the assignment to succeed.
      id = ResourceIds.id.pro;
      AppCompatTextView pro = ViewBindings.findChildViewById(rootView, id);
      if (pro == null) {
        break missingId;
      }

      id = ResourceIds.id.set_def_browser;
      Switch setDefBrowser = ViewBindings.findChildViewById(rootView, id);
      if (setDefBrowser == null) {
        break missingId;
      }

      // Taken by a cast instead of a lookup because it is the root itself. The cast comes after
      // the set_def_browser check, so a layout missing an earlier view reports that id first,
      // while a complete layout whose root is not a ScrollView fails here with ClassCastException.
      ScrollView settingsParent = (ScrollView) rootView;

      id = ResourceIds.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = ResourceIds.id.twitter;
      ImageView twitter = ViewBindings.findChildViewById(rootView, id);
      if (twitter == null) {
        break missingId;
      }

      // Last lookup; once it passes, every required view is present and the block returns instead
      // of falling through.
      id = ResourceIds.id.widget_activity;
      LinearLayout widgetActivity = ViewBindings.findChildViewById(rootView, id);
      if (widgetActivity == null) {
        break missingId;
      }

      // This second cast of rootView cannot fail here, since the same cast already succeeded for
      // settingsParent.
      return new ActivitySettingsBurgerBinding((ScrollView) rootView, aboutUs, appFeatures, back,
          btnGoPremium, btnGoRestore, cleanmaster, clearBrowser, clearCache, clearCookies, darkMode,
          defBrImg, defaultbrowser, facebook, faq, fastcharge, feedback, fileManag, filterDuplicate,
          imageView2, instagram, languageActivity, legal, mbannerAdHolder, moreApps, nightMode,
          notesScreen, privacyPolicy, pro, setDefBrowser, settingsParent, tv1, twitter,
          widgetActivity);
    }
    // Reached only through a break, with id holding the lookup that failed. getResourceName turns
    // that integer into a readable name of the form package:type/entry, and throws
    // Resources.NotFoundException instead if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with that name, so a layout missing back yields the
    // prefix followed by the package-qualified name of back.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
