/*
 * Holds the views of the product_detail layout so callers reach them as fields instead of
 * searching by id. inflate builds the layout detached, adds it to the parent only when asked, then
 * hands the root to bind. bind finds title, sub_title, off and container by id and casts each one
 * to its field type, and getRoot returns that same root.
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

/** Binding for the plan row with details (type three). */
public final class ProductDetailBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final TextView title;
  @NonNull public final TextView subTitle;
  @NonNull public final TextView off;
  @NonNull public final View container;

  private ProductDetailBinding(@NonNull View rootView, TextView title, TextView subTitle, TextView off, View container) {
    this.rootView = rootView;
    this.title = title;
    this.subTitle = subTitle;
    this.off = off;
    this.container = container;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets the parent supply layout params only; attaching, when asked for,
    // happens on the next line.
    View root = inflater.inflate(R.layout.product_detail, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ProductDetailBinding bind(@NonNull View root) {
    return new ProductDetailBinding(root,
        (TextView) root.findViewById(R.id.title),
        (TextView) root.findViewById(R.id.sub_title),
        (TextView) root.findViewById(R.id.off),
        (View) root.findViewById(R.id.container));
  }
}
