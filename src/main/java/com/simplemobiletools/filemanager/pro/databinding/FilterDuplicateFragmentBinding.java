/*
 * Wraps one inflated layout in a typed holder, so callers can reach 60 of its views through fields
 * instead of repeated id lookups. The two inflate overloads inflate the layout resource and hand
 * the resulting root to bind. bind looks up each required child by id, one by one, and stops at
 * the first id it cannot find. Only when every lookup succeeds does it call the private
 * constructor. Any other outcome ends in an exception naming the missing id, so a returned binding
 * never holds a null view. Instances share no state with each other and keep only references to
 * views owned by the inflated hierarchy.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.simplemobiletools.filemanager.pro.FdRingProgressView;
import com.simplemobiletools.filemanager.pro.ResourceIds;

/**
 * Immutable holder: every field is final and assigned exactly once in the private constructor. The
 * constructor is reachable only through bind, so the views a binding exposes are always the ones
 * found under the root it was bound to.
 */
public final class FilterDuplicateFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same object passed to bind, cast to
   * FrameLayout, so the root of the inflated layout must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * This and the other public fields are non-null on every instance, because bind refuses to
   * construct one while any lookup returns null. Callers can dereference them without checks.
   */
  @NonNull
  public final FrameLayout backk;

  @NonNull
  public final ImageView backkIcon;

  @NonNull
  public final ImageView closeCross;

  @NonNull
  public final TextView deleteFilesSize;

  /**
   * Only this reference is stored. Nothing in this class sets an adapter or layout manager on the
   * list, so whoever uses the binding has to configure it before items appear.
   */
  @NonNull
  public final RecyclerView duplicateItemsList;

  @NonNull
  public final AppBarLayout fdAppbar;

  @NonNull
  public final TextView fdBarSub;

  @NonNull
  public final TextView fdBarTitle;

  @NonNull
  public final LinearLayout fdBinBanner;

  @NonNull
  public final LinearLayout fdBottomBar;

  @NonNull
  public final ImageView fdCleanupDoneImg;

  @NonNull
  public final ImageView fdClearSelection;

  @NonNull
  public final CoordinatorLayout fdContentContainer;

  @NonNull
  public final ImageView fdFilterBtn;

  @NonNull
  public final LinearLayout fdHeaderControls;

  @NonNull
  public final ImageView fdInfo;

  @NonNull
  public final FrameLayout fdLoadingContainer;

  @NonNull
  public final LinearLayout fdModeExact;

  @NonNull
  public final ImageView fdModeExactIcon;

  @NonNull
  public final TextView fdModeExactText;

  @NonNull
  public final LinearLayout fdModeSimilar;

  @NonNull
  public final ImageView fdModeSimilarIcon;

  @NonNull
  public final TextView fdModeSimilarText;

  @NonNull
  public final TextView fdResultsSub;

  @NonNull
  public final LinearLayout fdReviewClean;

  @NonNull
  public final LinearLayout fdReviewRemaining;

  @NonNull
  public final ImageView fdScanBack;

  @NonNull
  public final TextView fdScanCancel;

  @NonNull
  public final TextView fdScanCopyText;

  @NonNull
  public final TextView fdScanFiles;

  @NonNull
  public final TextView fdScanFilesLabel;

  @NonNull
  public final TextView fdScanGroups;

  @NonNull
  public final TextView fdScanGroupsLabel;

  @NonNull
  public final TextView fdScanPath;

  @NonNull
  public final LinearLayout fdScanPause;

  @NonNull
  public final ImageView fdScanPauseIcon;

  @NonNull
  public final TextView fdScanPauseText;

  @NonNull
  public final TextView fdScanPct;

  /**
   * The one field typed with a view class from this package rather than from the platform or
   * AndroidX. If the view under this id in the layout is of another class, bind fails with a
   * ClassCastException instead of the missing-id error.
   */
  @NonNull
  public final FdRingProgressView fdScanRing;

  @NonNull
  public final TextView fdScanTitle;

  @NonNull
  public final TextView fdSimilarNote;

  @NonNull
  public final RelativeLayout fdSortControls;

  @NonNull
  public final TextView fdSortCopies;

  @NonNull
  public final TextView fdSortNewest;

  @NonNull
  public final TextView fdSortSaving;

  @NonNull
  public final LinearLayout fdStateScanning;

  @NonNull
  public final LinearLayout fdStateSuccess;

  @NonNull
  public final TextView fdSuccessCount;

  @NonNull
  public final TextView fdSuccessSub;

  @NonNull
  public final LinearLayout fdTypeDropdown;

  @NonNull
  public final LinearLayout fdTypeFilterContainer;

  @NonNull
  public final TextView fdTypeLabel;

  @NonNull
  public final TextView fdZrpAction;

  @NonNull
  public final LinearLayout fdZrpContent;

  @NonNull
  public final TextView fdZrpSub;

  @NonNull
  public final TextView fdZrpTitle;

  @NonNull
  public final TextView fragmentTitle;

  @NonNull
  public final TextView okFilter;

  @NonNull
  public final RelativeLayout rlToolbar;

  /**
   * Last of the exposed views. The field order, the constructor parameter order and the lookup
   * order in bind all follow the same sequence, which keeps the three in step when a view is added
   * or removed.
   */
  @NonNull
  public final NestedScrollView zrpFileFilterDuplicate;

  /**
   * Private, so bind is the only way to obtain an instance, and its null checks guard every
   * argument. Many parameters share a type: there are 24 TextView and 13 LinearLayout parameters.
   * Passing two of them in swapped order would still compile and would silently wire one field to
   * the wrong view.
   */
  private FilterDuplicateFragmentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout backk,
      @NonNull ImageView backkIcon, @NonNull ImageView closeCross, @NonNull TextView deleteFilesSize,
      @NonNull RecyclerView duplicateItemsList, @NonNull AppBarLayout fdAppbar,
      @NonNull TextView fdBarSub, @NonNull TextView fdBarTitle, @NonNull LinearLayout fdBinBanner,
      @NonNull LinearLayout fdBottomBar, @NonNull ImageView fdCleanupDoneImg,
      @NonNull ImageView fdClearSelection, @NonNull CoordinatorLayout fdContentContainer,
      @NonNull ImageView fdFilterBtn, @NonNull LinearLayout fdHeaderControls,
      @NonNull ImageView fdInfo, @NonNull FrameLayout fdLoadingContainer,
      @NonNull LinearLayout fdModeExact, @NonNull ImageView fdModeExactIcon,
      @NonNull TextView fdModeExactText, @NonNull LinearLayout fdModeSimilar,
      @NonNull ImageView fdModeSimilarIcon, @NonNull TextView fdModeSimilarText,
      @NonNull TextView fdResultsSub, @NonNull LinearLayout fdReviewClean,
      @NonNull LinearLayout fdReviewRemaining, @NonNull ImageView fdScanBack,
      @NonNull TextView fdScanCancel, @NonNull TextView fdScanCopyText,
      @NonNull TextView fdScanFiles, @NonNull TextView fdScanFilesLabel,
      @NonNull TextView fdScanGroups, @NonNull TextView fdScanGroupsLabel,
      @NonNull TextView fdScanPath, @NonNull LinearLayout fdScanPause,
      @NonNull ImageView fdScanPauseIcon, @NonNull TextView fdScanPauseText,
      @NonNull TextView fdScanPct, @NonNull FdRingProgressView fdScanRing,
      @NonNull TextView fdScanTitle, @NonNull TextView fdSimilarNote,
      @NonNull RelativeLayout fdSortControls, @NonNull TextView fdSortCopies,
      @NonNull TextView fdSortNewest, @NonNull TextView fdSortSaving,
      @NonNull LinearLayout fdStateScanning, @NonNull LinearLayout fdStateSuccess,
      @NonNull TextView fdSuccessCount, @NonNull TextView fdSuccessSub,
      @NonNull LinearLayout fdTypeDropdown, @NonNull LinearLayout fdTypeFilterContainer,
      @NonNull TextView fdTypeLabel, @NonNull TextView fdZrpAction, @NonNull LinearLayout fdZrpContent,
      @NonNull TextView fdZrpSub, @NonNull TextView fdZrpTitle, @NonNull TextView fragmentTitle,
      @NonNull TextView okFilter, @NonNull RelativeLayout rlToolbar,
      @NonNull NestedScrollView zrpFileFilterDuplicate) {
    // Plain field assignments with no validation here. The non-null guarantee for each of these
    // values comes entirely from the checks in bind that run before this constructor is called.
    this.rootView = rootView;
    this.backk = backk;
    this.backkIcon = backkIcon;
    this.closeCross = closeCross;
    this.deleteFilesSize = deleteFilesSize;
    this.duplicateItemsList = duplicateItemsList;
    this.fdAppbar = fdAppbar;
    this.fdBarSub = fdBarSub;
    this.fdBarTitle = fdBarTitle;
    this.fdBinBanner = fdBinBanner;
    this.fdBottomBar = fdBottomBar;
    this.fdCleanupDoneImg = fdCleanupDoneImg;
    this.fdClearSelection = fdClearSelection;
    this.fdContentContainer = fdContentContainer;
    this.fdFilterBtn = fdFilterBtn;
    this.fdHeaderControls = fdHeaderControls;
    this.fdInfo = fdInfo;
    this.fdLoadingContainer = fdLoadingContainer;
    this.fdModeExact = fdModeExact;
    this.fdModeExactIcon = fdModeExactIcon;
    this.fdModeExactText = fdModeExactText;
    this.fdModeSimilar = fdModeSimilar;
    this.fdModeSimilarIcon = fdModeSimilarIcon;
    this.fdModeSimilarText = fdModeSimilarText;
    this.fdResultsSub = fdResultsSub;
    this.fdReviewClean = fdReviewClean;
    this.fdReviewRemaining = fdReviewRemaining;
    this.fdScanBack = fdScanBack;
    this.fdScanCancel = fdScanCancel;
    this.fdScanCopyText = fdScanCopyText;
    this.fdScanFiles = fdScanFiles;
    this.fdScanFilesLabel = fdScanFilesLabel;
    this.fdScanGroups = fdScanGroups;
    this.fdScanGroupsLabel = fdScanGroupsLabel;
    this.fdScanPath = fdScanPath;
    this.fdScanPause = fdScanPause;
    this.fdScanPauseIcon = fdScanPauseIcon;
    this.fdScanPauseText = fdScanPauseText;
    this.fdScanPct = fdScanPct;
    this.fdScanRing = fdScanRing;
    this.fdScanTitle = fdScanTitle;
    this.fdSimilarNote = fdSimilarNote;
    this.fdSortControls = fdSortControls;
    this.fdSortCopies = fdSortCopies;
    this.fdSortNewest = fdSortNewest;
    this.fdSortSaving = fdSortSaving;
    this.fdStateScanning = fdStateScanning;
    this.fdStateSuccess = fdStateSuccess;
    this.fdSuccessCount = fdSuccessCount;
    this.fdSuccessSub = fdSuccessSub;
    this.fdTypeDropdown = fdTypeDropdown;
    this.fdTypeFilterContainer = fdTypeFilterContainer;
    this.fdTypeLabel = fdTypeLabel;
    this.fdZrpAction = fdZrpAction;
    this.fdZrpContent = fdZrpContent;
    this.fdZrpSub = fdZrpSub;
    this.fdZrpTitle = fdZrpTitle;
    this.fragmentTitle = fragmentTitle;
    this.okFilter = okFilter;
    this.rlToolbar = rlToolbar;
    this.zrpFileFilterDuplicate = zrpFileFilterDuplicate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterDuplicateFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterDuplicateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachment even when the caller asked to attach. LayoutInflater would
    // otherwise return the parent instead of the inflated root, and bind needs the root. Passing
    // the parent still lets the inflater build correct layout params for it.
    View root = inflater.inflate(ResourceIds.layout.filter_duplicate_fragment, parent, false);
    if (attachToParent) {
      // Attaches manually after inflation, so the hierarchy is already in the parent before bind
      // runs. A failed bind therefore leaves the view added to the parent.
      parent.addView(root);
    }
    // Every inflate path funnels here. The missing-view check in bind applies equally to freshly
    // inflated views and to views inflated by other means.
    return bind(root);
  }

  @NonNull
  public static FilterDuplicateFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that it still holds the id of the failing lookup after
    // a break. The error message after the block reads it from here.
    int id;
    // Every null lookup breaks out of this block, skipping all later lookups and the return.
    // Example: if the ring view is absent, the 38 lookups before it succeed, id holds the ring's
    // id, the break jumps past the remaining 22 lookups, and execution lands on the error path
    // below.
    missingId: {
      id = ResourceIds.id.backk;
      // findChildViewById searches beneath rootView and returns null when no view carries the id.
      // The generic return type takes its class from this local variable's declared type.
      FrameLayout backk = ViewBindings.findChildViewById(rootView, id);
      if (backk == null) {
        break missingId;
      }

      id = ResourceIds.id.backk_icon;
      ImageView backkIcon = ViewBindings.findChildViewById(rootView, id);
      if (backkIcon == null) {
        break missingId;
      }

      id = ResourceIds.id.close_cross;
      ImageView closeCross = ViewBindings.findChildViewById(rootView, id);
      if (closeCross == null) {
        break missingId;
      }

      id = ResourceIds.id.delete_files_size;
      TextView deleteFilesSize = ViewBindings.findChildViewById(rootView, id);
      if (deleteFilesSize == null) {
        break missingId;
      }

      id = ResourceIds.id.duplicate_items_list;
      // The list is looked up like any other child; its position in the hierarchy does not matter,
      // only that some view under the root carries this id.
      RecyclerView duplicateItemsList = ViewBindings.findChildViewById(rootView, id);
      if (duplicateItemsList == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_appbar;
      AppBarLayout fdAppbar = ViewBindings.findChildViewById(rootView, id);
      if (fdAppbar == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_bar_sub;
      TextView fdBarSub = ViewBindings.findChildViewById(rootView, id);
      if (fdBarSub == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_bar_title;
      TextView fdBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (fdBarTitle == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_bin_banner;
      LinearLayout fdBinBanner = ViewBindings.findChildViewById(rootView, id);
      if (fdBinBanner == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_bottom_bar;
      LinearLayout fdBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (fdBottomBar == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_cleanup_done_img;
      ImageView fdCleanupDoneImg = ViewBindings.findChildViewById(rootView, id);
      if (fdCleanupDoneImg == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_clear_selection;
      ImageView fdClearSelection = ViewBindings.findChildViewById(rootView, id);
      if (fdClearSelection == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_content_container;
      // A CoordinatorLayout is required here. Any view that arrangement relies on must still be a
      // descendant of the root for its own lookup further down to succeed.
      CoordinatorLayout fdContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fdContentContainer == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_filter_btn;
      ImageView fdFilterBtn = ViewBindings.findChildViewById(rootView, id);
      if (fdFilterBtn == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_header_controls;
      LinearLayout fdHeaderControls = ViewBindings.findChildViewById(rootView, id);
      if (fdHeaderControls == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_info;
      ImageView fdInfo = ViewBindings.findChildViewById(rootView, id);
      if (fdInfo == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_loading_container;
      FrameLayout fdLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (fdLoadingContainer == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_mode_exact;
      LinearLayout fdModeExact = ViewBindings.findChildViewById(rootView, id);
      if (fdModeExact == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_mode_exact_icon;
      ImageView fdModeExactIcon = ViewBindings.findChildViewById(rootView, id);
      if (fdModeExactIcon == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_mode_exact_text;
      TextView fdModeExactText = ViewBindings.findChildViewById(rootView, id);
      if (fdModeExactText == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_mode_similar;
      LinearLayout fdModeSimilar = ViewBindings.findChildViewById(rootView, id);
      if (fdModeSimilar == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_mode_similar_icon;
      ImageView fdModeSimilarIcon = ViewBindings.findChildViewById(rootView, id);
      if (fdModeSimilarIcon == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_mode_similar_text;
      TextView fdModeSimilarText = ViewBindings.findChildViewById(rootView, id);
      if (fdModeSimilarText == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_results_sub;
      TextView fdResultsSub = ViewBindings.findChildViewById(rootView, id);
      if (fdResultsSub == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_review_clean;
      LinearLayout fdReviewClean = ViewBindings.findChildViewById(rootView, id);
      if (fdReviewClean == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_review_remaining;
      LinearLayout fdReviewRemaining = ViewBindings.findChildViewById(rootView, id);
      if (fdReviewRemaining == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_scan_back;
      ImageView fdScanBack = ViewBindings.findChildViewById(rootView, id);
      if (fdScanBack == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_scan_cancel;
      TextView fdScanCancel = ViewBindings.findChildViewById(rootView, id);
      if (fdScanCancel == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_scan_copy_text;
      TextView fdScanCopyText = ViewBindings.findChildViewById(rootView, id);
      if (fdScanCopyText == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_scan_files;
      TextView fdScanFiles = ViewBindings.findChildViewById(rootView, id);
      if (fdScanFiles == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_scan_files_label;
      TextView fdScanFilesLabel = ViewBindings.findChildViewById(rootView, id);
      if (fdScanFilesLabel == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_scan_groups;
      TextView fdScanGroups = ViewBindings.findChildViewById(rootView, id);
      if (fdScanGroups == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_scan_groups_label;
      TextView fdScanGroupsLabel = ViewBindings.findChildViewById(rootView, id);
      if (fdScanGroupsLabel == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_scan_path;
      TextView fdScanPath = ViewBindings.findChildViewById(rootView, id);
      if (fdScanPath == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_scan_pause;
      LinearLayout fdScanPause = ViewBindings.findChildViewById(rootView, id);
      if (fdScanPause == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_scan_pause_icon;
      ImageView fdScanPauseIcon = ViewBindings.findChildViewById(rootView, id);
      if (fdScanPauseIcon == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_scan_pause_text;
      TextView fdScanPauseText = ViewBindings.findChildViewById(rootView, id);
      if (fdScanPauseText == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_scan_pct;
      TextView fdScanPct = ViewBindings.findChildViewById(rootView, id);
      if (fdScanPct == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_scan_ring;
      // The result is assigned to the custom ring type, so the class check happens at this
      // assignment. A view of a different class under this id throws here rather than breaking out
      // to the missing-id path.
      FdRingProgressView fdScanRing = ViewBindings.findChildViewById(rootView, id);
      if (fdScanRing == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_scan_title;
      TextView fdScanTitle = ViewBindings.findChildViewById(rootView, id);
      if (fdScanTitle == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_similar_note;
      TextView fdSimilarNote = ViewBindings.findChildViewById(rootView, id);
      if (fdSimilarNote == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_sort_controls;
      // Same pattern as the other lookups: set id first, then look it up. The error path relies on
      // id always naming the lookup that was just attempted.
      RelativeLayout fdSortControls = ViewBindings.findChildViewById(rootView, id);
      if (fdSortControls == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_sort_copies;
      TextView fdSortCopies = ViewBindings.findChildViewById(rootView, id);
      if (fdSortCopies == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_sort_newest;
      TextView fdSortNewest = ViewBindings.findChildViewById(rootView, id);
      if (fdSortNewest == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_sort_saving;
      TextView fdSortSaving = ViewBindings.findChildViewById(rootView, id);
      if (fdSortSaving == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_state_scanning;
      LinearLayout fdStateScanning = ViewBindings.findChildViewById(rootView, id);
      if (fdStateScanning == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_state_success;
      LinearLayout fdStateSuccess = ViewBindings.findChildViewById(rootView, id);
      if (fdStateSuccess == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_success_count;
      TextView fdSuccessCount = ViewBindings.findChildViewById(rootView, id);
      if (fdSuccessCount == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_success_sub;
      TextView fdSuccessSub = ViewBindings.findChildViewById(rootView, id);
      if (fdSuccessSub == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_type_dropdown;
      LinearLayout fdTypeDropdown = ViewBindings.findChildViewById(rootView, id);
      if (fdTypeDropdown == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_type_filter_container;
      LinearLayout fdTypeFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (fdTypeFilterContainer == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_type_label;
      TextView fdTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (fdTypeLabel == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_zrp_action;
      TextView fdZrpAction = ViewBindings.findChildViewById(rootView, id);
      if (fdZrpAction == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_zrp_content;
      LinearLayout fdZrpContent = ViewBindings.findChildViewById(rootView, id);
      if (fdZrpContent == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_zrp_sub;
      TextView fdZrpSub = ViewBindings.findChildViewById(rootView, id);
      if (fdZrpSub == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_zrp_title;
      TextView fdZrpTitle = ViewBindings.findChildViewById(rootView, id);
      if (fdZrpTitle == null) {
        break missingId;
      }

      id = ResourceIds.id.fragment_title;
      // The lookup order has no effect on the result when every view is present. It decides only
      // which id gets reported when several are missing: the first one in this order.
      TextView fragmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTitle == null) {
        break missingId;
      }

      id = ResourceIds.id.ok_filter;
      TextView okFilter = ViewBindings.findChildViewById(rootView, id);
      if (okFilter == null) {
        break missingId;
      }

      id = ResourceIds.id.rl_toolbar;
      RelativeLayout rlToolbar = ViewBindings.findChildViewById(rootView, id);
      if (rlToolbar == null) {
        break missingId;
      }

      id = ResourceIds.id.zrp_file_filter_duplicate;
      // Last required lookup. Reaching the line after this check means every one of the 60 locals
      // is non-null.
      NestedScrollView zrpFileFilterDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (zrpFileFilterDuplicate == null) {
        break missingId;
      }

      // The cast requires the root itself to be a FrameLayout. Any other root class throws a
      // ClassCastException here, after all child lookups have already succeeded. The argument
      // order must match the constructor's parameter order exactly.
      return new FilterDuplicateFragmentBinding((FrameLayout) rootView, backk, backkIcon,
          closeCross, deleteFilesSize, duplicateItemsList, fdAppbar, fdBarSub, fdBarTitle,
          fdBinBanner, fdBottomBar, fdCleanupDoneImg, fdClearSelection, fdContentContainer,
          fdFilterBtn, fdHeaderControls, fdInfo, fdLoadingContainer, fdModeExact, fdModeExactIcon,
          fdModeExactText, fdModeSimilar, fdModeSimilarIcon, fdModeSimilarText, fdResultsSub,
          fdReviewClean, fdReviewRemaining, fdScanBack, fdScanCancel, fdScanCopyText, fdScanFiles,
          fdScanFilesLabel, fdScanGroups, fdScanGroupsLabel, fdScanPath, fdScanPause,
          fdScanPauseIcon, fdScanPauseText, fdScanPct, fdScanRing, fdScanTitle, fdSimilarNote,
          fdSortControls, fdSortCopies, fdSortNewest, fdSortSaving, fdStateScanning, fdStateSuccess,
          fdSuccessCount, fdSuccessSub, fdTypeDropdown, fdTypeFilterContainer, fdTypeLabel,
          fdZrpAction, fdZrpContent, fdZrpSub, fdZrpTitle, fragmentTitle, okFilter, rlToolbar,
          zrpFileFilterDuplicate);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, so the message names the missing view instead of giving an opaque number. It throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps the @NonNull promise on bind and on both
    // inflate overloads that return its result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
