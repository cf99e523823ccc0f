/*
 * Wraps the inflated items-list layout in a holder whose public final fields point straight at its
 * views, so callers reach them without repeated id lookups. The inflate overloads build the view
 * tree from the layout resource and hand its root to bind. bind finds each required id below that
 * root and wraps three bottom-sheet child views in their own binding classes. It then either
 * builds the holder or throws with the name of the first id it could not find. The private
 * constructor sets every field once and nothing changes them afterwards, so a holder stays tied to
 * the one tree it was bound to.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class FragmentItemsListBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts it to RelativeLayout, so a layout
   * whose root has another type fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding over the child view found under bottom_view_emptytrash; that view's own
   * children are reached through this object's fields rather than through this class.
   */
  @NonNull
  public final BtmSheetForEmptytrashBinding bottomViewEmptytrash;

  @NonNull
  public final BtmsheetForRestoreBinding bottomViewRestore;

  @NonNull
  public final BtmSheetDeleteDurationBinding bottomViewSetting;

  @NonNull
  public final RecyclerView breadcrumbRv;

  @NonNull
  public final ConstraintLayout breadcrumbRvContainer;

  @NonNull
  public final RecyclerView categoryChipRv;

  @NonNull
  public final AppCompatImageView changeCardView;

  @NonNull
  public final ImageView fabCreateFolder;

  @NonNull
  public final TextView howToUse;

  @NonNull
  public final RecyclerView itemListRv;

  @NonNull
  public final ScrollView llStatusZrp;

  @NonNull
  public final FrameLayout nativeAdFm;

  @NonNull
  public final ImageView selectAllFolders;

  @NonNull
  public final ImageView statusGuideImage;

  @NonNull
  public final TextView statusStepOneBody;

  @NonNull
  public final TextView statusStepOneTitle;

  @NonNull
  public final TextView statusStepTwoBody;

  @NonNull
  public final TextView statusStepTwoTitle;

  @NonNull
  public final TextView statusStepsIntro;

  @NonNull
  public final LinearLayout tempzr;

  @NonNull
  public final TextView whatsappbutton;

  @NonNull
  public final LinearLayout zrpFile;

  /**
   * Private so that instances come only from bind, after every view has been found non-null; the
   * arguments are stored as given, without further checks.
   */
  private FragmentItemsListBinding(@NonNull RelativeLayout rootView,
      @NonNull BtmSheetForEmptytrashBinding bottomViewEmptytrash,
      @NonNull BtmsheetForRestoreBinding bottomViewRestore,
      @NonNull BtmSheetDeleteDurationBinding bottomViewSetting, @NonNull RecyclerView breadcrumbRv,
      @NonNull ConstraintLayout breadcrumbRvContainer, @NonNull RecyclerView categoryChipRv,
      @NonNull AppCompatImageView changeCardView, @NonNull ImageView fabCreateFolder,
      @NonNull TextView howToUse, @NonNull RecyclerView itemListRv,
      @NonNull ScrollView llStatusZrp, @NonNull FrameLayout nativeAdFm,
      @NonNull ImageView selectAllFolders, @NonNull ImageView statusGuideImage,
      @NonNull TextView statusStepOneBody, @NonNull TextView statusStepOneTitle,
      @NonNull TextView statusStepTwoBody, @NonNull TextView statusStepTwoTitle,
      @NonNull TextView statusStepsIntro, @NonNull LinearLayout tempzr,
      @NonNull TextView whatsappbutton, @NonNull LinearLayout zrpFile) {
    this.rootView = rootView;
    this.bottomViewEmptytrash = bottomViewEmptytrash;
    this.bottomViewRestore = bottomViewRestore;
    this.bottomViewSetting = bottomViewSetting;
    this.breadcrumbRv = breadcrumbRv;
    this.breadcrumbRvContainer = breadcrumbRvContainer;
    this.categoryChipRv = categoryChipRv;
    this.changeCardView = changeCardView;
    this.fabCreateFolder = fabCreateFolder;
    this.howToUse = howToUse;
    this.itemListRv = itemListRv;
    this.llStatusZrp = llStatusZrp;
    this.nativeAdFm = nativeAdFm;
    this.selectAllFolders = selectAllFolders;
    this.statusGuideImage = statusGuideImage;
    this.statusStepOneBody = statusStepOneBody;
    this.statusStepOneTitle = statusStepOneTitle;
    this.statusStepTwoBody = statusStepTwoBody;
    this.statusStepTwoTitle = statusStepTwoTitle;
    this.statusStepsIntro = statusStepsIntro;
    this.tempzr = tempzr;
    this.whatsappbutton = whatsappbutton;
    this.zrpFile = zrpFile;
  }

  /**
   * Returns the same object bind received, typed as RelativeLayout rather than the plain View the
   * interface declares.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no container's LayoutParams are generated for the root and the
   * caller must attach the returned root itself.
   */
  @NonNull
  public static FragmentItemsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached: with true the inflater would return the parent instead of this
    // layout's root, and bind needs the root; the parent is still passed so LayoutParams matching
    // it are built for the root.
    View root = inflater.inflate(ResourceIds.layout.fragment_items_list, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree that holds these ids, including one inflated elsewhere; the first lookup
   * that returns null ends the labeled block early.
   */
  @NonNull
  public static FragmentItemsListBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // missing.
    int id;
    // Breaking out of this block skips the return and falls through to the throw; reaching the end
    // of the block always returns a holder.
    missingId: {
      id = ResourceIds.id.bottom_view_emptytrash;
      View bottomViewEmptytrash = ViewBindings.findChildViewById(rootView, id);
      if (bottomViewEmptytrash == null) {
        break missingId;
      }
      // The nested sheet is bound as soon as its view is found, before any later id is checked, so
      // a failure inside that nested bind surfaces ahead of any later missing top-level id.
      BtmSheetForEmptytrashBinding binding_bottomViewEmptytrash = BtmSheetForEmptytrashBinding.bind(bottomViewEmptytrash);

      id = ResourceIds.id.bottom_view_restore;
      View bottomViewRestore = ViewBindings.findChildViewById(rootView, id);
      if (bottomViewRestore == null) {
        break missingId;
      }
      BtmsheetForRestoreBinding binding_bottomViewRestore = BtmsheetForRestoreBinding.bind(bottomViewRestore);

      id = ResourceIds.id.bottom_view_setting;
      View bottomViewSetting = ViewBindings.findChildViewById(rootView, id);
      if (bottomViewSetting == null) {
        break missingId;
      }
      BtmSheetDeleteDurationBinding binding_bottomViewSetting = BtmSheetDeleteDurationBinding.bind(bottomViewSetting);

      // Lookups run in this fixed order: if both breadcrumb_rv and tempzr were absent, the loop
      // would break at breadcrumb_rv and only that name would appear in the message.
      id = ResourceIds.id.breadcrumb_rv;
      RecyclerView breadcrumbRv = ViewBindings.findChildViewById(rootView, id);
      if (breadcrumbRv == null) {
        break missingId;
      }

      id = ResourceIds.id.breadcrumb_rv_container;
      ConstraintLayout breadcrumbRvContainer = ViewBindings.findChildViewById(rootView, id);
      if (breadcrumbRvContainer == null) {
        break missingId;
      }

      id = ResourceIds.id.category_chip_rv;
      RecyclerView categoryChipRv = ViewBindings.findChildViewById(rootView, id);
      if (categoryChipRv == null) {
        break missingId;
      }

      id = ResourceIds.id.change_card_view;
      AppCompatImageView changeCardView = ViewBindings.findChildViewById(rootView, id);
      if (changeCardView == null) {
        break missingId;
      }

      id = ResourceIds.id.fab_create_folder;
      ImageView fabCreateFolder = ViewBindings.findChildViewById(rootView, id);
      if (fabCreateFolder == null) {
        break missingId;
      }

      id = ResourceIds.id.how_to_use;
      TextView howToUse = ViewBindings.findChildViewById(rootView, id);
      if (howToUse == null) {
        break missingId;
      }

      id = ResourceIds.id.item_list_rv;
      RecyclerView itemListRv = ViewBindings.findChildViewById(rootView, id);
      if (itemListRv == null) {
        break missingId;
      }

      id = ResourceIds.id.ll_status_zrp;
      ScrollView llStatusZrp = ViewBindings.findChildViewById(rootView, id);
      if (llStatusZrp == null) {
        break missingId;
      }

      id = ResourceIds.id.native_ad_fm;
      FrameLayout nativeAdFm = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdFm == null) {
        break missingId;
      }

      id = ResourceIds.id.select_all_folders;
      ImageView selectAllFolders = ViewBindings.findChildViewById(rootView, id);
      if (selectAllFolders == null) {
        break missingId;
      }

      id = ResourceIds.id.status_guide_image;
      ImageView statusGuideImage = ViewBindings.findChildViewById(rootView, id);
      if (statusGuideImage == null) {
        break missingId;
      }

      id = ResourceIds.id.status_step_one_body;
      TextView statusStepOneBody = ViewBindings.findChildViewById(rootView, id);
      if (statusStepOneBody == null) {
        break missingId;
      }

      id = ResourceIds.id.status_step_one_title;
      TextView statusStepOneTitle = ViewBindings.findChildViewById(rootView, id);
      if (statusStepOneTitle == null) {
        break missingId;
      }

      id = ResourceIds.id.status_step_two_body;
      TextView statusStepTwoBody = ViewBindings.findChildViewById(rootView, id);
      if (statusStepTwoBody == null) {
        break missingId;
      }

      id = ResourceIds.id.status_step_two_title;
      TextView statusStepTwoTitle = ViewBindings.findChildViewById(rootView, id);
      if (statusStepTwoTitle == null) {
        break missingId;
      }

      id = ResourceIds.id.status_steps_intro;
      TextView statusStepsIntro = ViewBindings.findChildViewById(rootView, id);
      if (statusStepsIntro == null) {
        break missingId;
      }

      id = ResourceIds.id.tempzr;
      LinearLayout tempzr = ViewBindings.findChildViewById(rootView, id);
      if (tempzr == null) {
        break missingId;
      }

      id = ResourceIds.id.whatsappbutton;
      TextView whatsappbutton = ViewBindings.findChildViewById(rootView, id);
      if (whatsappbutton == null) {
        break missingId;
      }

      id = ResourceIds.id.zrp_file;
      LinearLayout zrpFile = ViewBindings.findChildViewById(rootView, id);
      if (zrpFile == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded; the cast to RelativeLayout is the only
      // check made on the root itself.
      return new FragmentItemsListBinding((RelativeLayout) rootView, binding_bottomViewEmptytrash,
          binding_bottomViewRestore, binding_bottomViewSetting, breadcrumbRv, breadcrumbRvContainer,
          categoryChipRv, changeCardView, fabCreateFolder, howToUse, itemListRv, llStatusZrp,
          nativeAdFm, selectAllFolders, statusGuideImage, statusStepOneBody, statusStepOneTitle,
          statusStepTwoBody, statusStepTwoTitle, statusStepsIntro, tempzr, whatsappbutton,
          zrpFile);
    }
    // getResourceName gives the full package:type/entry form of the id; it throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception is used, so callers of bind and inflate need no throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
