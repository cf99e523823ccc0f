/*
 * Holds typed references to the views of the file_manager_activity layout, so callers can reach
 * them without repeating id lookups. Both inflate overloads inflate that layout and hand its root
 * to bind. bind looks up every required child by resource id, wraps three included sub-layouts in
 * their own binding objects, and passes everything to the private constructor. An instance is
 * built only when every lookup finds a view; otherwise bind throws first, so every public field of
 * a returned binding is non-null. All fields are final, so they keep pointing at the views found
 * at bind time.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.simplemobiletools.filemanager.pro.ResourceIds;

import floatingbutton.FileActionsListener;

/**
 * Instances come only from bind, because the constructor is private and both inflate overloads end
 * in bind.
 */
public final class FileManagerActivityBinding implements ViewBinding {
    /**
     * The inflated root. bind casts it to CoordinatorLayout, so the layout's top element must be
     * that class. It is the same object stored in mainContent.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final FrameLayout adContainerHomescreen;

    @NonNull
    public final AppCompatImageView backMain;

    @NonNull
    public final RelativeLayout banneradRectangle;

    @NonNull
    public final FrameLayout banneradRectangleHolder;

    /**
     * Holds the object that LayoutBinding.bind returns for the view with id bottomnavigation, not
     * the view itself, so that view's children are reached through this object.
     */
    @NonNull
    public final LayoutBinding bottomnavigation;

    @NonNull
    public final ImageView changeLayout;

    @NonNull
    public final ImageView closeExitAd;

    @NonNull
    public final LinearLayout contentColumn;

    @NonNull
    public final RelativeLayout exitCancelBannerRec;

    /**
     * Typed as plain View because bind stores the lookup result without a cast, so any view class
     * with this id is accepted.
     */
    @NonNull
    public final View exitOverlayBg;

    @NonNull
    public final FrameLayout flAppBaseBar;

    @NonNull
    public final LinearLayout ghostView;

    @NonNull
    public final RelativeLayout hiderx;

    /**
     * Holds the result of HomeAdLayoutDashboardBinding.bind for the home_ad_holder_dashboard view,
     * not the view itself.
     */
    @NonNull
    public final HomeAdLayoutDashboardBinding homeAdHolderDashboard;

    @NonNull
    public final FrameLayout homeFragmentHolder;

    @NonNull
    public final FrameLayout homeFragmentHolder01;

    @NonNull
    public final LinearLayout homeSearchBar;

    @NonNull
    public final LottieAnimationView inboxAnimation;

    @NonNull
    public final RelativeLayout intheEnd;

    @NonNull
    public final RelativeLayout lastItmsTop;

    @NonNull
    public final RelativeLayout lastLayout;

    @NonNull
    public final RelativeLayout lastLayoutItmfragment;

    @NonNull
    public final FrameLayout layoutHomescreenAd;

    /**
     * Holds the object that FileActionsListener.bind returns for the lto_fab view; the raw view is
     * not stored anywhere in this binding.
     */
    @NonNull
    public final FileActionsListener ltoFab;

    /**
     * Same object as rootView and getRoot(). bind does no lookup for it, so it can never be the
     * cause of a missing-view failure.
     */
    @NonNull
    public final CoordinatorLayout mainContent;

    @NonNull
    public final RelativeLayout mainToolbar;

    @NonNull
    public final FrameLayout mbannerAdHolder;

    @NonNull
    public final TextView myhint;

    @NonNull
    public final ImageView premiumicon;

    @NonNull
    public final RelativeLayout relative;

    @NonNull
    public final RelativeLayout searchContainer;

    @NonNull
    public final SearchView searchDf;

    @NonNull
    public final ImageView searchIconItm;

    @NonNull
    public final AppCompatImageView setting;

    @NonNull
    public final ImageView sortby;

    @NonNull
    public final ImageView statusMultiDownload;

    @NonNull
    public final ImageView threedot;

    @NonNull
    public final TextView tvPressExitBannerRec;

    @NonNull
    public final TextView txtWait;

    /**
     * Delegates with a null parent and no attaching. With no parent the root gets no layout params
     * from a container, and it is left detached for the caller to place.
     */
    @NonNull
    public static FileManagerActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing a parent while attachToParent is false still lets the inflater build layout params
     * for the root from that parent, without adding the root to it.
     */
    @NonNull
    public static FileManagerActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated detached, and attaching happens separately below. With
        // attachToRoot true, LayoutInflater.inflate would return the parent instead of the
        // layout's root, and bind would then receive the wrong view.
        View root = inflater.inflate(ResourceIds.layout.file_manager_activity, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is added to parent before bind runs, so if bind throws for a missing view, the
        // root stays attached to parent.
        return bind(root);
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        // Returns the root given to bind, which is the same object as mainContent.
        return rootView;
    }

