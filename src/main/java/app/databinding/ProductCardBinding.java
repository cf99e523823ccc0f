/*
 * Inflates product_card and exposes its tag, title, price, offer and per-time texts and the card
 * view. bind does every lookup and cast up front and hands the results to the constructor, so a
 * child of the wrong type fails in bind with ClassCastException. Only the three-argument inflate
 * exists.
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

/** Binding for the plan card of the purchase screen (type zero). */
public final class ProductCardBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final TextView tag;
  @NonNull public final TextView title;
  @NonNull public final TextView price;
  @NonNull public final TextView offer;
  @NonNull public final TextView perTime;
  @NonNull public final View card;

  /**
   * Fields are stored as given; the root and card stay plain Views, so any container type works
   * for them.
   */
  private ProductCardBinding(@NonNull View rootView, TextView tag, TextView title, TextView price, TextView offer, TextView perTime, View card) {
    this.rootView = rootView;
    this.tag = tag;
    this.title = title;
    this.price = price;
    this.offer = offer;
    this.perTime = perTime;
    this.card = card;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_card, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ProductCardBinding bind(@NonNull View root) {
    // The layout id per_time maps to the perTime field here.
    return new ProductCardBinding(root,
        (TextView) root.findViewById(R.id.tag),
        (TextView) root.findViewById(R.id.title),
        (TextView) root.findViewById(R.id.price),
        (TextView) root.findViewById(R.id.offer),
        (TextView) root.findViewById(R.id.per_time),
        (View) root.findViewById(R.id.card));
  }
}
