/*
 * Gives typed access to the views of the summary layout, whose root is a LinearLayout. inflate
 * builds the view tree and passes its root to bind. bind casts that root, and the private
 * constructor looks up every child once, so the fields stay fixed for the binding's life.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import shareit.sharekar.midrop.easyshare.copydata.R;

/** Binding for layout summary. */
public final class SummaryBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.ImageView backButton;
  @NonNull public final android.widget.TextView countText;
  @NonNull public final android.widget.TextView sizeText;
  @NonNull public final androidx.recyclerview.widget.RecyclerView recyclerView;
  @NonNull public final android.widget.TextView historyButton;
  @NonNull public final android.widget.ImageView whatsappButton;
  @NonNull public final android.widget.ImageView messengerButton;
  @NonNull public final android.widget.ImageView telegramButton;
  @NonNull public final android.widget.ImageView instagramButton;

  private SummaryBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    backButton = rootView.findViewById(R.id.backButton);
    countText = rootView.findViewById(R.id.countText);
    sizeText = rootView.findViewById(R.id.sizeText);
    recyclerView = rootView.findViewById(R.id.recyclerView);
    historyButton = rootView.findViewById(R.id.historyButton);
    whatsappButton = rootView.findViewById(R.id.whatsappButton);
    messengerButton = rootView.findViewById(R.id.messengerButton);
    telegramButton = rootView.findViewById(R.id.telegramButton);
    instagramButton = rootView.findViewById(R.id.instagramButton);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater does not turn the root's layout_ attributes into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so inflate returns the layout's own root
    // rather than the parent. The parent only supplies layout params, and any attaching happens on
    // the next line.
    View root = inflater.inflate(R.layout.summary, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static SummaryBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a LinearLayout.
    return new SummaryBinding((android.widget.LinearLayout) rootView);
  }
}
