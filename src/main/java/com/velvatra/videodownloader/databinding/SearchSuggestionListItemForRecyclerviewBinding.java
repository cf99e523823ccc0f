package com.velvatra.videodownloader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Abstract data-binding base for the search_suggestion_list_item_for_recyclerview layout; its subclass is SearchSuggestionListItemForRecyclerviewBindingImpl. */
public abstract class SearchSuggestionListItemForRecyclerviewBinding extends RootOnlyBinding {
  public SearchSuggestionListItemForRecyclerviewBinding(DataBindingComponent _bindingComponent, View _root) {
    super(_bindingComponent, _root);
  }
}
