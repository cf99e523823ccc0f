/*
 * Concrete TextPairBinding that keeps its LinearLayout root in rootLayout. A three-slot array from
 * mapBindings feeds the parent's two text views. After that, the root's plain tag is cleared, the
 * binding is linked to the root and an initial rebind is requested. Nothing is bound to variables,
 * so executeBindings only clears the pending flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rock.premium.R;

public class TextPairRowBinding extends TextPairBinding {
    public static final IncludedLayouts includes = null;

    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // R.id.s fills slot 1, which becomes primaryText, and R.id.G fills slot 2, which becomes
        // secondaryText. Slot 0 becomes rootLayout.
        viewIdMap.put(R.id.s, 1);
        viewIdMap.put(R.id.G, 2);
    }

    public final LinearLayout rootLayout;
    public long dirtyFlags = -1L;

    public TextPairRowBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIdMap));
    }

    public TextPairRowBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        super(bindingComponent, root, 0,
                (AppCompatTextView) bindings[1],
                (AppCompatTextView) bindings[2]);

        rootLayout = (LinearLayout) bindings[0];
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Resets the flag only.
            dirtyFlags = 0L;
        }
    }
}
