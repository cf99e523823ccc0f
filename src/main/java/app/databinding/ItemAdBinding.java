/*
 * Inflates item_ad, whose FrameLayout root holds one inner FrameLayout, adContainer, to which
 * views can be added at run time. bind casts the root, and the constructor finds the container by
 * id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import shareit.sharekar.midrop.easyshare.copydata.R;

/** Binding for layout item_ad. */
public final class ItemAdBinding implements ViewBinding {
  @NonNull private final android.widget.FrameLayout rootView;
  @NonNull public final android.widget.FrameLayout adContainer;

  private ItemAdBinding(@NonNull android.widget.FrameLayout rootView) {
    this.rootView = rootView;
    // Found by id under the root; the assignment casts it, so it must be a FrameLayout.
    adContainer = rootView.findViewById(R.id.adContainer);
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ad, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ItemAdBinding bind(@NonNull View rootView) {
    return new ItemAdBinding((android.widget.FrameLayout) rootView);
  }
}
