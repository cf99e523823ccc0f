/*
 * Binds the product_tick layout, a tile with price and title texts, a container view and a tick
 * ImageView. inflate creates the tile without attaching it, adds it to the parent only when asked,
 * and passes it to bind, which looks up each of the four views by id.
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

/** Binding for the plan tile with a tick (type four). */
public final class ProductTickBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final TextView price;
  @NonNull public final TextView title;
  @NonNull public final View container;
  @NonNull public final ImageView tick;

  private ProductTickBinding(@NonNull View rootView, TextView price, TextView title, View container, ImageView tick) {
    this.rootView = rootView;
    this.price = price;
    this.title = title;
    this.container = container;
    this.tick = tick;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductTickBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_tick, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ProductTickBinding bind(@NonNull View root) {
    // The lookups follow this constructor's order, with price before title, which differs from the
    // row bindings; swapping the two TextViews would still compile but fill the wrong fields.
    return new ProductTickBinding(root,
        (TextView) root.findViewById(R.id.price),
        (TextView) root.findViewById(R.id.title),
        (View) root.findViewById(R.id.container),
        (ImageView) root.findViewById(R.id.tick));
  }
}
