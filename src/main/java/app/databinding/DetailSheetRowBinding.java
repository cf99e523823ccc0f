/*
 * Concrete DetailSheetBinding whose subtitle field is the view in slot 0 of the binding array.
 * Construction runs in two steps: the short constructor has the library collect the views into a
 * slot array, and the long one casts each slot to the field type the parent expects, tags the root
 * and marks everything dirty. No variables or observable fields are bound, so the dirty flag only
 * tracks whether a rebind is pending, and executeBindings simply clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rock.premium.R;

public class DetailSheetRowBinding extends DetailSheetBinding {
    public static final IncludedLayouts includes = null;

    /**
     * No id claims slot 0; that slot is read below as the LinearLayout that becomes subtitle.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.i, 1);
        viewIdMap.put(R.id.u, 2);
        viewIdMap.put(R.id.v, 3);
        viewIdMap.put(R.id.w, 4);
        viewIdMap.put(R.id.x, 5);
        viewIdMap.put(R.id.y, 6);
        viewIdMap.put(R.id.n, 7);
        viewIdMap.put(R.id.A, 8);
        viewIdMap.put(R.id.l, 9);
    }

    public long dirtyFlags = -1L;

    public DetailSheetRowBinding(DataBindingComponent bindingComponent, View root) {
        // Ten slots cover slot 0 plus the nine mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includes, viewIdMap));
    }

    public DetailSheetRowBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // Slot order differs from the parent's parameter order, so each cast picks its slot by id.
        // For example, R.id.n sits in slot 7 and becomes filterContainer, while slot 9 (R.id.l)
        // becomes title. A view of another type in that slot fails here with ClassCastException.
        super(bindingComponent, root, 0,
                (LinearLayout) bindings[1],
                (TextView) bindings[9],
                (LinearLayout) bindings[7],
                (AppCompatTextView) bindings[2],
                (AppCompatTextView) bindings[3],
                (AppCompatTextView) bindings[4],
                (AppCompatTextView) bindings[5],
                (AppCompatTextView) bindings[6],
                (LinearLayout) bindings[8],
                (LinearLayout) bindings[0]);

        // Clears the plain tag on the slot 0 view; setRootTag then links this binding to the root
        // view so it can be looked up from that view.
        subtitle.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A value of 1 marks the single invalidation bit, and requestRebind then schedules
            // executeBindings. The lock keeps this write consistent with hasPendingBindings and
            // executeBindings.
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
        // No observable fields are registered (the local field count is 0), so a change never asks
        // for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public void executeBindings() {
        // Nothing is written to the views; the pass only resets the flag, so hasPendingBindings
        // reports false until the next invalidateAll.
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
