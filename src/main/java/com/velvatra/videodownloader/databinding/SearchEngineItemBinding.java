package com.velvatra.videodownloader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Abstract data-binding base for the search_engine_item layout; its subclass is SearchEngineItemBindingImpl. */
public abstract class SearchEngineItemBinding extends RootOnlyBinding {
  public SearchEngineItemBinding(DataBindingComponent _bindingComponent, View _root) {
    super(_bindingComponent, _root);
  }
}
