/*
 * Gives the limited-time offer screen typed access to its views: offer content, pricing labels, a
 * timer, continue and restore actions, legal links, a loading spinner and a no-network panel.
 * There is one entry point: inflate builds the layout detached, and the private constructor
 * resolves every field by id under the root once. The root and every field are final, so the
 * binding describes one view tree for its whole life.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zenlalin.lto.R;

/** Binding for the limited-time offer screen. */
public final class ActivityLimitedTimeOfferBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final ImageView ivClose;
  @NonNull public final ImageView ivOffer;
  @NonNull public final LinearLayout llContinueParent;
  @NonNull public final LinearLayout llNoNetwork;
  @NonNull public final ProgressBar loadingProgressbar;
  /**
   * Scroll container for the offer. The views below are looked up from the root, so they resolve
   * whether or not they sit inside it.
   */
  @NonNull public final ScrollView scrlView;
  @NonNull public final TextView tvContinue;
  @NonNull public final TextView tvContinuePremium;
  @NonNull public final TextView tvDiscount;
  @NonNull public final TextView tvOfferDescription;
  @NonNull public final TextView tvOfferTitle;
  @NonNull public final TextView tvPrice;
  @NonNull public final TextView tvPrivacyPolicy;
  @NonNull public final TextView tvRestorePurchase;
  @NonNull public final TextView tvShowPrice;
  @NonNull public final TextView tvTermsAndUse;
  @NonNull public final TextView tvTimer;

  /**
   * Takes the root already cast to FrameLayout. Each lookup below searches the root and every
   * descendant.
   */
  private ActivityLimitedTimeOfferBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    ivClose = rootView.findViewById(R.id.iv_close);
    ivOffer = rootView.findViewById(R.id.iv_offer);
    llContinueParent = rootView.findViewById(R.id.ll_continue_parent);
    llNoNetwork = rootView.findViewById(R.id.ll_no_network);
    loadingProgressbar = rootView.findViewById(R.id.loading_progressbar);
    scrlView = rootView.findViewById(R.id.scrl_view);
    tvContinue = rootView.findViewById(R.id.tv_continue);
    tvContinuePremium = rootView.findViewById(R.id.tv_continue_premium);
    tvDiscount = rootView.findViewById(R.id.tv_discount);
    tvOfferDescription = rootView.findViewById(R.id.tv_offer_description);
    tvOfferTitle = rootView.findViewById(R.id.tv_offer_title);
    tvPrice = rootView.findViewById(R.id.tv_price);
    tvPrivacyPolicy = rootView.findViewById(R.id.tv_privacy_policy);
    tvRestorePurchase = rootView.findViewById(R.id.tv_restore_purchase);
    tvShowPrice = rootView.findViewById(R.id.tv_show_price);
    tvTermsAndUse = rootView.findViewById(R.id.tv_terms_and_use);
    tvTimer = rootView.findViewById(R.id.tv_timer);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLimitedTimeOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_width and layout_height are not applied against a
    // container until the caller adds it somewhere. The cast needs a FrameLayout root.
    return new ActivityLimitedTimeOfferBinding((FrameLayout) inflater.inflate(R.layout.activity_limited_time_offer, null, false));
  }
}
