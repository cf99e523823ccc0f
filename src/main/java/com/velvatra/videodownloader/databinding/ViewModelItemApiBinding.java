/*
 * Declares the data-binding type for the view_model_item_api layout, which has a checkbox, a
 * dropdown image, a thumbnail and a gray overlay image, and quality and size labels inside a
 * quality container. The non-deprecated inflate and bind overloads supply
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones. Those either inflate
 * the layout via ViewDataBinding.inflateInternal or bind an existing view by this layout's ID. A
 * concrete subclass maps the views and passes them, already cast, to the constructor.
 */
package com.velvatra.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.resources.RoundCornerImageView;
import com.velvatra.videodownloader.ResourceIds;

public abstract class ViewModelItemApiBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final AppCompatImageView dropdown;

  /**
   * Same view type as imageThumbnail but held in a separate field; the subclass fills it from slot
   * 2, and the thumbnail from slot 1.
   */
  @NonNull
  public final RoundCornerImageView imageGray;

  @NonNull
  public final RoundCornerImageView imageThumbnail;

  @NonNull
  public final TextView quality;

  /**
   * The container that holds the quality and size text views.
   */
  @NonNull
  public final ConstraintLayout qualityView;

  @NonNull
  public final TextView size;

  /**
   * The subclass passes 0 for _localFieldCount because the layout observes no fields; the views
   * must arrive in this parameter order.
   */
  public ViewModelItemApiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, AppCompatImageView dropdown, RoundCornerImageView imageGray,
      RoundCornerImageView imageThumbnail, TextView quality, ConstraintLayout qualityView,
      TextView size) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.dropdown = dropdown;
    this.imageGray = imageGray;
    this.imageThumbnail = imageThumbnail;
    this.quality = quality;
    this.qualityView = qualityView;
    this.size = size;
  }

  @NonNull
  public static ViewModelItemApiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so callers need no DataBindingComponent of their own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewModelItemApiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewModelItemApiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewModelItemApiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates view_model_item_api into root, attaches it when attachToRoot is true, and returns
    // the binding created for it.
    return ViewDataBinding.<ViewModelItemApiBinding>inflateInternal(inflater, ResourceIds.layout.view_model_item_api, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ViewModelItemApiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment.
    return ViewDataBinding.<ViewModelItemApiBinding>inflateInternal(inflater, ResourceIds.layout.view_model_item_api, null, false, component);
  }

  @Deprecated
  public static ViewModelItemApiBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds view using the binding class registered for view_model_item_api. The cast assumes that
    // class is a ViewModelItemApiBinding.
    return (ViewModelItemApiBinding)bind(component, view, ResourceIds.layout.view_model_item_api);
  }
}