    private FileManagerActivityBinding(@NonNull CoordinatorLayout rootView,
            @NonNull FrameLayout adContainerHomescreen, @NonNull AppCompatImageView backMain,
            @NonNull RelativeLayout banneradRectangle,
            @NonNull FrameLayout banneradRectangleHolder,
            @NonNull LayoutBinding bottomnavigation, @NonNull ImageView changeLayout,
            @NonNull ImageView closeExitAd, @NonNull LinearLayout contentColumn,
            @NonNull RelativeLayout exitCancelBannerRec, @NonNull View exitOverlayBg,
            @NonNull FrameLayout flAppBaseBar, @NonNull LinearLayout ghostView,
            @NonNull RelativeLayout hiderx, @NonNull HomeAdLayoutDashboardBinding homeAdHolderDashboard,
            @NonNull FrameLayout homeFragmentHolder, @NonNull FrameLayout homeFragmentHolder01,
            @NonNull LinearLayout homeSearchBar, @NonNull LottieAnimationView inboxAnimation,
            @NonNull RelativeLayout intheEnd, @NonNull RelativeLayout lastItmsTop,
            @NonNull RelativeLayout lastLayout, @NonNull RelativeLayout lastLayoutItmfragment,
            @NonNull FrameLayout layoutHomescreenAd, @NonNull FileActionsListener ltoFab,
            @NonNull CoordinatorLayout mainContent, @NonNull RelativeLayout mainToolbar,
            @NonNull FrameLayout mbannerAdHolder, @NonNull TextView myhint,
            @NonNull ImageView premiumicon, @NonNull RelativeLayout relative,
            @NonNull RelativeLayout searchContainer, @NonNull SearchView searchDf,
            @NonNull ImageView searchIconItm, @NonNull AppCompatImageView setting,
            @NonNull ImageView sortby, @NonNull ImageView statusMultiDownload,
            @NonNull ImageView threedot, @NonNull TextView tvPressExitBannerRec,
            @NonNull TextView txtWait) {
        this.rootView = rootView;
        this.adContainerHomescreen = adContainerHomescreen;
        this.backMain = backMain;
        this.banneradRectangle = banneradRectangle;
        this.banneradRectangleHolder = banneradRectangleHolder;
        this.bottomnavigation = bottomnavigation;
        this.changeLayout = changeLayout;
        this.closeExitAd = closeExitAd;
        this.contentColumn = contentColumn;
        this.exitCancelBannerRec = exitCancelBannerRec;
        this.exitOverlayBg = exitOverlayBg;
        this.flAppBaseBar = flAppBaseBar;
        this.ghostView = ghostView;
        this.hiderx = hiderx;
        this.homeAdHolderDashboard = homeAdHolderDashboard;
        this.homeFragmentHolder = homeFragmentHolder;
        this.homeFragmentHolder01 = homeFragmentHolder01;
        this.homeSearchBar = homeSearchBar;
        this.inboxAnimation = inboxAnimation;
        this.intheEnd = intheEnd;
        this.lastItmsTop = lastItmsTop;
        this.lastLayout = lastLayout;
        this.lastLayoutItmfragment = lastLayoutItmfragment;
        this.layoutHomescreenAd = layoutHomescreenAd;
        this.ltoFab = ltoFab;
        this.mainContent = mainContent;
        this.mainToolbar = mainToolbar;
        this.mbannerAdHolder = mbannerAdHolder;
        this.myhint = myhint;
        this.premiumicon = premiumicon;
        this.relative = relative;
        this.searchContainer = searchContainer;
        this.searchDf = searchDf;
        this.searchIconItm = searchIconItm;
        this.setting = setting;
        this.sortby = sortby;
        this.statusMultiDownload = statusMultiDownload;
        this.threedot = threedot;
        this.tvPressExitBannerRec = tvPressExitBannerRec;
        this.txtWait = txtWait;
    }

