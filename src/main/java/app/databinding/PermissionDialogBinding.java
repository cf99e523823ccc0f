/*
 * Inflates permission_dialog and keeps typed handles to its message, two containers, an action
 * button and a close control. All inflate paths end in bind, which casts the root to LinearLayout,
 * and the constructor finds each child by id. The containers and the close control can be any View
 * type, while the message and the action must be TextViews.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import shareit.sharekar.midrop.easyshare.copydata.R;

/** Binding for layout permission_dialog. */
public final class PermissionDialogBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView messageText;
  /**
   * Typed as View, so only View members apply to them without a cast.
   */
  @NonNull public final android.view.View authorizeContainer;
  @NonNull public final android.view.View settingsContainer;
  @NonNull public final android.widget.TextView actionButton;
  @NonNull public final android.view.View closeButton;

  private PermissionDialogBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    messageText = rootView.findViewById(R.id.messageText);
    authorizeContainer = rootView.findViewById(R.id.authorizeContainer);
    settingsContainer = rootView.findViewById(R.id.settingsContainer);
    actionButton = rootView.findViewById(R.id.actionButton);
    closeButton = rootView.findViewById(R.id.closeButton);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand when attachToParent is true, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.permission_dialog, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static PermissionDialogBinding bind(@NonNull View rootView) {
    return new PermissionDialogBinding((android.widget.LinearLayout) rootView);
  }
}
