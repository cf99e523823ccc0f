/*
 * Connects the fragment_app_detail layout to typed fields: a RelativeLayout root that also serves
 * as bgImageHolder, one ImageView and two TextViews. inflate hands the tree to bind, which casts
 * the root first and then looks up the three children by ID. bind throws a NullPointerException
 * naming the first ID it cannot find.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class FragmentAppDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bgImageHolder;

  @NonNull
  public final ImageView imageViewOnboard;

  @NonNull
  public final TextView secondaryTxt;

  @NonNull
  public final TextView textOne;

  /**
   * Only bind calls this; rootView and bgImageHolder receive the same object.
   */
  private FragmentAppDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bgImageHolder, @NonNull ImageView imageViewOnboard,
      @NonNull TextView secondaryTxt, @NonNull TextView textOne) {
    this.rootView = rootView;
    this.bgImageHolder = bgImageHolder;
    this.imageViewOnboard = imageViewOnboard;
    this.secondaryTxt = secondaryTxt;
    this.textOne = textOne;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the root as the return value. The view is joined to parent below only on
    // request, and parent must then be non-null.
    View root = inflater.inflate(ResourceIds.layout.fragment_app_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppDetailBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the ID of the first view that was not found.
    int id;
    missingId: {
      // The root itself is the background holder. Because this cast is the first step, a root that
      // is not a RelativeLayout throws ClassCastException before any ID is searched.
      RelativeLayout bgImageHolder = (RelativeLayout) rootView;

      id = ResourceIds.id.image_view_onboard;
      ImageView imageViewOnboard = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOnboard == null) {
        break missingId;
      }

      id = ResourceIds.id.secondary_txt;
      TextView secondaryTxt = ViewBindings.findChildViewById(rootView, id);
      if (secondaryTxt == null) {
        break missingId;
      }

      id = ResourceIds.id.text_one;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      // The root is cast again for rootView; both casts yield the same view.
      return new FragmentAppDetailBinding((RelativeLayout) rootView, bgImageHolder, imageViewOnboard,
          secondaryTxt, textOne);
    }
    // id holds the ID of the failed search. For example, it holds secondary_txt if
    // image_view_onboard was found but secondary_txt was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
