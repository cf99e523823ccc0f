/*
 * Gives typed access to the three text views of the set_text_dialog layout. Both inflate overloads
 * end in bind, which looks up every view under the root. The private constructor only stores what
 * bind found, so each instance holds non-null views. The one-argument inflate returns a root that
 * has no parent.
 */
package com.velvatra.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvatra.videodownloader.R;
import com.velvatra.videodownloader.ResourceIds;

/** View binding for the copied-link dialog: the link, and its cancel and search buttons. */
public final class SetTextDialogBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView linkData;

  @NonNull
  public final TextView textSetCancel;

  @NonNull
  public final TextView clickSearch;

  private SetTextDialogBinding(@NonNull View rootView, @NonNull TextView linkData,
      @NonNull TextView textSetCancel, @NonNull TextView clickSearch) {
    this.rootView = rootView;
    this.linkData = linkData;
    this.textSetCancel = textSetCancel;
    this.clickSearch = clickSearch;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SetTextDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetTextDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params here but is never attached by the inflater. Attaching
    // happens below only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(ResourceIds.layout.set_text_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** All three views are required; the first one missing throws with its resource name. */
  @NonNull
  public static SetTextDialogBinding bind(@NonNull View rootView) {
    // The position in this array decides which constructor argument each found view becomes: 0 is
    // linkData, 1 is textSetCancel and 2 is clickSearch. Reordering the IDs without reordering the
    // arguments would swap the fields.
    int[] ids = {R.id.linkData, R.id.textSetCancel, R.id.clickSearch};
    TextView[] views = new TextView[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // Searches the views under rootView by ID. A null result stops the loop at once with the
      // resource name of the missing view.
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    return new SetTextDialogBinding(rootView, views[0], views[1], views[2]);
  }
}
