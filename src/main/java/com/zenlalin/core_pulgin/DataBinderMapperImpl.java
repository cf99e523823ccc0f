/*
 * Resolves data-binding classes for five layouts. getLayoutId turns a root view's tag into a
 * layout id, and getDataBinder builds a binding only when the requested id and the view's tag name
 * the same layout. Multi-root views and BR id names are not mapped, so those calls return null.
 */
package com.zenlalin.core_pulgin;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.DetailSheetRowBinding;
import app.databinding.ImageTextRowBinding;
import app.databinding.ItemDetailConstraintBinding;
import app.databinding.TextPairRowBinding;
import app.databinding.TitleValueBinding;

import com.rock.premium.R;

/** Maps the purchase screens' data-binding layouts (by id and root tag) to their binding classes. */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The tag check guards against a view inflated from another layout: layout m with tag
    // "layout/b_0" matches no branch and gets null instead of the wrong binding class.
    Object tag = view.getTag();
    if (layoutId == R.layout.m && "layout/m_0".equals(tag)) return new ImageTextRowBinding(component, view);
    if (layoutId == R.layout.b && "layout/b_0".equals(tag)) return new TextPairRowBinding(component, view);
    if (layoutId == R.layout.p && "layout/p_0".equals(tag)) return new DetailSheetRowBinding(component, view);
    if (layoutId == R.layout.o && "layout/o_0".equals(tag)) return new TitleValueBinding(component, view);
    if (layoutId == R.layout.a_premium && "layout/a_premium_0".equals(tag)) return new ItemDetailConstraintBinding(component, view);
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/m_0".equals(tag)) return R.layout.m;
    if ("layout/b_0".equals(tag)) return R.layout.b;
    if ("layout/p_0".equals(tag)) return R.layout.p;
    if ("layout/o_0".equals(tag)) return R.layout.o;
    if ("layout/a_premium_0".equals(tag)) return R.layout.a_premium;
    // 0 is returned for any tag not listed here, including a null tag, because every comparison
    // calls equals on the literal.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
