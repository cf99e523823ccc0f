/*
 * Has the same shape as the radio row but uses the product_strike layout: title, sub_title and off
 * as TextViews, icon as an ImageView and container as a plain View. inflate never lets the
 * inflater attach the root. It adds the root itself only on request and then runs bind, where each
 * view is found once by id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rock.premium.R;

/** Binding for the plan row with a struck-through full price (type two). */
public final class ProductStrikeBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final TextView title;
  @NonNull public final TextView subTitle;
  @NonNull public final TextView off;
  @NonNull public final ImageView icon;
  @NonNull public final View container;

  private ProductStrikeBinding(@NonNull View rootView, TextView title, TextView subTitle, TextView off, ImageView icon, View container) {
    this.rootView = rootView;
    this.title = title;
    this.subTitle = subTitle;
    this.off = off;
    this.icon = icon;
    this.container = container;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductStrikeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_strike, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ProductStrikeBinding bind(@NonNull View root) {
    // Arguments must follow the constructor's order (title, subTitle, off, icon, container),
    // because all three texts share the TextView type and a swap would still compile.
    return new ProductStrikeBinding(root,
        (TextView) root.findViewById(R.id.title),
        (TextView) root.findViewById(R.id.sub_title),
        (TextView) root.findViewById(R.id.off),
        (ImageView) root.findViewById(R.id.icon),
        (View) root.findViewById(R.id.container));
  }
}
