/*
 * Binds the home-screen layout to a typed holder of its views. Either inflate builds the view tree
 * from the layout resource, or a caller passes an already inflated tree to bind. bind then looks
 * up thirty-seven descendant views by resource ID, in a fixed order, and hands them to the private
 * constructor. If any lookup finds nothing, bind stops at that ID and throws a
 * NullPointerException naming it, so callers get a fully populated object or none. The included
 * download-type section is wrapped in its own nested binding rather than kept as a plain view, and
 * the root must be a ConstraintLayout because bind casts it.
 */
package com.velvatra.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.resources.AppProgressWheel;
import com.velvatra.videodownloader.ResourceIds;

/**
 * Instances only come from bind, which checks every view first. Each public field is therefore
 * final and non-null for the life of the object, and no field ever needs a null check.
 */
public final class LayoutVideoDownloaderHomeScreenBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot, so the root cannot be reassigned. It is the
   * view that bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView continueToBrowser;

  @NonNull
  public final FrameLayout downloadsContainerLayout;

  @NonNull
  public final ConstraintLayout historyContainer;

  @NonNull
  public final ImageView historyIcon;

  @NonNull
  public final ConstraintLayout historyStrip;

  @NonNull
  public final LinearLayout historyTextHolder;

  @NonNull
  public final TextView historyTitle;

  @NonNull
  public final ImageView historyViewAll;

  @NonNull
  public final ConstraintLayout historyViewAllHolder;

  @NonNull
  public final RecyclerView homeSites;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgDownloads;

  @NonNull
  public final AppCompatImageView imgVideoDownloaderSetting;

  /**
   * Unlike the other fields this is a binding, not a view. Views inside the included section are
   * reached through it, for example includeDownloadType.getRoot() for the included view itself.
   */
  @NonNull
  public final DownloadTypeHomeViewBinding includeDownloadType;

  @NonNull
  public final AppProgressWheel loader;

  @NonNull
  public final ConstraintLayout mainHolder;

  @NonNull
  public final FrameLayout nativeAdDownloader;

  @NonNull
  public final TextView noOfTabs;

  @NonNull
  public final ImageView premiumiconVd;

  @NonNull
  public final ConstraintLayout recentHeader;

  @NonNull
  public final RecyclerView recentHistory;

  @NonNull
  public final ImageView recentViewAll;

  @NonNull
  public final ConstraintLayout reels;

  @NonNull
  public final ImageView reelsIcon;

  @NonNull
  public final RecyclerView rvRecent;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ConstraintLayout searchBarContainer;

  @NonNull
  public final ConstraintLayout tabIconHolder;

  @NonNull
  public final ConstraintLayout tabs;

  @NonNull
  public final TextView tabsText;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView tvDownloadBadge;

  @NonNull
  public final TextView tvRecent;

  @NonNull
  public final TextView tvRecommended;

  @NonNull
  public final TextView tvReels;

  @NonNull
  public final TextView visitedPageUrl;

  @NonNull
  public final EditText webBox;

  /**
   * Private, so bind is the single entry point. The arguments must stay in the same order as the
   * call at the end of bind, because several neighbours share a type and a swap would still
   * compile.
   */
  private LayoutVideoDownloaderHomeScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView continueToBrowser, @NonNull FrameLayout downloadsContainerLayout,
      @NonNull ConstraintLayout historyContainer, @NonNull ImageView historyIcon,
      @NonNull ConstraintLayout historyStrip, @NonNull LinearLayout historyTextHolder,
      @NonNull TextView historyTitle, @NonNull ImageView historyViewAll,
      @NonNull ConstraintLayout historyViewAllHolder, @NonNull RecyclerView homeSites,
      @NonNull AppCompatImageView imgBack, @NonNull AppCompatImageView imgDownloads,
      @NonNull AppCompatImageView imgVideoDownloaderSetting,
      @NonNull DownloadTypeHomeViewBinding includeDownloadType, @NonNull AppProgressWheel loader,
      @NonNull ConstraintLayout mainHolder, @NonNull FrameLayout nativeAdDownloader,
      @NonNull TextView noOfTabs, @NonNull ImageView premiumiconVd,
      @NonNull ConstraintLayout recentHeader, @NonNull RecyclerView recentHistory,
      @NonNull ImageView recentViewAll, @NonNull ConstraintLayout reels,
      @NonNull ImageView reelsIcon, @NonNull RecyclerView rvRecent,
      @NonNull NestedScrollView scrollView, @NonNull ConstraintLayout searchBarContainer,
      @NonNull ConstraintLayout tabIconHolder, @NonNull ConstraintLayout tabs,
      @NonNull TextView tabsText, @NonNull ConstraintLayout toolbar,
      @NonNull TextView tvDownloadBadge, @NonNull TextView tvRecent, @NonNull TextView tvRecommended,
      @NonNull TextView tvReels, @NonNull TextView visitedPageUrl, @NonNull EditText webBox) {
    this.rootView = rootView;
    this.continueToBrowser = continueToBrowser;
    this.downloadsContainerLayout = downloadsContainerLayout;
    this.historyContainer = historyContainer;
    this.historyIcon = historyIcon;
    this.historyStrip = historyStrip;
    this.historyTextHolder = historyTextHolder;
    this.historyTitle = historyTitle;
    this.historyViewAll = historyViewAll;
    this.historyViewAllHolder = historyViewAllHolder;
    this.homeSites = homeSites;
    this.imgBack = imgBack;
    this.imgDownloads = imgDownloads;
    this.imgVideoDownloaderSetting = imgVideoDownloaderSetting;
    this.includeDownloadType = includeDownloadType;
    this.loader = loader;
    this.mainHolder = mainHolder;
    this.nativeAdDownloader = nativeAdDownloader;
    this.noOfTabs = noOfTabs;
    this.premiumiconVd = premiumiconVd;
    this.recentHeader = recentHeader;
    this.recentHistory = recentHistory;
    this.recentViewAll = recentViewAll;
    this.reels = reels;
    this.reelsIcon = reelsIcon;
    this.rvRecent = rvRecent;
    this.scrollView = scrollView;
    this.searchBarContainer = searchBarContainer;
    this.tabIconHolder = tabIconHolder;
    this.tabs = tabs;
    this.tabsText = tabsText;
    this.toolbar = toolbar;
    this.tvDownloadBadge = tvDownloadBadge;
    this.tvRecent = tvRecent;
    this.tvRecommended = tvRecommended;
    this.tvReels = tvReels;
    this.visitedPageUrl = visitedPageUrl;
    this.webBox = webBox;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached tree. With a null parent the inflater gets no parent to build layout
   * parameters from, so the root keeps whatever its own attributes give it.
   */
  @NonNull
  public static LayoutVideoDownloaderHomeScreenBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true. Otherwise the addView
   * call below throws a NullPointerException.
   */
  @NonNull
  public static LayoutVideoDownloaderHomeScreenBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attach, even when the caller asked to attach. A non-null parent is
    // still passed so the inflater can give the root layout parameters of the right type.
    // Attaching is then done by hand below.
    View root = inflater.inflate(ResourceIds.layout.layout_video_downloader_home_screen, parent, false);
    // Attaching here instead of in the inflater keeps root pointing at the inflated layout root.
    // It also means bind always receives that view, whichever way attachToParent was set.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout resource missing any required ID fails the same way
    // as a direct bind call.
    return bind(root);
  }

  /**
   * Works on any inflated tree, for example one a Fragment or adapter inflated itself, as long as
   * every required ID is present under rootView and the root is a ConstraintLayout.
   */
  @NonNull
  public static LayoutVideoDownloaderHomeScreenBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value is still readable after a break. That
    // value is the ID of the view that failed to resolve.
    int id;
    // A break out of this block skips the return and falls through to the error below. Because
    // lookups run top to bottom, only the first missing ID in this order is ever reported, even if
    // several are absent.
    missingId: {
      // The ID is stored before each lookup so that, on a break, the variable names exactly the
      // view that was not found.
      id = ResourceIds.id.continue_to_browser;
      // The target type is inferred from the declared local type. A view found under this ID but
      // of another type fails with a ClassCastException, not the missing-view error.
      TextView continueToBrowser = ViewBindings.findChildViewById(rootView, id);
      if (continueToBrowser == null) {
        break missingId;
      }

      id = ResourceIds.id.downloads_container_layout;
      FrameLayout downloadsContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadsContainerLayout == null) {
        break missingId;
      }

      id = ResourceIds.id.history_container;
      ConstraintLayout historyContainer = ViewBindings.findChildViewById(rootView, id);
      if (historyContainer == null) {
        break missingId;
      }

      id = ResourceIds.id.history_icon;
      ImageView historyIcon = ViewBindings.findChildViewById(rootView, id);
      if (historyIcon == null) {
        break missingId;
      }

      id = ResourceIds.id.history_strip;
      ConstraintLayout historyStrip = ViewBindings.findChildViewById(rootView, id);
      if (historyStrip == null) {
        break missingId;
      }

      id = ResourceIds.id.history_text_holder;
      LinearLayout historyTextHolder = ViewBindings.findChildViewById(rootView, id);
      if (historyTextHolder == null) {
        break missingId;
      }

      id = ResourceIds.id.historyTitle;
      TextView historyTitle = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle == null) {
        break missingId;
      }

      id = ResourceIds.id.historyViewAll;
      ImageView historyViewAll = ViewBindings.findChildViewById(rootView, id);
      if (historyViewAll == null) {
        break missingId;
      }

      id = ResourceIds.id.history_view_all_holder;
      ConstraintLayout historyViewAllHolder = ViewBindings.findChildViewById(rootView, id);
      if (historyViewAllHolder == null) {
        break missingId;
      }

      id = ResourceIds.id.homeSites;
      RecyclerView homeSites = ViewBindings.findChildViewById(rootView, id);
      if (homeSites == null) {
        break missingId;
      }

      id = ResourceIds.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = ResourceIds.id.img_downloads;
      AppCompatImageView imgDownloads = ViewBindings.findChildViewById(rootView, id);
      if (imgDownloads == null) {
        break missingId;
      }

      id = ResourceIds.id.img_video_downloader_setting;
      AppCompatImageView imgVideoDownloaderSetting = ViewBindings.findChildViewById(rootView, id);
      if (imgVideoDownloaderSetting == null) {
        break missingId;
      }

      // The included section is fetched as a plain View because its own binding class does the
      // typed lookups inside it.
      id = ResourceIds.id.include_download_type;
      View includeDownloadType = ViewBindings.findChildViewById(rootView, id);
      if (includeDownloadType == null) {
        break missingId;
      }
      // Runs only after the include is known to exist. Any further checks on the included
      // section's children happen inside that binding's bind, before the loader lookup below.
      DownloadTypeHomeViewBinding binding_includeDownloadType = DownloadTypeHomeViewBinding.bind(includeDownloadType);

      id = ResourceIds.id.loader;
      // Same lookup as for the platform widgets. The inferred type makes the found view be checked
      // against the library's custom progress class.
      AppProgressWheel loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = ResourceIds.id.mainHolder;
      ConstraintLayout mainHolder = ViewBindings.findChildViewById(rootView, id);
      if (mainHolder == null) {
        break missingId;
      }

      id = ResourceIds.id.native_ad_downloader;
      FrameLayout nativeAdDownloader = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdDownloader == null) {
        break missingId;
      }

      id = ResourceIds.id.no_of_tabs;
      TextView noOfTabs = ViewBindings.findChildViewById(rootView, id);
      if (noOfTabs == null) {
        break missingId;
      }

      id = ResourceIds.id.premiumicon_vd;
      ImageView premiumiconVd = ViewBindings.findChildViewById(rootView, id);
      if (premiumiconVd == null) {
        break missingId;
      }

      id = ResourceIds.id.recentHeader;
      ConstraintLayout recentHeader = ViewBindings.findChildViewById(rootView, id);
      if (recentHeader == null) {
        break missingId;
      }

      id = ResourceIds.id.recentHistory;
      RecyclerView recentHistory = ViewBindings.findChildViewById(rootView, id);
      if (recentHistory == null) {
        break missingId;
      }

      id = ResourceIds.id.recentViewAll;
      ImageView recentViewAll = ViewBindings.findChildViewById(rootView, id);
      if (recentViewAll == null) {
        break missingId;
      }

      id = ResourceIds.id.reels;
      ConstraintLayout reels = ViewBindings.findChildViewById(rootView, id);
      if (reels == null) {
        break missingId;
      }

      id = ResourceIds.id.reels_icon;
      ImageView reelsIcon = ViewBindings.findChildViewById(rootView, id);
      if (reelsIcon == null) {
        break missingId;
      }

      id = ResourceIds.id.rvRecent;
      RecyclerView rvRecent = ViewBindings.findChildViewById(rootView, id);
      if (rvRecent == null) {
        break missingId;
      }

      id = ResourceIds.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds.id.searchBarContainer;
      ConstraintLayout searchBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchBarContainer == null) {
        break missingId;
      }

      id = ResourceIds.id.tab_icon_holder;
      ConstraintLayout tabIconHolder = ViewBindings.findChildViewById(rootView, id);
      if (tabIconHolder == null) {
        break missingId;
      }

      id = ResourceIds.id.tabs;
      ConstraintLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = ResourceIds.id.tabs_text;
      TextView tabsText = ViewBindings.findChildViewById(rootView, id);
      if (tabsText == null) {
        break missingId;
      }

      id = ResourceIds.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds.id.tv_download_badge;
      TextView tvDownloadBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadBadge == null) {
        break missingId;
      }

      id = ResourceIds.id.tvRecent;
      TextView tvRecent = ViewBindings.findChildViewById(rootView, id);
      if (tvRecent == null) {
        break missingId;
      }

      id = ResourceIds.id.tvRecommended;
      TextView tvRecommended = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommended == null) {
        break missingId;
      }

      id = ResourceIds.id.tvReels;
      TextView tvReels = ViewBindings.findChildViewById(rootView, id);
      if (tvReels == null) {
        break missingId;
      }

      id = ResourceIds.id.visitedPageUrl;
      TextView visitedPageUrl = ViewBindings.findChildViewById(rootView, id);
      if (visitedPageUrl == null) {
        break missingId;
      }

      // Last required view; reaching the return below means all thirty-seven lookups succeeded.
      id = ResourceIds.id.webBox;
      EditText webBox = ViewBindings.findChildViewById(rootView, id);
      if (webBox == null) {
        break missingId;
      }

      // The cast runs only after every lookup passes. A tree whose root is not a ConstraintLayout
      // therefore fails here with a ClassCastException and never reaches the missing-ID error.
      return new LayoutVideoDownloaderHomeScreenBinding((ConstraintLayout) rootView, continueToBrowser,
          downloadsContainerLayout, historyContainer, historyIcon, historyStrip, historyTextHolder,
          historyTitle, historyViewAll, historyViewAllHolder, homeSites, imgBack, imgDownloads,
          imgVideoDownloaderSetting, binding_includeDownloadType, loader, mainHolder,
          nativeAdDownloader, noOfTabs, premiumiconVd, recentHeader, recentHistory, recentViewAll,
          reels, reelsIcon, rvRecent, scrollView, searchBarContainer, tabIconHolder, tabs,
          tabsText, toolbar, tvDownloadBadge, tvRecent, tvRecommended, tvReels, visitedPageUrl,
          webBox);
    }
    // Reached only through a break. getResourceName turns the stored numeric ID into its full
    // resource name for the message, and it throws Resources.NotFoundException if the ID is
    // unknown to rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers see the same exception type a later dereference
    // of the absent view would have caused. The message names the first missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
