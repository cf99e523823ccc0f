/*
 * Base binding for R.layout.m that exposes an AppCompatImageView and a TextView as final fields,
 * filled by a subclass constructor. The three-argument inflate uses DataBindingUtil's default
 * component and forwards to the four-argument form, which has the library inflate the layout and
 * return its concrete binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rock.premium.R;

public abstract class ImageTextBinding extends ViewDataBinding {
  public final AppCompatImageView icon;

  public final TextView title;

  public ImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.title = title;
  }

  public static ImageTextBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  public static ImageTextBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent,
      Object component) {
    // parent and attachToParent go straight to the inflater.
    return ViewDataBinding.<ImageTextBinding>inflateInternal(inflater, R.layout.m, parent, attachToParent, component);
  }
}
