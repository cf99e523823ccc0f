package com.velvatra.videodownloader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Abstract data-binding base for the search_enegine_dialog layout; its subclass is SearchEnegineDialogBindingImpl. */
public abstract class SearchEnegineDialogBinding extends ViewDataBinding {
  public SearchEnegineDialogBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
