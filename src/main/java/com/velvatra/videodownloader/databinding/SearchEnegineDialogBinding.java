package com.velvatra.videodownloader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Abstract data-binding base for the search_enegine_dialog layout; its subclass is SearchEnegineDialogBindingImpl. */
public abstract class SearchEnegineDialogBinding extends RootOnlyBinding {
  public SearchEnegineDialogBinding(DataBindingComponent _bindingComponent, View _root) {
    super(_bindingComponent, _root);
  }
}
