/*
 * Inflates icon_text_small and exposes its icon and title. bind looks both children up and casts
 * them before the constructor runs. There is no single-argument inflate, so every caller passes a
 * parent, which may be null.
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

/** Binding for the small feature row: icon and text. */
public final class IconTextSmallBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final ImageView icon;
  @NonNull public final TextView title;

  /**
   * The root stays a plain View, so any layout type can serve as the row's root.
   */
  private IconTextSmallBinding(@NonNull View rootView, ImageView icon, TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IconTextSmallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.icon_text_small, parent, false);
    // attachToParent true with a null parent throws.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static IconTextSmallBinding bind(@NonNull View root) {
    return new IconTextSmallBinding(root,
        (ImageView) root.findViewById(R.id.icon),
        (TextView) root.findViewById(R.id.title));
  }
}
