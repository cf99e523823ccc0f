package com.velvatra.videodownloader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Abstract data-binding base for the search_engine_item layout; its subclass is SearchEngineItemBindingImpl. */
public abstract class SearchEngineItemBinding extends ViewDataBinding {
  public SearchEngineItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
