package com.velvatra.videodownloader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Abstract data-binding base for the how_to_download_for_button layout; its subclass is HowToDownloadForButtonBindingImpl. */
public abstract class HowToDownloadForButtonBinding extends RootOnlyBinding {
  public HowToDownloadForButtonBinding(DataBindingComponent _bindingComponent, View _root) {
    super(_bindingComponent, _root);
  }
}
