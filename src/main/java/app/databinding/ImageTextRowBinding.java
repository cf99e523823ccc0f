/*
 * Concrete ImageTextBinding that keeps its root LinearLayout in a field of its own. The view-only
 * constructor gathers the views into a three-slot array. The array constructor casts them into the
 * parent's icon and title, tags the root and requests an initial rebind. The binding carries no
 * variables, so the dirty flag only marks whether that pass is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rock.premium.R;

public class ImageTextRowBinding extends ImageTextBinding {
    public static final IncludedLayouts includes = null;

    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // R.id.m fills slot 1, which becomes icon, and R.id.z fills slot 2, which becomes title.
        viewIdMap.put(R.id.m, 1);
        viewIdMap.put(R.id.z, 2);
    }

    public final LinearLayout rootLayout;
    public long dirtyFlags = -1L;

    public ImageTextRowBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: slot 0 plus the two mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIdMap));
    }

    public ImageTextRowBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        super(bindingComponent, root, 0,
                (AppCompatImageView) bindings[1],
                (TextView) bindings[2]);

        // Slot 0 is the root LinearLayout. Its plain tag is cleared before setRootTag ties this
        // binding to the view.
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 1 and then requesting a rebind leaves hasPendingBindings true until
            // executeBindings runs.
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
        // Only resets the flag; no view is changed.
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
