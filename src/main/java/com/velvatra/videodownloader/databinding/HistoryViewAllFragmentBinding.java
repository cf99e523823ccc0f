/*
 * Maps the ten views of the history_view_all_fragment layout to typed fields. Both inflate
 * overloads end in bind, which runs the constructor. The constructor resolves every field through
 * find, so a missing view throws while the binding is being built and no instance ever has a null
 * field.
 */
package com.velvatra.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velvatra.videodownloader.ResourceIds;

/** View binding for the history / search screen. */
public final class HistoryViewAllFragmentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull public final ImageView imgBack;
  @NonNull public final TextView title;
  @NonNull public final ImageView searchEngine;
  @NonNull public final EditText edSearchEngine;
  @NonNull public final ImageView menu;
  @NonNull public final ImageView searchCancel;
  @NonNull public final RecyclerView rvHistoryViewAll;
  @NonNull public final View historyZrp;
  @NonNull public final RecyclerView suggestionsRv;
  @NonNull public final FrameLayout nativeAdDownloader2;

  private HistoryViewAllFragmentBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // Lookups run in field order, so the error names the first missing view in this sequence.
    imgBack = find(rootView, ResourceIds.id.img_back);
    title = find(rootView, ResourceIds.id.title);
    searchEngine = find(rootView, ResourceIds.id.searchEngine);
    edSearchEngine = find(rootView, ResourceIds.id.edSearchEngine);
    menu = find(rootView, ResourceIds.id.menu);
    searchCancel = find(rootView, ResourceIds.id.searchCancel);
    rvHistoryViewAll = find(rootView, ResourceIds.id.rv_history_view_all);
    historyZrp = find(rootView, ResourceIds.id.history_zrp);
    suggestionsRv = find(rootView, ResourceIds.id.suggestions_rv);
    nativeAdDownloader2 = find(rootView, ResourceIds.id.native_ad_downloader2);
  }

  /** Every view is required; a missing one throws with its resource name. */
  private static <T extends View> T find(View root, int id) {
    // Searches the whole tree, including the root. The result is cast to the field's type only
    // when the constructor assigns it, so a view of another type throws a ClassCastException
    // there.
    T view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return view;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryViewAllFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryViewAllFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.layout.history_view_all_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryViewAllFragmentBinding bind(@NonNull View rootView) {
    return new HistoryViewAllFragmentBinding(rootView);
  }
}
