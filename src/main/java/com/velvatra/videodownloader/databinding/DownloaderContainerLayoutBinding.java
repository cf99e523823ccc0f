/*
 * Binds the views of one drawer-based screen layout to typed, final fields, so callers reach each
 * child without repeated lookups. Callers either inflate the layout through one of the two inflate
 * methods, which both end in bind, or pass an already inflated tree straight to bind. bind
 * requires the tree's root to be a DrawerLayout and every listed child id to be present. It then
 * passes the found views to the private constructor in a fixed order. If any child is absent, no
 * binding is built and an exception naming that id is thrown instead; the object holds no state
 * beyond these view references.
 */
package com.velvatra.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvatra.videodownloader.ResourceIds;
import com.google.android.material.navigation.NavigationView;

public final class DownloaderContainerLayoutBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot. It is the same object as the public
   * drawerLayout field, because bind casts the root once for each and passes both.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * This and every public field below is final and set once by the constructor. Each is non-null,
   * because bind throws rather than build a binding while any of them is missing, so callers need
   * no null checks.
   */
  @NonNull
  public final ImageView actionHome;

  @NonNull
  public final ImageView actionMoreOptions;

  @NonNull
  public final RelativeLayout actionPageLeft;

  @NonNull
  public final RelativeLayout actionPageRight;

  @NonNull
  public final ImageView actionSearch;

  @NonNull
  public final TextView actionViewTabs;

  @NonNull
  public final ImageView closeFindInPage;

  @NonNull
  public final ImageView closeSearch;

  @NonNull
  public final ImageView crossBtmsheet;

  /**
   * Not a separate child: bind fills it by casting rootView itself, so it always equals what
   * getRoot returns.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final EditText editTextAddressBar;

  @NonNull
  public final LinearLayout extraFeatures;

  @NonNull
  public final RelativeLayout extraWeblinks;

  @NonNull
  public final LinearLayout findInPage;

  @NonNull
  public final RelativeLayout findInthePageText;

  @NonNull
  public final ImageView hideDownloadingBottom;

  @NonNull
  public final ImageView hideMoreOptions;

  @NonNull
  public final ImageView hideSearchbar;

  @NonNull
  public final NavigationView historyNav;

  @NonNull
  public final ImageView imgBackHistory;

  @NonNull
  public final ImageView imgBookmarkAddressBar;

  @NonNull
  public final ImageView imgClearAddressText;

  @NonNull
  public final ImageView imgDownloading;

  @NonNull
  public final ImageView imgPageRight;

  @NonNull
  public final ImageView imgRefresh;

  @NonNull
  public final ImageView imgShowHistory;

  @NonNull
  public final FrameLayout llBottom;

  @NonNull
  public final LinearLayout llBottomView;

  @NonNull
  public final RelativeLayout llDownloadBottom;

  @NonNull
  public final LinearLayout llOptionAddBookmark;

  @NonNull
  public final LinearLayout llOptionBookmarks;

  @NonNull
  public final LinearLayout llOptionDownloads;

  @NonNull
  public final LinearLayout llOptions;

  @NonNull
  public final ProgressBar loadingPageProgress;

  @NonNull
  public final ImageView menuHistoryNav;

  @NonNull
  public final RelativeLayout multipleTabs;

  @NonNull
  public final FrameLayout nativeAdHistory;

  @NonNull
  public final ImageView next;

  @NonNull
  public final ImageView previous;

  @NonNull
  public final LinearLayout print;

  @NonNull
  public final RelativeLayout rlAddressBar;

  @NonNull
  public final FrameLayout rlMoreOptions;

  @NonNull
  public final RelativeLayout rlSearch;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final RecyclerView rvQuickJumps;

  @NonNull
  public final LinearLayout screenshot;

  @NonNull
  public final SearchView searchInpage;

  @NonNull
  public final RelativeLayout searchText;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvVideosDownloadingCount;

  /**
   * Backed by its own id, tv_videos_downloading_count_2, and found by its own lookup, so it is a
   * different view from tvVideosDownloadingCount.
   */
  @NonNull
  public final TextView tvVideosDownloadingCount2;

  @NonNull
  public final FrameLayout videoTabFrames;

  @NonNull
  public final LinearLayout weblinks;

  /**
   * Private, so bind is the only way to build an instance. Arguments are positional and many share
   * a type, so a change to the field list must keep this parameter order and bind's call in step;
   * a swap between two ImageViews would compile but bind the wrong views.
   */
  private DownloaderContainerLayoutBinding(@NonNull DrawerLayout rootView,
      @NonNull ImageView actionHome, @NonNull ImageView actionMoreOptions,
      @NonNull RelativeLayout actionPageLeft, @NonNull RelativeLayout actionPageRight,
      @NonNull ImageView actionSearch, @NonNull TextView actionViewTabs,
      @NonNull ImageView closeFindInPage, @NonNull ImageView closeSearch,
      @NonNull ImageView crossBtmsheet, @NonNull DrawerLayout drawerLayout,
      @NonNull EditText editTextAddressBar, @NonNull LinearLayout extraFeatures,
      @NonNull RelativeLayout extraWeblinks, @NonNull LinearLayout findInPage,
      @NonNull RelativeLayout findInthePageText, @NonNull ImageView hideDownloadingBottom,
      @NonNull ImageView hideMoreOptions, @NonNull ImageView hideSearchbar,
      @NonNull NavigationView historyNav, @NonNull ImageView imgBackHistory,
      @NonNull ImageView imgBookmarkAddressBar, @NonNull ImageView imgClearAddressText,
      @NonNull ImageView imgDownloading, @NonNull ImageView imgPageRight,
      @NonNull ImageView imgRefresh, @NonNull ImageView imgShowHistory, @NonNull FrameLayout llBottom,
      @NonNull LinearLayout llBottomView, @NonNull RelativeLayout llDownloadBottom,
      @NonNull LinearLayout llOptionAddBookmark, @NonNull LinearLayout llOptionBookmarks,
      @NonNull LinearLayout llOptionDownloads, @NonNull LinearLayout llOptions,
      @NonNull ProgressBar loadingPageProgress, @NonNull ImageView menuHistoryNav,
      @NonNull RelativeLayout multipleTabs, @NonNull FrameLayout nativeAdHistory,
      @NonNull ImageView next, @NonNull ImageView previous, @NonNull LinearLayout print,
      @NonNull RelativeLayout rlAddressBar, @NonNull FrameLayout rlMoreOptions,
      @NonNull RelativeLayout rlSearch, @NonNull RecyclerView rvHistory,
      @NonNull RecyclerView rvQuickJumps, @NonNull LinearLayout screenshot,
      @NonNull SearchView searchInpage, @NonNull RelativeLayout searchText,
      @NonNull RelativeLayout toolbar, @NonNull TextView tvVideosDownloadingCount,
      @NonNull TextView tvVideosDownloadingCount2, @NonNull FrameLayout videoTabFrames,
      @NonNull LinearLayout weblinks) {
    // Stored separately from the public fields so getRoot can satisfy the ViewBinding contract
    // without exposing a mutable field.
    this.rootView = rootView;
    this.actionHome = actionHome;
    this.actionMoreOptions = actionMoreOptions;
    this.actionPageLeft = actionPageLeft;
    this.actionPageRight = actionPageRight;
    this.actionSearch = actionSearch;
    this.actionViewTabs = actionViewTabs;
    this.closeFindInPage = closeFindInPage;
    this.closeSearch = closeSearch;
    this.crossBtmsheet = crossBtmsheet;
    // Receives the same reference as rootView (see bind), so the tree root is reachable both
    // through getRoot and as a public field.
    this.drawerLayout = drawerLayout;
    this.editTextAddressBar = editTextAddressBar;
    this.extraFeatures = extraFeatures;
    this.extraWeblinks = extraWeblinks;
    this.findInPage = findInPage;
    this.findInthePageText = findInthePageText;
    this.hideDownloadingBottom = hideDownloadingBottom;
    this.hideMoreOptions = hideMoreOptions;
    this.hideSearchbar = hideSearchbar;
    this.historyNav = historyNav;
    this.imgBackHistory = imgBackHistory;
    this.imgBookmarkAddressBar = imgBookmarkAddressBar;
    this.imgClearAddressText = imgClearAddressText;
    this.imgDownloading = imgDownloading;
    this.imgPageRight = imgPageRight;
    this.imgRefresh = imgRefresh;
    this.imgShowHistory = imgShowHistory;
    this.llBottom = llBottom;
    this.llBottomView = llBottomView;
    this.llDownloadBottom = llDownloadBottom;
    this.llOptionAddBookmark = llOptionAddBookmark;
    this.llOptionBookmarks = llOptionBookmarks;
    this.llOptionDownloads = llOptionDownloads;
    this.llOptions = llOptions;
    this.loadingPageProgress = loadingPageProgress;
    this.menuHistoryNav = menuHistoryNav;
    this.multipleTabs = multipleTabs;
    this.nativeAdHistory = nativeAdHistory;
    this.next = next;
    this.previous = previous;
    this.print = print;
    this.rlAddressBar = rlAddressBar;
    this.rlMoreOptions = rlMoreOptions;
    this.rlSearch = rlSearch;
    this.rvHistory = rvHistory;
    this.rvQuickJumps = rvQuickJumps;
    this.screenshot = screenshot;
    this.searchInpage = searchInpage;
    this.searchText = searchText;
    this.toolbar = toolbar;
    this.tvVideosDownloadingCount = tvVideosDownloadingCount;
    this.tvVideosDownloadingCount2 = tvVideosDownloadingCount2;
    this.videoTabFrames = videoTabFrames;
    this.weblinks = weblinks;
  }

  /**
   * Implements ViewBinding. The return type is narrowed to DrawerLayout, so callers can use drawer
   * methods without casting.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload for when no parent is known: it delegates with a null parent and no
   * attaching. With a null parent, LayoutInflater does not build layout params from the root
   * element's layout attributes.
   */
  @NonNull
  public static DownloaderContainerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because parent.addView is called on it
   * directly below. The parent is also used during inflation so the root gets layout params that
   * suit that parent type.
   */
  @NonNull
  public static DownloaderContainerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attaching off, even when the caller asked to attach. LayoutInflater
    // returns the parent rather than the new root when it attaches itself, and bind needs the
    // layout's own root.
    View root = inflater.inflate(ResourceIds.layout.downloader_container_layout, parent, false);
    if (attachToParent) {
      // Attaching happens here, after inflation, so the inflated root (not the parent) stays the
      // value handed to bind.
      parent.addView(root);
    }
    // Both inflate paths finish here, so a layout lacking a required child fails right away with
    // bind's exception rather than later in the caller.
    return bind(root);
  }

  /**
   * Accepts any view tree, including one inflated elsewhere. The root must be a DrawerLayout, or
   * the cast below throws ClassCastException. Each required id must appear in the tree, or the
   * method throws NullPointerException naming the first missing id. It returns a new binding on
   * each call and keeps no cache.
   */
  @NonNull
  public static DownloaderContainerLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // The labeled block makes every failed check jump past the return to the shared error code
    // after the block. The only normal way out of the block is the constructor call at its end.
    missingId: {
      // id is reassigned before each lookup, so when a break happens it holds exactly the id whose
      // lookup failed.
      id = ResourceIds.id.action_home;
      // findChildViewById searches the views under rootView for this id. Its result is cast to the
      // declared local type on assignment, so a view that has the id but is of another class
      // throws ClassCastException rather than returning null.
      ImageView actionHome = ViewBindings.findChildViewById(rootView, id);
      // Null means no view in the tree carries this id. For example, if the layout lacked
      // action_home, control leaves the block here and the error names action_home.
      if (actionHome == null) {
        break missingId;
      }

      id = ResourceIds.id.action_more_options;
      ImageView actionMoreOptions = ViewBindings.findChildViewById(rootView, id);
      if (actionMoreOptions == null) {
        break missingId;
      }

      id = ResourceIds.id.action_page_left;
      RelativeLayout actionPageLeft = ViewBindings.findChildViewById(rootView, id);
      if (actionPageLeft == null) {
        break missingId;
      }

      id = ResourceIds.id.action_page_right;
      RelativeLayout actionPageRight = ViewBindings.findChildViewById(rootView, id);
      if (actionPageRight == null) {
        break missingId;
      }

      id = ResourceIds.id.action_search;
      ImageView actionSearch = ViewBindings.findChildViewById(rootView, id);
      if (actionSearch == null) {
        break missingId;
      }

      id = ResourceIds.id.action_view_tabs;
      TextView actionViewTabs = ViewBindings.findChildViewById(rootView, id);
      if (actionViewTabs == null) {
        break missingId;
      }

      id = ResourceIds.id.close_find_in_page;
      ImageView closeFindInPage = ViewBindings.findChildViewById(rootView, id);
      if (closeFindInPage == null) {
        break missingId;
      }

      id = ResourceIds.id.close_search;
      ImageView closeSearch = ViewBindings.findChildViewById(rootView, id);
      if (closeSearch == null) {
        break missingId;
      }

      id = ResourceIds.id.cross_btmsheet;
      ImageView crossBtmsheet = ViewBindings.findChildViewById(rootView, id);
      if (crossBtmsheet == null) {
        break missingId;
      }

      // No lookup is needed here: the root itself is the drawer. The cast runs only after the nine
      // lookups above succeed, so a missing earlier child is reported before a wrong root type.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = ResourceIds.id.edit_text_address_bar;
      EditText editTextAddressBar = ViewBindings.findChildViewById(rootView, id);
      if (editTextAddressBar == null) {
        break missingId;
      }

      id = ResourceIds.id.extra_features;
      LinearLayout extraFeatures = ViewBindings.findChildViewById(rootView, id);
      if (extraFeatures == null) {
        break missingId;
      }

      id = ResourceIds.id.extra_weblinks;
      RelativeLayout extraWeblinks = ViewBindings.findChildViewById(rootView, id);
      if (extraWeblinks == null) {
        break missingId;
      }

      id = ResourceIds.id.find_in_page;
      LinearLayout findInPage = ViewBindings.findChildViewById(rootView, id);
      if (findInPage == null) {
        break missingId;
      }

      id = ResourceIds.id.find_inthe_page_text;
      RelativeLayout findInthePageText = ViewBindings.findChildViewById(rootView, id);
      if (findInthePageText == null) {
        break missingId;
      }

      id = ResourceIds.id.hide_downloading_bottom;
      ImageView hideDownloadingBottom = ViewBindings.findChildViewById(rootView, id);
      if (hideDownloadingBottom == null) {
        break missingId;
      }

      id = ResourceIds.id.hide_more_options;
      ImageView hideMoreOptions = ViewBindings.findChildViewById(rootView, id);
      if (hideMoreOptions == null) {
        break missingId;
      }

      id = ResourceIds.id.hide_searchbar;
      ImageView hideSearchbar = ViewBindings.findChildViewById(rootView, id);
      if (hideSearchbar == null) {
        break missingId;
      }

      id = ResourceIds.id.history_nav;
      // NavigationView comes from the Material library. The layout must declare that exact class
      // (or a subclass) under history_nav for the assignment to succeed.
      NavigationView historyNav = ViewBindings.findChildViewById(rootView, id);
      if (historyNav == null) {
        break missingId;
      }

      id = ResourceIds.id.img_back_history;
      ImageView imgBackHistory = ViewBindings.findChildViewById(rootView, id);
      if (imgBackHistory == null) {
        break missingId;
      }

      id = ResourceIds.id.img_bookmark_address_bar;
      ImageView imgBookmarkAddressBar = ViewBindings.findChildViewById(rootView, id);
      if (imgBookmarkAddressBar == null) {
        break missingId;
      }

      id = ResourceIds.id.img_clear_address_text;
      ImageView imgClearAddressText = ViewBindings.findChildViewById(rootView, id);
      if (imgClearAddressText == null) {
        break missingId;
      }

      id = ResourceIds.id.img_downloading;
      ImageView imgDownloading = ViewBindings.findChildViewById(rootView, id);
      if (imgDownloading == null) {
        break missingId;
      }

      id = ResourceIds.id.img_page_right;
      ImageView imgPageRight = ViewBindings.findChildViewById(rootView, id);
      if (imgPageRight == null) {
        break missingId;
      }

      id = ResourceIds.id.img_refresh;
      ImageView imgRefresh = ViewBindings.findChildViewById(rootView, id);
      if (imgRefresh == null) {
        break missingId;
      }

      id = ResourceIds.id.img_show_history;
      ImageView imgShowHistory = ViewBindings.findChildViewById(rootView, id);
      if (imgShowHistory == null) {
        break missingId;
      }

      id = ResourceIds.id.ll_bottom;
      FrameLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = ResourceIds.id.ll_bottom_view;
      LinearLayout llBottomView = ViewBindings.findChildViewById(rootView, id);
      if (llBottomView == null) {
        break missingId;
      }

      id = ResourceIds.id.ll_download_bottom;
      RelativeLayout llDownloadBottom = ViewBindings.findChildViewById(rootView, id);
      if (llDownloadBottom == null) {
        break missingId;
      }

      id = ResourceIds.id.ll_option_add_bookmark;
      LinearLayout llOptionAddBookmark = ViewBindings.findChildViewById(rootView, id);
      if (llOptionAddBookmark == null) {
        break missingId;
      }

      id = ResourceIds.id.ll_option_bookmarks;
      LinearLayout llOptionBookmarks = ViewBindings.findChildViewById(rootView, id);
      if (llOptionBookmarks == null) {
        break missingId;
      }

      id = ResourceIds.id.ll_option_downloads;
      LinearLayout llOptionDownloads = ViewBindings.findChildViewById(rootView, id);
      if (llOptionDownloads == null) {
        break missingId;
      }

      id = ResourceIds.id.ll_options;
      LinearLayout llOptions = ViewBindings.findChildViewById(rootView, id);
      if (llOptions == null) {
        break missingId;
      }

      // This id resource is referenced in camelCase while the others use underscores. The lookup
      // works the same way; the resource name just has to match the layout exactly.
      id = ResourceIds.id.loadingPageProgress;
      ProgressBar loadingPageProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingPageProgress == null) {
        break missingId;
      }

      id = ResourceIds.id.menu_history_nav;
      ImageView menuHistoryNav = ViewBindings.findChildViewById(rootView, id);
      if (menuHistoryNav == null) {
        break missingId;
      }

      id = ResourceIds.id.multiple_tabs;
      RelativeLayout multipleTabs = ViewBindings.findChildViewById(rootView, id);
      if (multipleTabs == null) {
        break missingId;
      }

      id = ResourceIds.id.native_ad_history;
      FrameLayout nativeAdHistory = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdHistory == null) {
        break missingId;
      }

      id = ResourceIds.id.next;
      ImageView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = ResourceIds.id.previous;
      ImageView previous = ViewBindings.findChildViewById(rootView, id);
      if (previous == null) {
        break missingId;
      }

      id = ResourceIds.id.print;
      LinearLayout print = ViewBindings.findChildViewById(rootView, id);
      if (print == null) {
        break missingId;
      }

      id = ResourceIds.id.rl_address_bar;
      RelativeLayout rlAddressBar = ViewBindings.findChildViewById(rootView, id);
      if (rlAddressBar == null) {
        break missingId;
      }

      id = ResourceIds.id.rl_more_options;
      FrameLayout rlMoreOptions = ViewBindings.findChildViewById(rootView, id);
      if (rlMoreOptions == null) {
        break missingId;
      }

      id = ResourceIds.id.rl_search;
      RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }

      id = ResourceIds.id.rv_history;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = ResourceIds.id.rv_quick_jumps;
      RecyclerView rvQuickJumps = ViewBindings.findChildViewById(rootView, id);
      if (rvQuickJumps == null) {
        break missingId;
      }

      id = ResourceIds.id.screenshot;
      LinearLayout screenshot = ViewBindings.findChildViewById(rootView, id);
      if (screenshot == null) {
        break missingId;
      }

      id = ResourceIds.id.search_inpage;
      // The assignment needs the AndroidX AppCompat SearchView. A layout that declared the
      // platform android.widget.SearchView under this id would throw ClassCastException here, not
      // hit the missing-id branch.
      SearchView searchInpage = ViewBindings.findChildViewById(rootView, id);
      if (searchInpage == null) {
        break missingId;
      }

      id = ResourceIds.id.search_text;
      RelativeLayout searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = ResourceIds.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds.id.tv_videos_downloading_count;
      TextView tvVideosDownloadingCount = ViewBindings.findChildViewById(rootView, id);
      if (tvVideosDownloadingCount == null) {
        break missingId;
      }

      id = ResourceIds.id.tv_videos_downloading_count_2;
      TextView tvVideosDownloadingCount2 = ViewBindings.findChildViewById(rootView, id);
      if (tvVideosDownloadingCount2 == null) {
        break missingId;
      }

      id = ResourceIds.id.video_tab_frames;
      FrameLayout videoTabFrames = ViewBindings.findChildViewById(rootView, id);
      if (videoTabFrames == null) {
        break missingId;
      }

      // Last check in the block. Only when this one also passes does control reach the constructor
      // call; a null here reports weblinks.
      id = ResourceIds.id.weblinks;
      LinearLayout weblinks = ViewBindings.findChildViewById(rootView, id);
      if (weblinks == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, and the drawerLayout local is the same
      // object, so the two constructor slots always hold identical references. Arguments must
      // follow the constructor's parameter order exactly.
      return new DownloaderContainerLayoutBinding((DrawerLayout) rootView, actionHome,
          actionMoreOptions, actionPageLeft, actionPageRight, actionSearch, actionViewTabs,
          closeFindInPage, closeSearch, crossBtmsheet, drawerLayout, editTextAddressBar,
          extraFeatures, extraWeblinks, findInPage, findInthePageText, hideDownloadingBottom,
          hideMoreOptions, hideSearchbar, historyNav, imgBackHistory, imgBookmarkAddressBar,
          imgClearAddressText, imgDownloading, imgPageRight, imgRefresh, imgShowHistory, llBottom,
          llBottomView, llDownloadBottom, llOptionAddBookmark, llOptionBookmarks, llOptionDownloads,
          llOptions, loadingPageProgress, menuHistoryNav, multipleTabs, nativeAdHistory, next,
          previous, print, rlAddressBar, rlMoreOptions, rlSearch, rvHistory, rvQuickJumps,
          screenshot, searchInpage, searchText, toolbar, tvVideosDownloadingCount,
          tvVideosDownloadingCount2, videoTabFrames, weblinks);
    }
    // Reached only through a break, so id always holds the failed lookup. getResourceName turns it
    // into a readable name such as package:id/edit_text_address_bar for the message, rather than a
    // raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is used as the failure type for a missing view. For example, a tree
    // lacking search_text produces the message "Missing required view with ID: " followed by that
    // view's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