    /**
     * Looks up each required view under rootView in a fixed order, and the first missing one ends
     * the search with a NullPointerException naming its resource. Each result is cast to the
     * field's declared type, so a view with the right id but a different class fails with
     * ClassCastException instead. rootView must be a CoordinatorLayout for the same reason.
     */
    @NonNull
    public static FileManagerActivityBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so when the labeled block is left by break it still holds
        // the id that failed. For example, if back_main is missing, the message below reports
        // back_main, not ad_container_homescreen.
        int id = ResourceIds.id.ad_container_homescreen;
        // Any missing view breaks out of this block with its id left in "id"
        missingId: {
            // findChildViewById searches below rootView and returns null when nothing matches.
            // Null is the only failure these checks handle.
            FrameLayout adContainerHomescreen = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (adContainerHomescreen == null) {
                break missingId;
            }

            id = ResourceIds.id.back_main;
            // The view under back_main must be an AppCompatImageView (or a subclass); a plain
            // ImageView there would fail this cast.
            AppCompatImageView backMain = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (backMain == null) {
                break missingId;
            }

            id = ResourceIds.id.bannerad_rectangle;
            RelativeLayout banneradRectangle = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (banneradRectangle == null) {
                break missingId;
            }

            id = ResourceIds.id.bannerad_rectangle_holder;
            FrameLayout banneradRectangleHolder = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (banneradRectangleHolder == null) {
                break missingId;
            }

            id = ResourceIds.id.bottomnavigation;
            // Kept as a plain View because it is only handed to LayoutBinding.bind on the next
            // line.
            View bottomnavigation = ViewBindings.findChildViewById(rootView, id);
            if (bottomnavigation == null) {
                break missingId;
            }
            // The nested bind runs at once, before the remaining top-level lookups. If one of
            // those later lookups fails, this nested object is discarded along with everything
            // else.
            LayoutBinding binding_bottomnavigation = LayoutBinding.bind(bottomnavigation);

            id = ResourceIds.id.change_layout;
            ImageView changeLayout = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (changeLayout == null) {
                break missingId;
            }

            id = ResourceIds.id.close_exit_ad;
            ImageView closeExitAd = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (closeExitAd == null) {
                break missingId;
            }

            id = ResourceIds.id.content_column;
            LinearLayout contentColumn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentColumn == null) {
                break missingId;
            }

            id = ResourceIds.id.exit_cancel_banner_rec;
            RelativeLayout exitCancelBannerRec = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (exitCancelBannerRec == null) {
                break missingId;
            }

            id = ResourceIds.id.exit_overlay_bg;
            View exitOverlayBg = ViewBindings.findChildViewById(rootView, id);
            if (exitOverlayBg == null) {
                break missingId;
            }

            id = ResourceIds.id.fl_app_base_bar;
            FrameLayout flAppBaseBar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (flAppBaseBar == null) {
                break missingId;
            }

            id = ResourceIds.id.ghost_view;
            LinearLayout ghostView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (ghostView == null) {
                break missingId;
            }

            id = ResourceIds.id.hiderx;
            RelativeLayout hiderx = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (hiderx == null) {
                break missingId;
            }

            id = ResourceIds.id.home_ad_holder_dashboard;
            // Like bottomnavigation, the view is not cast; only the nested binding built from it
            // is kept.
            View homeAdHolderDashboard = ViewBindings.findChildViewById(rootView, id);
            if (homeAdHolderDashboard == null) {
                break missingId;
            }
            // Built immediately, so it exists even if a later lookup fails and the whole result is
            // thrown away.
            HomeAdLayoutDashboardBinding binding_homeAdHolderDashboard = HomeAdLayoutDashboardBinding.bind(homeAdHolderDashboard);

            id = ResourceIds.id.home_fragment_holder;
            FrameLayout homeFragmentHolder = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (homeFragmentHolder == null) {
                break missingId;
            }

            id = ResourceIds.id.home_fragment_holder_01;
            FrameLayout homeFragmentHolder01 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (homeFragmentHolder01 == null) {
                break missingId;
            }

            id = ResourceIds.id.home_search_bar;
            LinearLayout homeSearchBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (homeSearchBar == null) {
                break missingId;
            }

            id = ResourceIds.id.inbox_animation;
            LottieAnimationView inboxAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (inboxAnimation == null) {
                break missingId;
            }

            id = ResourceIds.id.inthe_end;
            RelativeLayout intheEnd = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (intheEnd == null) {
                break missingId;
            }

            id = ResourceIds.id.last_itms_top;
            RelativeLayout lastItmsTop = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (lastItmsTop == null) {
                break missingId;
            }

            id = ResourceIds.id.last_layout;
            RelativeLayout lastLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (lastLayout == null) {
                break missingId;
            }

