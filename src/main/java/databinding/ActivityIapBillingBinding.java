/*
 * Binds the purchase screen, whose layout root is itself the container for the plans fragment.
 * Both inflate overloads end in bind, which casts the root to FrameLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.resources.R;

/** Binding for the purchase screen: the container that holds the plans fragment. */
public final class ActivityIapBillingBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final FrameLayout container;

  private ActivityIapBillingBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // container is the root itself, not a child, and no lookup is done. Both fields refer to one
    // view.
    container = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIapBillingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIapBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_iap_billing, parent, false);
    // With attachToParent true, parent must be non-null, as addView is called on it.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ActivityIapBillingBinding bind(@NonNull View rootView) {
    return new ActivityIapBillingBinding((FrameLayout) rootView);
  }
}
