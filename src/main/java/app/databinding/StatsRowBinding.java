/*
 * Base binding for R.layout.o that holds a LinearLayout container and five AppCompatTextView
 * labels, all passed in by a subclass. The three-argument inflate supplies DataBindingUtil's
 * default component and forwards to the four-argument one, which inflates the layout through the
 * library and returns its binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rock.premium.R;

public abstract class StatsRowBinding extends ViewDataBinding {
  public final LinearLayout container;

  public final AppCompatTextView labelOne;

  public final AppCompatTextView labelTwo;

  public final AppCompatTextView labelThree;

  public final AppCompatTextView labelFour;

  public final AppCompatTextView labelFive;

  public StatsRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, AppCompatTextView labelOne, AppCompatTextView labelTwo,
      AppCompatTextView labelThree, AppCompatTextView labelFour, AppCompatTextView labelFive) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
  }

  public static StatsRowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToParent true, the root is added to parent. With false, parent is only used for
   * layout parameters and may be null.
   */
  public static StatsRowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent,
      Object component) {
    return ViewDataBinding.<StatsRowBinding>inflateInternal(inflater, R.layout.o, parent, attachToParent, component);
  }
}
