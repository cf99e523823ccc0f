/*
 * Gives typed access to the share layout, whose root must be a LinearLayout. Unlike the product
 * bindings, the id lookups for backButton and shareButton run in the constructor, so bind only
 * casts the root and constructs.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import shareit.sharekar.midrop.easyshare.copydata.R;

/** Binding for layout share. */
public final class ShareBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.view.View backButton;
  @NonNull public final android.widget.TextView shareButton;

  private ShareBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    backButton = rootView.findViewById(R.id.backButton);
    shareButton = rootView.findViewById(R.id.shareButton);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false give a detached root that gets no layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.share, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ShareBinding bind(@NonNull View rootView) {
    // Throws ClassCastException when the given root is not a LinearLayout, before any lookup runs.
    return new ShareBinding((android.widget.LinearLayout) rootView);
  }
}
