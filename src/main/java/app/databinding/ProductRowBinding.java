/*
 * Wraps a product_row layout with the same title, sub_title, off and container views as the detail
 * row, plus an ImageView under id icon. Whether a caller inflates the layout or passes an existing
 * root to bind, the five lookups happen once, in bind, and the fields keep those views for the
 * life of the binding.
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

/** Binding for the plan row with a radio icon (type one). */
public final class ProductRowBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final TextView title;
  @NonNull public final TextView subTitle;
  @NonNull public final TextView off;
  @NonNull public final ImageView icon;
  @NonNull public final View container;

  private ProductRowBinding(@NonNull View rootView, TextView title, TextView subTitle, TextView off, ImageView icon, View container) {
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
  public static ProductRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_row, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ProductRowBinding bind(@NonNull View root) {
    // Each cast throws ClassCastException if the view under that id has another type.
    return new ProductRowBinding(root,
        (TextView) root.findViewById(R.id.title),
        (TextView) root.findViewById(R.id.sub_title),
        (TextView) root.findViewById(R.id.off),
        (ImageView) root.findViewById(R.id.icon),
        (View) root.findViewById(R.id.container));
  }
}
