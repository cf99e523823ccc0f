package com.velvatra.videodownloader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Abstract data-binding base for the how_to_download_for_button layout; its subclass is HowToDownloadForButtonBindingImpl. */
public abstract class HowToDownloadForButtonBinding extends ViewDataBinding {
  public HowToDownloadForButtonBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
