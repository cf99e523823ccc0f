/*
 * Declares the data-binding type for the twitter_btmsheet layout: fourteen public final view
 * references and static factories. The three non-deprecated factories supply
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads that take a
 * component. Those overloads either inflate the layout through ViewDataBinding.inflateInternal or
 * bind an existing view with this layout's ID. A concrete subclass collects the views and passes
 * them to the constructor.
 */
package com.velvatra.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velvatra.videodownloader.ResourceIds;

public abstract class TwitterBtmsheetBinding extends ViewDataBinding {
  @NonNull
  public final TextView downloadBtn;

  @NonNull
  public final LinearLayout loader;

  /**
   * A ConstraintLayout Group holds no children; it applies visibility and similar settings to the
   * views it references, all together.
   */
  @NonNull
  public final Group main;

  @NonNull
  public final FrameLayout nativeContainer;

  @NonNull
  public final RecyclerView photoRecyclerView;

  @NonNull
  public final TextView photoTxt;

  @NonNull
  public final RecyclerView qualityRecyclerView;

  @NonNull
  public final FrameLayout singleView;

  @NonNull
  public final FrameLayout singleViewImage;

  @NonNull
  public final View strip;

  @NonNull
  public final RecyclerView videoRecyclerView;

  @NonNull
  public final TextView videoTxt;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  /**
   * _localFieldCount is the number of observable fields the binding tracks. The subclass passes 0,
   * and the views arrive already cast in this parameter order.
   */
  public TwitterBtmsheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView downloadBtn, LinearLayout loader, Group main, FrameLayout nativeContainer,
      RecyclerView photoRecyclerView, TextView photoTxt, RecyclerView qualityRecyclerView,
      FrameLayout singleView, FrameLayout singleViewImage, View strip,
      RecyclerView videoRecyclerView, TextView videoTxt, View view3, View view4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadBtn = downloadBtn;
    this.loader = loader;
    this.main = main;
    this.nativeContainer = nativeContainer;
    this.photoRecyclerView = photoRecyclerView;
    this.photoTxt = photoTxt;
    this.qualityRecyclerView = qualityRecyclerView;
    this.singleView = singleView;
    this.singleViewImage = singleViewImage;
    this.strip = strip;
    this.videoRecyclerView = videoRecyclerView;
    this.videoTxt = videoTxt;
    this.view3 = view3;
    this.view4 = view4;
  }

  @NonNull
  public static TwitterBtmsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component so callers without a custom DataBindingComponent can inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TwitterBtmsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TwitterBtmsheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TwitterBtmsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates twitter_btmsheet into root, attaches it when attachToRoot is true,
    // and returns the binding created for it, typed here as TwitterBtmsheetBinding.
    return ViewDataBinding.<TwitterBtmsheetBinding>inflateInternal(inflater, ResourceIds.layout.twitter_btmsheet, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static TwitterBtmsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The same inflation with no parent, so the root is neither attached nor given parent layout
    // params.
    return ViewDataBinding.<TwitterBtmsheetBinding>inflateInternal(inflater, ResourceIds.layout.twitter_btmsheet, null, false, component);
  }

  @Deprecated
  public static TwitterBtmsheetBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding class for twitter_btmsheet and binds view with it. The cast relies on
    // that class being a TwitterBtmsheetBinding.
    return (TwitterBtmsheetBinding)bind(component, view, ResourceIds.layout.twitter_btmsheet);
  }
}
