/*
 * Concrete ItemDetailBinding for a layout whose root is a ConstraintLayout. Its first constructor
 * has the library collect sixteen slots, slot 0 plus fifteen ids from viewIdMap. The second
 * constructor casts them into the parent's fields, clears the root's plain tag, links the binding
 * to the root and marks it dirty. With no variables or observed fields, the dirty flag only
 * records whether the scheduled pass has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rock.premium.R;

public class ItemDetailConstraintBinding extends ItemDetailBinding {
    public static final IncludedLayouts includes = null;

    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Slots 1 to 15 follow this map, not the parent's constructor order; the casts below pick
        // each view by its slot.
        viewIdMap.put(R.id.p, 1);
        viewIdMap.put(R.id.f, 2);
        viewIdMap.put(R.id.c, 3);
        viewIdMap.put(R.id.B, 4);
        viewIdMap.put(R.id.t, 5);
        viewIdMap.put(R.id.J, 6);
        viewIdMap.put(R.id.U, 7);
        viewIdMap.put(R.id.W, 8);
        viewIdMap.put(R.id.g, 9);
        viewIdMap.put(R.id.e, 10);
        viewIdMap.put(R.id.I, 11);
        viewIdMap.put(R.id.V, 12);
        viewIdMap.put(R.id.S, 13);
        viewIdMap.put(R.id.O, 14);
        viewIdMap.put(R.id.N, 15);
    }

    public final ConstraintLayout rootLayout;
    public long dirtyFlags = -1L;

    public ItemDetailConstraintBinding(DataBindingComponent bindingComponent, View root) {
        // Sixteen slots: slot 0 plus the fifteen mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, includes, viewIdMap));
    }

    public ItemDetailConstraintBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // For example, titleView comes from slot 3 (R.id.c) and descriptionView from slot 10
        // (R.id.e). divider is slot 11 (R.id.I) and is cast only to View, so any widget type is
        // accepted there.
        super(bindingComponent, root, 0,
                (TextView) bindings[3],
                (TextView) bindings[10],
                (ImageView) bindings[2],
                (FrameLayout) bindings[9],
                (LinearLayout) bindings[1],
                (TextView) bindings[5],
                (TextView) bindings[4],
                (View) bindings[11],
                (TextView) bindings[6],
                (AppCompatTextView) bindings[15],
                (FrameLayout) bindings[14],
                (AppCompatTextView) bindings[13],
                (TextView) bindings[7],
                (TextView) bindings[12],
                (TextView) bindings[8]);

        // Slot 0 must be a ConstraintLayout, or this cast throws.
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The lock keeps this write consistent with hasPendingBindings and executeBindings.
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
        // Returns false for every change, so nothing observed can trigger a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clears the pending flag without touching any view.
            dirtyFlags = 0L;
        }
    }
}
