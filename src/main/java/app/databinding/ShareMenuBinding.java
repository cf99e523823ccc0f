/*
 * Binds the share_menu layout: a LinearLayout root holding a back view and two TextViews under ids
 * btn1 and btn2. All three lookups happen in the private constructor. The one-argument inflate
 * calls the three-argument one, which ends in bind, so every public path constructs through bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import shareit.sharekar.midrop.easyshare.copydata.R;

/** Binding for layout share_menu. */
public final class ShareMenuBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.view.View backButton;
  @NonNull public final android.widget.TextView btn1;
  @NonNull public final android.widget.TextView btn2;

  private ShareMenuBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    // backButton is typed as a plain View, so whatever widget the layout uses under that id fits.
    backButton = rootView.findViewById(R.id.backButton);
    btn1 = rootView.findViewById(R.id.btn1);
    btn2 = rootView.findViewById(R.id.btn2);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.share_menu, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ShareMenuBinding bind(@NonNull View rootView) {
    return new ShareMenuBinding((android.widget.LinearLayout) rootView);
  }
}
