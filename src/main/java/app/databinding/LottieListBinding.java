/*
 * Base binding that exposes thirteen views as final fields, among them two RecyclerViews and a
 * Lottie animation view. A subclass passes every view in through the constructor, which stores
 * them without checks. Unlike the other bases in this package, it has no static inflate methods,
 * so an instance comes from constructing a subclass such as ScrollableLottieListBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

public abstract class LottieListBinding extends ViewDataBinding {
  public final AppCompatTextView titleText;

  public final AppCompatImageView closeIcon;

  public final AppCompatTextView subtitleText;

  public final TextView primaryLabel;

  public final TextView secondaryLabel;

  public final RecyclerView itemList;

  public final LottieAnimationView loadingAnimation;

  public final AppCompatImageView menuIcon;

  public final RecyclerView secondaryList;

  public final TextView emptyLabel;

  public final AppCompatTextView actionText;

  public final LinearLayout bottomBar;

  public final TextView footerLabel;

  /**
   * The parameter order fixes which view lands in which field. A subclass that swaps two views of
   * the same type still compiles, but binds them to the wrong fields.
   */
  public LottieListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView titleText, AppCompatImageView closeIcon, AppCompatTextView subtitleText,
      TextView primaryLabel, TextView secondaryLabel, RecyclerView itemList,
      LottieAnimationView loadingAnimation, AppCompatImageView menuIcon,
      RecyclerView secondaryList, TextView emptyLabel, AppCompatTextView actionText,
      LinearLayout bottomBar, TextView footerLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.closeIcon = closeIcon;
    this.subtitleText = subtitleText;
    this.primaryLabel = primaryLabel;
    this.secondaryLabel = secondaryLabel;
    this.itemList = itemList;
    this.loadingAnimation = loadingAnimation;
    this.menuIcon = menuIcon;
    this.secondaryList = secondaryList;
    this.emptyLabel = emptyLabel;
    this.actionText = actionText;
    this.bottomBar = bottomBar;
    this.footerLabel = footerLabel;
  }
}
