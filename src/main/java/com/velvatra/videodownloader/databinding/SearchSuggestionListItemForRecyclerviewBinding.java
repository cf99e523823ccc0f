package com.velvatra.videodownloader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Abstract data-binding base for the search_suggestion_list_item_for_recyclerview layout; its subclass is SearchSuggestionListItemForRecyclerviewBindingImpl. */
public abstract class SearchSuggestionListItemForRecyclerviewBinding extends ViewDataBinding {
  public SearchSuggestionListItemForRecyclerviewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
