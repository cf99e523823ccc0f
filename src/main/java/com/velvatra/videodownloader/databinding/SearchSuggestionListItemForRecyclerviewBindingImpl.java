package com.velvatra.videodownloader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Concrete binding for search_suggestion_list_item_for_recyclerview: no variables or expressions; only the tagged root is mapped. */
public class SearchSuggestionListItemForRecyclerviewBindingImpl extends SearchSuggestionListItemForRecyclerviewBinding {
    public SearchSuggestionListItemForRecyclerviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
