/*
 * Concrete binding for view_model_item_api. The constructor gathers the layout's views into an
 * 8-slot array via mapBindings, casts each slot into the parent's fields, tags the root with this
 * binding and schedules a rebind. The layout has no variables or observed fields, so a dirty flag
 * is the only state: invalidateAll sets it to 1, hasPendingBindings reports it as nonzero, and
 * executeBindings clears it. A binding pass changes no view.
 */
package com.velvatra.videodownloader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velvatra.videodownloader.ResourceIds;

public class ViewModelItemApiBindingImpl extends ViewModelItemApiBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view IDs to array slots 1 to 7. Slot 0, the root LinearLayout, is not in this map
        // and is cleared of its tag below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.id.image_thumbnail, 1);
        sViewsWithIds.put(ResourceIds.id.image_gray, 2);
        sViewsWithIds.put(ResourceIds.id.checkBox, 3);
        sViewsWithIds.put(ResourceIds.id.quality_view, 4);
        sViewsWithIds.put(ResourceIds.id.quality, 5);
        sViewsWithIds.put(ResourceIds.id.size, 6);
        sViewsWithIds.put(ResourceIds.id.dropdown, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ViewModelItemApiBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root at 0 plus the seven IDs mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ViewModelItemApiBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order; for example, checkBox
        // comes from slot 3 and dropdown from slot 7.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (com.example.resources.RoundCornerImageView) bindings[2]
            , (com.example.resources.RoundCornerImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the marker tag on the root so the tag is free for the app's own use.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so that a later lookup on the same view returns it.
        setRootTag(root);
        // Overwrites the all-ones initial flag with 1 and requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means a rebind is still due: all ones before the constructor finishes, 1
            // after invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so a pass only resets the flag, after which hasPendingBindings
            // returns false.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
