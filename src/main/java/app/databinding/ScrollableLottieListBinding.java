/*
 * Concrete LottieListBinding whose root is a NestedScrollView. The view-only constructor asks the
 * library for fourteen slots keyed by viewIdMap. The array constructor casts them into the
 * thirteen parent fields and keeps slot 0 in rootView. It then clears that view's plain tag, links
 * the binding to the root and calls invalidateAll. No variables are bound, so each rebind only
 * resets the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.rock.premium.R;

public class ScrollableLottieListBinding extends LottieListBinding {
    public static final IncludedLayouts includes = null;

    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Ids take slots 1 to 13; the casts in the constructor turn this order back into the
        // parent's order.
        viewIdMap.put(R.id.f, 1);
        viewIdMap.put(R.id.q, 2);
        viewIdMap.put(R.id.r, 3);
        viewIdMap.put(R.id.Y, 4);
        viewIdMap.put(R.id.a, 5);
        viewIdMap.put(R.id.Z, 6);
        viewIdMap.put(R.id.H, 7);
        viewIdMap.put(R.id.o, 8);
        viewIdMap.put(R.id.g, 9);
        viewIdMap.put(R.id.T, 10);
        viewIdMap.put(R.id.k, 11);
        viewIdMap.put(R.id.h, 12);
        viewIdMap.put(R.id.M, 13);
    }

    public final NestedScrollView rootView;
    public long dirtyFlags = -1L;

    public ScrollableLottieListBinding(DataBindingComponent bindingComponent, View root) {
        // Fourteen slots: slot 0 plus the thirteen mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, includes, viewIdMap));
    }

    public ScrollableLottieListBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // For example, slot 5 (R.id.a) becomes titleText and slot 1 (R.id.f) becomes closeIcon.
        // The two RecyclerViews are slots 8 and 7, so itemList is R.id.o and secondaryList is
        // R.id.H.
        super(bindingComponent, root, 0,
                (AppCompatTextView) bindings[5],
                (AppCompatImageView) bindings[1],
                (AppCompatTextView) bindings[9],
                (TextView) bindings[12],
                (TextView) bindings[11],
                (RecyclerView) bindings[8],
                (LottieAnimationView) bindings[2],
                (AppCompatImageView) bindings[3],
                (RecyclerView) bindings[7],
                (TextView) bindings[13],
                (AppCompatTextView) bindings[10],
                (LinearLayout) bindings[4],
                (TextView) bindings[6]);

        // Slot 0 holds the NestedScrollView, and a view of another type there throws on this cast.
        rootView = (NestedScrollView) bindings[0];
        rootView.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 1 under the lock and then requesting a rebind leaves hasPendingBindings true
            // until executeBindings runs.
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
        // No observable field exists, so changes never cause a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Resets the flag only; the views keep whatever they showed.
            dirtyFlags = 0L;
        }
    }
}
