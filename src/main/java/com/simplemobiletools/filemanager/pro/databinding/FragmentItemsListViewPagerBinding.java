/*
 * Binds the view-pager layout, a LinearLayout root holding a TabLayout and a CustomViewPager, to a
 * holder with one field for each view. inflate creates the tree and passes its root to bind. bind
 * looks up the two ids in order and throws with the name of the first one missing.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.simplemobiletools.commons.CustomViewPager;
import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class FragmentItemsListViewPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabsItmlist;

  @NonNull
  public final CustomViewPager viewPagerItmlist;

  private FragmentItemsListViewPagerBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tabsItmlist, @NonNull CustomViewPager viewPagerItmlist) {
    this.rootView = rootView;
    this.tabsItmlist = tabsItmlist;
    this.viewPagerItmlist = viewPagerItmlist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemsListViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemsListViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the returned view is this layout's root and not the parent; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(ResourceIds.layout.fragment_items_list_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemsListViewPagerBinding bind(@NonNull View rootView) {
    int id;
    // The order only affects the message: if both views were absent, the exception would name
    // tabs_itmlist.
    missingId: {
      id = ResourceIds.id.tabs_itmlist;
      TabLayout tabsItmlist = ViewBindings.findChildViewById(rootView, id);
      if (tabsItmlist == null) {
        break missingId;
      }

      id = ResourceIds.id.view_pager_itmlist;
      CustomViewPager viewPagerItmlist = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerItmlist == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the root is not a LinearLayout.
      return new FragmentItemsListViewPagerBinding((LinearLayout) rootView, tabsItmlist,
          viewPagerItmlist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
