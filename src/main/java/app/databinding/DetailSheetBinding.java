/*
 * Holds typed references to ten views of one layout and offers inflate methods that build its
 * concrete binding. A subclass passes the views into the constructor, which stores them in final
 * fields. The first inflate overload fills in the default binding component and hands off to the
 * second, which asks the data binding library to inflate R.layout.p and return the matching
 * binding. The fields are set once and never reassigned, so callers read them directly after
 * inflation.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rock.premium.R;

public abstract class DetailSheetBinding extends ViewDataBinding {
  public final LinearLayout header;

  public final TextView title;

  public final LinearLayout filterContainer;

  public final AppCompatTextView countLabel;

  public final AppCompatTextView emptyText;

  public final AppCompatTextView listView;

  public final AppCompatTextView animation;

  public final AppCompatTextView actionIcon;

  public final LinearLayout gridView;

  public final LinearLayout subtitle;

  public DetailSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout header, TextView title, LinearLayout filterContainer,
      AppCompatTextView countLabel, AppCompatTextView emptyText, AppCompatTextView listView,
      AppCompatTextView animation, AppCompatTextView actionIcon, LinearLayout gridView,
      LinearLayout subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.title = title;
    this.filterContainer = filterContainer;
    this.countLabel = countLabel;
    this.emptyText = emptyText;
    this.listView = listView;
    this.animation = animation;
    this.actionIcon = actionIcon;
    this.gridView = gridView;
    this.subtitle = subtitle;
  }

  /**
   * Delegates with the process-wide default component from DataBindingUtil, so callers that need
   * no custom component can leave it out.
   */
  public static DetailSheetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToParent true adds the inflated root to parent; with false, parent only supplies layout
   * parameters.
   */
  public static DetailSheetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent,
      Object component) {
    return ViewDataBinding.<DetailSheetBinding>inflateInternal(inflater, R.layout.p, parent, attachToParent, component);
  }
}
