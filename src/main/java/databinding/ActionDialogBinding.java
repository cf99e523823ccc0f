/*
 * Inflates action_dialog and keeps typed handles to its back, premium, send, receive, computer,
 * history, received and rate buttons, four category tabs, the games row with its two buttons, and
 * two themed images. All lookups happen once in the constructor. The binding can only be created
 * through inflate, since there is no bind method that takes an existing root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import shareit.sharekar.midrop.easyshare.copydata.R;

/** Binding for the share tool's home: send, receive, computer, category tabs, history and the games row. */
public final class ActionDialogBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  /**
   * Typed as plain View, so callers can set clicks and visibility without knowing each widget's
   * class.
   */
  @NonNull public final View backButton, premiumiconShareon, sendButton, receiveButton, connectPcButton,
      historyButton, receivedButton, rateUsButton, imagesTab, videosTab, audiosTab, pdfsTab, gamesContainer,
      firstGameButton, secondGameButton;
  /**
   * Typed as ImageView so that images or icons can be set on them directly.
   */
  @NonNull public final ImageView themedImage, themedIcon;

  /**
   * Every id looked up here has to exist in action_dialog, since these fields are marked non-null.
   */
  private ActionDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    backButton = rootView.findViewById(R.id.backButton);
    premiumiconShareon = rootView.findViewById(R.id.premiumiconShareon);
    sendButton = rootView.findViewById(R.id.sendButton);
    receiveButton = rootView.findViewById(R.id.receiveButton);
    connectPcButton = rootView.findViewById(R.id.connectPcButton);
    historyButton = rootView.findViewById(R.id.historyButton);
    receivedButton = rootView.findViewById(R.id.receivedButton);
    rateUsButton = rootView.findViewById(R.id.rateUsButton);
    imagesTab = rootView.findViewById(R.id.imagesTab);
    videosTab = rootView.findViewById(R.id.videosTab);
    audiosTab = rootView.findViewById(R.id.audiosTab);
    pdfsTab = rootView.findViewById(R.id.pdfsTab);
    gamesContainer = rootView.findViewById(R.id.gamesContainer);
    firstGameButton = rootView.findViewById(R.id.firstGameButton);
    secondGameButton = rootView.findViewById(R.id.secondGameButton);
    themedImage = rootView.findViewById(R.id.themedImage);
    themedIcon = rootView.findViewById(R.id.themedIcon);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_dialog, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) parent.addView(root);
    // The layout's root must be a LinearLayout, or this cast throws.
    return new ActionDialogBinding((LinearLayout) root);
  }
}
