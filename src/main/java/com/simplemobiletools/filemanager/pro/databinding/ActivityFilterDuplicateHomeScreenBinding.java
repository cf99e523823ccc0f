/*
 * Wraps the activity_filter_duplicate_home_screen layout, which has a RelativeLayout root, and
 * exposes thirty-four child views as final fields. inflate turns the layout resource into a view
 * tree and hands it to bind. bind resolves each id in the same order the fields are declared. It
 * builds the binding only after every id has resolved; otherwise it throws, naming the first id it
 * did not find. The binding holds no state beyond these view references.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class ActivityFilterDuplicateHomeScreenBinding implements ViewBinding {
  /**
   * rootView is private and reached through getRoot, which the ViewBinding interface requires; the
   * other fields are public for direct access.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field uses the same backk_icon id constant as ActivityAddDriveBinding. Each bind searches
   * only under the root it is given, so the two layouts do not interfere.
   */
  @NonNull
  public final ImageView backkIcon;

  @NonNull
  public final TextView fdByTypeTitle;

  /**
   * Each of the four fdCheck* ImageViews has a FrameLayout with the same stem plus Tap. Each of
   * the eight is its own required id, so removing either half of a pair from the layout makes bind
   * throw.
   */
  @NonNull
  public final ImageView fdCheckDocs;

  @NonNull
  public final FrameLayout fdCheckDocsTap;

  @NonNull
  public final ImageView fdCheckMusic;

  @NonNull
  public final FrameLayout fdCheckMusicTap;

  @NonNull
  public final ImageView fdCheckPhotos;

  @NonNull
  public final FrameLayout fdCheckPhotosTap;

  @NonNull
  public final ImageView fdCheckVideos;

  @NonNull
  public final FrameLayout fdCheckVideosTap;

  @NonNull
  public final TextView fdClearAll;

  @NonNull
  public final ImageView fdHeroArt;

  @NonNull
  public final TextView fdHeroFiles;

  @NonNull
  public final TextView fdHeroSize;

  /**
   * The four fdMeta* TextViews share stems with the fdCheck* pairs. Nothing in this class links
   * them, so any grouping depends on the code that uses the binding.
   */
  @NonNull
  public final TextView fdMetaDocs;

  @NonNull
  public final TextView fdMetaMusic;

  @NonNull
  public final TextView fdMetaPhotos;

  @NonNull
  public final TextView fdMetaVideos;

  /**
   * fdRowSafeSelection and fdRowTinyFiles are RelativeLayouts looked up separately from the
   * switches of matching names, so each row and its switch are distinct views.
   */
  @NonNull
  public final RelativeLayout fdRowSafeSelection;

  @NonNull
  public final RelativeLayout fdRowTinyFiles;

  @NonNull
  public final LinearLayout fdScanAll;

  @NonNull
  public final FrameLayout fdSettingsBtn;

  @NonNull
  public final LinearLayout fdSettingsCard;

  @NonNull
  public final ImageView fdSettingsIcon;

  @NonNull
  public final TextView fdSimilarCount;

  /**
   * Both switches are typed as androidx SwitchCompat, so the layout must declare that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SwitchCompat fdSwitchSafeSelection;

  @NonNull
  public final SwitchCompat fdSwitchTinyFiles;

  @NonNull
  public final LinearLayout llDocument;

  @NonNull
  public final LinearLayout llMusic;

  @NonNull
  public final LinearLayout llPhotos;

  /**
   * Unlike the other four ll* fields, llSimilarPhotos has no fdCheck* or fdMeta* field with a
   * matching stem.
   */
  @NonNull
  public final LinearLayout llSimilarPhotos;

  @NonNull
  public final LinearLayout llVideos;

  /**
   * bind requires this FrameLayout like every other id, so a layout variant without
   * mbanner_ad_holder cannot be bound.
   */
  @NonNull
  public final FrameLayout mbannerAdHolder;

  @NonNull
  public final RelativeLayout rlToolbar;

  @NonNull
  public static ActivityFilterDuplicateHomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root has no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilterDuplicateHomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root rather than the parent, so bind
    // always receives the root element. Attaching is done separately and requires parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(ResourceIds.layout.activity_filter_duplicate_home_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind may throw after addView has already attached the root to the parent.
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrows the interface's View return type to RelativeLayout, so callers can use the root
    // without a cast.
    return rootView;
  }

  /**
   * The constructor is private, so a binding exists only through bind, which has already checked
   * all thirty-four views for null.
   */
  private ActivityFilterDuplicateHomeScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backkIcon, @NonNull TextView fdByTypeTitle,
      @NonNull ImageView fdCheckDocs, @NonNull FrameLayout fdCheckDocsTap,
      @NonNull ImageView fdCheckMusic, @NonNull FrameLayout fdCheckMusicTap,
      @NonNull ImageView fdCheckPhotos, @NonNull FrameLayout fdCheckPhotosTap,
      @NonNull ImageView fdCheckVideos, @NonNull FrameLayout fdCheckVideosTap,
      @NonNull TextView fdClearAll, @NonNull ImageView fdHeroArt, @NonNull TextView fdHeroFiles,
      @NonNull TextView fdHeroSize, @NonNull TextView fdMetaDocs, @NonNull TextView fdMetaMusic,
      @NonNull TextView fdMetaPhotos, @NonNull TextView fdMetaVideos,
      @NonNull RelativeLayout fdRowSafeSelection, @NonNull RelativeLayout fdRowTinyFiles,
      @NonNull LinearLayout fdScanAll, @NonNull FrameLayout fdSettingsBtn,
      @NonNull LinearLayout fdSettingsCard, @NonNull ImageView fdSettingsIcon,
      @NonNull TextView fdSimilarCount, @NonNull SwitchCompat fdSwitchSafeSelection,
      @NonNull SwitchCompat fdSwitchTinyFiles, @NonNull LinearLayout llDocument,
      @NonNull LinearLayout llMusic, @NonNull LinearLayout llPhotos,
      @NonNull LinearLayout llSimilarPhotos, @NonNull LinearLayout llVideos,
      @NonNull FrameLayout mbannerAdHolder, @NonNull RelativeLayout rlToolbar) {
    this.rootView = rootView;
    this.backkIcon = backkIcon;
    this.fdByTypeTitle = fdByTypeTitle;
    this.fdCheckDocs = fdCheckDocs;
    this.fdCheckDocsTap = fdCheckDocsTap;
    this.fdCheckMusic = fdCheckMusic;
    this.fdCheckMusicTap = fdCheckMusicTap;
    this.fdCheckPhotos = fdCheckPhotos;
    this.fdCheckPhotosTap = fdCheckPhotosTap;
    this.fdCheckVideos = fdCheckVideos;
    this.fdCheckVideosTap = fdCheckVideosTap;
    this.fdClearAll = fdClearAll;
    this.fdHeroArt = fdHeroArt;
    this.fdHeroFiles = fdHeroFiles;
    this.fdHeroSize = fdHeroSize;
    this.fdMetaDocs = fdMetaDocs;
    this.fdMetaMusic = fdMetaMusic;
    this.fdMetaPhotos = fdMetaPhotos;
    this.fdMetaVideos = fdMetaVideos;
    this.fdRowSafeSelection = fdRowSafeSelection;
    this.fdRowTinyFiles = fdRowTinyFiles;
    this.fdScanAll = fdScanAll;
    this.fdSettingsBtn = fdSettingsBtn;
    this.fdSettingsCard = fdSettingsCard;
    this.fdSettingsIcon = fdSettingsIcon;
    this.fdSimilarCount = fdSimilarCount;
    this.fdSwitchSafeSelection = fdSwitchSafeSelection;
    this.fdSwitchTinyFiles = fdSwitchTinyFiles;
    this.llDocument = llDocument;
    this.llMusic = llMusic;
    this.llPhotos = llPhotos;
    this.llSimilarPhotos = llSimilarPhotos;
    this.llVideos = llVideos;
    this.mbannerAdHolder = mbannerAdHolder;
    this.rlToolbar = rlToolbar;
  }

  @NonNull
  public static ActivityFilterDuplicateHomeScreenBinding bind(@NonNull View rootView) {
    // The first lookup that finds no view breaks out and reports its id.
    int id;
    missingId: {
      // Lookups run in field declaration order, thirty-four in all. Each id is stored before its
      // lookup, so a break leaves the failing id in id.
      id = ResourceIds.id.backk_icon;
      ImageView backkIcon = ViewBindings.findChildViewById(rootView, id);
      if (backkIcon == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_by_type_title;
      TextView fdByTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (fdByTypeTitle == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_check_docs;
      ImageView fdCheckDocs = ViewBindings.findChildViewById(rootView, id);
      if (fdCheckDocs == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_check_docs_tap;
      FrameLayout fdCheckDocsTap = ViewBindings.findChildViewById(rootView, id);
      if (fdCheckDocsTap == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_check_music;
      ImageView fdCheckMusic = ViewBindings.findChildViewById(rootView, id);
      if (fdCheckMusic == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_check_music_tap;
      FrameLayout fdCheckMusicTap = ViewBindings.findChildViewById(rootView, id);
      if (fdCheckMusicTap == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_check_photos;
      ImageView fdCheckPhotos = ViewBindings.findChildViewById(rootView, id);
      if (fdCheckPhotos == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_check_photos_tap;
      FrameLayout fdCheckPhotosTap = ViewBindings.findChildViewById(rootView, id);
      if (fdCheckPhotosTap == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_check_videos;
      ImageView fdCheckVideos = ViewBindings.findChildViewById(rootView, id);
      if (fdCheckVideos == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_check_videos_tap;
      FrameLayout fdCheckVideosTap = ViewBindings.findChildViewById(rootView, id);
      if (fdCheckVideosTap == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_clear_all;
      TextView fdClearAll = ViewBindings.findChildViewById(rootView, id);
      if (fdClearAll == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_hero_art;
      ImageView fdHeroArt = ViewBindings.findChildViewById(rootView, id);
      if (fdHeroArt == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_hero_files;
      TextView fdHeroFiles = ViewBindings.findChildViewById(rootView, id);
      if (fdHeroFiles == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_hero_size;
      TextView fdHeroSize = ViewBindings.findChildViewById(rootView, id);
      if (fdHeroSize == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_meta_docs;
      TextView fdMetaDocs = ViewBindings.findChildViewById(rootView, id);
      if (fdMetaDocs == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_meta_music;
      TextView fdMetaMusic = ViewBindings.findChildViewById(rootView, id);
      if (fdMetaMusic == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_meta_photos;
      TextView fdMetaPhotos = ViewBindings.findChildViewById(rootView, id);
      if (fdMetaPhotos == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_meta_videos;
      TextView fdMetaVideos = ViewBindings.findChildViewById(rootView, id);
      if (fdMetaVideos == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_row_safe_selection;
      RelativeLayout fdRowSafeSelection = ViewBindings.findChildViewById(rootView, id);
      if (fdRowSafeSelection == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_row_tiny_files;
      RelativeLayout fdRowTinyFiles = ViewBindings.findChildViewById(rootView, id);
      if (fdRowTinyFiles == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_scan_all;
      LinearLayout fdScanAll = ViewBindings.findChildViewById(rootView, id);
      if (fdScanAll == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_settings_btn;
      FrameLayout fdSettingsBtn = ViewBindings.findChildViewById(rootView, id);
      if (fdSettingsBtn == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_settings_card;
      LinearLayout fdSettingsCard = ViewBindings.findChildViewById(rootView, id);
      if (fdSettingsCard == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_settings_icon;
      ImageView fdSettingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (fdSettingsIcon == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_similar_count;
      TextView fdSimilarCount = ViewBindings.findChildViewById(rootView, id);
      if (fdSimilarCount == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_switch_safe_selection;
      SwitchCompat fdSwitchSafeSelection = ViewBindings.findChildViewById(rootView, id);
      if (fdSwitchSafeSelection == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_switch_tiny_files;
      SwitchCompat fdSwitchTinyFiles = ViewBindings.findChildViewById(rootView, id);
      if (fdSwitchTinyFiles == null) {
        break missingId;
      }

      id = ResourceIds.id.ll_document;
      LinearLayout llDocument = ViewBindings.findChildViewById(rootView, id);
      if (llDocument == null) {
        break missingId;
      }

      id = ResourceIds.id.ll_music;
      LinearLayout llMusic = ViewBindings.findChildViewById(rootView, id);
      if (llMusic == null) {
        break missingId;
      }

      id = ResourceIds.id.ll_photos;
      LinearLayout llPhotos = ViewBindings.findChildViewById(rootView, id);
      if (llPhotos == null) {
        break missingId;
      }

      id = ResourceIds.id.ll_similar_photos;
      LinearLayout llSimilarPhotos = ViewBindings.findChildViewById(rootView, id);
      if (llSimilarPhotos == null) {
        break missingId;
      }

      id = ResourceIds.id.ll_videos;
      LinearLayout llVideos = ViewBindings.findChildViewById(rootView, id);
      if (llVideos == null) {
        break missingId;
      }

      id = ResourceIds.id.mbanner_ad_holder;
      FrameLayout mbannerAdHolder = ViewBindings.findChildViewById(rootView, id);
      if (mbannerAdHolder == null) {
        break missingId;
      }

      id = ResourceIds.id.rl_toolbar;
      RelativeLayout rlToolbar = ViewBindings.findChildViewById(rootView, id);
      if (rlToolbar == null) {
        break missingId;
      }

      // This line is reached only when every lookup has succeeded, and the cast requires the root
      // to be a RelativeLayout. The arguments must follow the constructor's parameter order: many
      // share a type, so a swap would still compile and bind the wrong view to a field.
      return new ActivityFilterDuplicateHomeScreenBinding((RelativeLayout) rootView, backkIcon,
          fdByTypeTitle, fdCheckDocs, fdCheckDocsTap, fdCheckMusic, fdCheckMusicTap, fdCheckPhotos,
          fdCheckPhotosTap, fdCheckVideos, fdCheckVideosTap, fdClearAll, fdHeroArt, fdHeroFiles,
          fdHeroSize, fdMetaDocs, fdMetaMusic, fdMetaPhotos, fdMetaVideos, fdRowSafeSelection,
          fdRowTinyFiles, fdScanAll, fdSettingsBtn, fdSettingsCard, fdSettingsIcon, fdSimilarCount,
          fdSwitchSafeSelection, fdSwitchTinyFiles, llDocument, llMusic, llPhotos, llSimilarPhotos,
          llVideos, mbannerAdHolder, rlToolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. For
    // example, if every view up to fd_settings_icon exists but fd_similar_count does not, the
    // message names fd_similar_count and the remaining nine lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
