/*
 * Base binding for R.layout.b that exposes two AppCompatTextViews set by a subclass. Both inflate
 * overloads reach inflateInternal with a null parent and attachToParent false. The root therefore
 * comes back detached, and the caller must add it to a container.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rock.premium.R;

public abstract class TextPairBinding extends ViewDataBinding {
  public final AppCompatTextView primaryText;

  public final AppCompatTextView secondaryText;

  public TextPairBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView primaryText, AppCompatTextView secondaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  /**
   * Supplies DataBindingUtil's default component.
   */
  public static TextPairBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static TextPairBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<TextPairBinding>inflateInternal(inflater, R.layout.b, null, false, component);
  }
}
