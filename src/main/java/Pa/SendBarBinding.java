/*
 * Holds typed references to the views of the send bar layout, whose root is a FrameLayout. It is
 * either inflated on its own or bound from a view already in the tree, as MainBinding does for its
 * sendBar view. Each path ends in bind, which casts the root and passes it to the private
 * constructor; the constructor then finds every view once by id under that root.
 */
package Pa;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import shareit.sharekar.midrop.easyshare.copydata.R;

/** Binding for layout send_bar. */
public final class SendBarBinding implements ViewBinding {
  @NonNull private final android.widget.FrameLayout rootView;
  /**
   * Typed as the androidx ViewPager, so the layout's view with this id must be that class or a
   * subclass.
   */
  @NonNull public final androidx.viewpager.widget.ViewPager viewPager;
  @NonNull public final android.widget.TextView selectedCount;
  @NonNull public final android.widget.LinearLayout sendHolder;
  /**
   * This and the three fields after it are typed as plain View, so anything beyond View members,
   * such as click listeners and visibility, needs a cast.
   */
  @NonNull public final android.view.View shareButton;
  @NonNull public final android.view.View moveButton;
  @NonNull public final android.view.View deleteButton;
  @NonNull public final android.view.View moreButton;
  @NonNull public final android.widget.TextView sendButton;
  @NonNull public final android.view.View actionScrim;
  @NonNull public final android.widget.TextView actionLabel;
  @NonNull public final android.widget.LinearLayout barActions;
  @NonNull public final android.widget.LinearLayout barSend;
  @NonNull public final android.widget.TextView sendWhenConnected;
  @NonNull public final android.widget.TextView tvActionSize;
  @NonNull public final android.widget.TextView tvSelectedSize;

  /**
   * The lookups search only under this root, so a bar bound from inside the main layout never
   * picks up views outside it.
   */
  private SendBarBinding(@NonNull android.widget.FrameLayout rootView) {
    this.rootView = rootView;
    viewPager = rootView.findViewById(R.id.viewPager);
    selectedCount = rootView.findViewById(R.id.selectedCount);
    sendHolder = rootView.findViewById(R.id.sendHolder);
    shareButton = rootView.findViewById(R.id.shareButton);
    moveButton = rootView.findViewById(R.id.moveButton);
    deleteButton = rootView.findViewById(R.id.deleteButton);
    moreButton = rootView.findViewById(R.id.moreButton);
    sendButton = rootView.findViewById(R.id.sendButton);
    actionScrim = rootView.findViewById(R.id.actionScrim);
    actionLabel = rootView.findViewById(R.id.actionLabel);
    barActions = rootView.findViewById(R.id.barActions);
    barSend = rootView.findViewById(R.id.barSend);
    sendWhenConnected = rootView.findViewById(R.id.sendWhenConnected);
    tvActionSize = rootView.findViewById(R.id.tvActionSize);
    tvSelectedSize = rootView.findViewById(R.id.tvSelectedSize);
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SendBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters; attaching is left to the next line.
    View root = inflater.inflate(R.layout.send_bar, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static SendBarBinding bind(@NonNull View rootView) {
    // Throws ClassCastException when the given view is not a FrameLayout.
    return new SendBarBinding((android.widget.FrameLayout) rootView);
  }
}