            id = ResourceIds.id.last_layout_itmfragment;
            RelativeLayout lastLayoutItmfragment = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (lastLayoutItmfragment == null) {
                break missingId;
            }

            id = ResourceIds.id.layout_homescreen_ad;
            FrameLayout layoutHomescreenAd = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutHomescreenAd == null) {
                break missingId;
            }

            id = ResourceIds.id.lto_fab;
            View ltoFab = ViewBindings.findChildViewById(rootView, id);
            if (ltoFab == null) {
                break missingId;
            }
            // Only this result is passed to the constructor; the ltoFab view found above is not
            // kept.
            FileActionsListener binding_ltoFab = FileActionsListener.bind(ltoFab);

            // No lookup is needed because mainContent is the root itself, and id is left unchanged
            // here. The cast throws ClassCastException unless the root is a CoordinatorLayout.
            CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

            id = ResourceIds.id.main_toolbar;
            RelativeLayout mainToolbar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (mainToolbar == null) {
                break missingId;
            }

            id = ResourceIds.id.mbanner_ad_holder;
            FrameLayout mbannerAdHolder = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (mbannerAdHolder == null) {
                break missingId;
            }

            id = ResourceIds.id.myhint;
            TextView myhint = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (myhint == null) {
                break missingId;
            }

            id = ResourceIds.id.premiumicon;
            ImageView premiumicon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (premiumicon == null) {
                break missingId;
            }

            id = ResourceIds.id.relative;
            RelativeLayout relative = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (relative == null) {
                break missingId;
            }

            id = ResourceIds.id.search_container;
            RelativeLayout searchContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (searchContainer == null) {
                break missingId;
            }

            id = ResourceIds.id.search_df;
            // This casts to the androidx.appcompat SearchView, not android.widget.SearchView, so
            // the layout element must use the appcompat class.
            SearchView searchDf = (SearchView) ViewBindings.findChildViewById(rootView, id);
            if (searchDf == null) {
                break missingId;
            }

            id = ResourceIds.id.search_icon_itm;
            ImageView searchIconItm = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (searchIconItm == null) {
                break missingId;
            }

            id = ResourceIds.id.setting;
            // Like backMain, this must be an AppCompatImageView, while the other icons only need
            // to be an ImageView.
            AppCompatImageView setting = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (setting == null) {
                break missingId;
            }

            id = ResourceIds.id.sortby;
            ImageView sortby = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (sortby == null) {
                break missingId;
            }

            id = ResourceIds.id.status_multi_download;
            ImageView statusMultiDownload = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (statusMultiDownload == null) {
                break missingId;
            }

            id = ResourceIds.id.threedot;
            ImageView threedot = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (threedot == null) {
                break missingId;
            }

            id = ResourceIds.id.tv_press_exit_banner_rec;
            TextView tvPressExitBannerRec = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPressExitBannerRec == null) {
                break missingId;
            }

            id = ResourceIds.id.txt_wait;
            TextView txtWait = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtWait == null) {
                break missingId;
            }

            // Reached only when every check above has passed, so all arguments are non-null.
            // Arguments must follow the constructor's parameter order exactly. Many share a type,
            // such as the RelativeLayouts and ImageViews, so two swapped arguments would still
            // compile.
            return new FileManagerActivityBinding((CoordinatorLayout) rootView,
                    adContainerHomescreen, backMain, banneradRectangle, banneradRectangleHolder,
                    binding_bottomnavigation, changeLayout, closeExitAd, contentColumn, exitCancelBannerRec,
                    exitOverlayBg, flAppBaseBar, ghostView, hiderx, binding_homeAdHolderDashboard,
                    homeFragmentHolder, homeFragmentHolder01, homeSearchBar, inboxAnimation,
                    intheEnd, lastItmsTop, lastLayout, lastLayoutItmfragment, layoutHomescreenAd,
                    binding_ltoFab, mainContent, mainToolbar, mbannerAdHolder, myhint, premiumicon,
                    relative, searchContainer, searchDf, searchIconItm, setting, sortby,
                    statusMultiDownload, threedot, tvPressExitBannerRec, txtWait);
        }
        // Reachable only through break missingId, with id holding the resource id of the failed
        // lookup. getResourceName turns it into a readable package:type/entry name for the
        // message.
        String resourceName = rootView.getResources().getResourceName(id);
        // The method throws instead of returning null, so callers never receive a partly filled
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
