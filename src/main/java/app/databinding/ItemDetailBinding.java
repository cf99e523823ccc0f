/*
 * Holds typed references to the views of R.layout.a_premium for screens that inflate it without a
 * parent. Fifteen views come from a subclass constructor in a fixed order. The fields off,
 * continuePack and shine are instead looked up by id in the root during construction. Both inflate
 * overloads end in the library's inflateInternal with a null parent and attachToParent false, so
 * the caller must add the returned root to a container itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rock.premium.R;

/**
 * The base binding for layout a_premium, with fifteen views supplied by the subclass in constructor order.
 */
public abstract class ItemDetailBinding extends ViewDataBinding {
  public final TextView titleView;

  public final TextView descriptionView;

  public final ImageView iconView;

  public final FrameLayout thumbFrame;

  public final LinearLayout contentContainer;

  public final TextView labelView;

  public final TextView valueView;

  public final View divider;

  public final TextView badgeView;

  public final AppCompatTextView actionView;

  public final FrameLayout previewFrame;

  public final AppCompatTextView statusView;

  public final TextView captionView;

  public final TextView footerView;

  public final TextView hintView;

  public final TextView off;

  public final View continuePack;

  public final View shine;

  public ItemDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, TextView descriptionView, ImageView iconView, FrameLayout thumbFrame,
      LinearLayout contentContainer, TextView labelView, TextView valueView, View divider,
      TextView badgeView, AppCompatTextView actionView, FrameLayout previewFrame,
      AppCompatTextView statusView, TextView captionView, TextView footerView, TextView hintView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.descriptionView = descriptionView;
    this.iconView = iconView;
    this.thumbFrame = thumbFrame;
    this.contentContainer = contentContainer;
    this.labelView = labelView;
    this.valueView = valueView;
    this.divider = divider;
    this.badgeView = badgeView;
    this.actionView = actionView;
    this.previewFrame = previewFrame;
    this.statusView = statusView;
    this.captionView = captionView;
    this.footerView = footerView;
    this.hintView = hintView;
    // findViewById returns null when the root's tree has no view with that id. So each of these
    // three fields can be null, unlike the other fifteen, which come from the binding slots.
    this.off = _root.findViewById(R.id.off);
    this.continuePack = _root.findViewById(R.id.continue_pack);
    this.shine = _root.findViewById(R.id.shine);
  }

  /**
   * Fills in DataBindingUtil's default component. There is no parent argument, so the inflated
   * root is never attached.
   */
  public static ItemDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ItemDetailBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<ItemDetailBinding>inflateInternal(inflater, R.layout.a_premium, null, false, component);
  }
}
