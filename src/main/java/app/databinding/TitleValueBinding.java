/*
 * Concrete StatsRowBinding whose container field is the view in slot 0. The view-only constructor
 * collects six slots, and the array constructor hands them to the parent in slot order. It then
 * clears the container's plain tag, links the binding to the root and marks it dirty. Since no
 * variables or observable fields are bound, executeBindings writes nothing and only resets the
 * flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rock.premium.R;

public class TitleValueBinding extends StatsRowBinding {
    public static final IncludedLayouts includes = null;

    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Ids fill slots 1 to 5 in the same order as labelOne to labelFive.
        viewIdMap.put(R.id.u, 1);
        viewIdMap.put(R.id.v, 2);
        viewIdMap.put(R.id.w, 3);
        viewIdMap.put(R.id.x, 4);
        viewIdMap.put(R.id.y, 5);
    }

    public long dirtyFlags = -1L;

    public TitleValueBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: slot 0 plus the five mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewIdMap));
    }

    public TitleValueBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // Here the slots line up with the parameter order: slot 0 is container, slot 1 (R.id.u) is
        // labelOne, and so on up to slot 5 (R.id.y), which is labelFive.
        super(bindingComponent, root, 0,
                (LinearLayout) bindings[0],
                (AppCompatTextView) bindings[1],
                (AppCompatTextView) bindings[2],
                (AppCompatTextView) bindings[3],
                (AppCompatTextView) bindings[4],
                (AppCompatTextView) bindings[5]);

        // Clears the plain tag on the container before setRootTag ties this binding to the root
        // view.
        container.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this never asks for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
