/*
 * Gives layouts without variables or expressions a data binding that maps just the root view and
 * keeps one dirty flag. The constructor clears the layout tag on the root, registers it, then
 * marks it dirty and asks for a rebind; executeBindings resets the flag, so hasPendingBindings
 * turns false after the first pass.
 */
package com.velvatra.videodownloader.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** The shared body of the bindings whose layouts have no variables or expressions: only the tagged root is mapped. */
public abstract class RootOnlyBinding extends ViewDataBinding {
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    protected RootOnlyBinding(@Nullable DataBindingComponent bindingComponent, View root) {
        // The 0 is the count of observed local fields: nothing here is watched for changes.
        super(bindingComponent, root, 0);
        ((View) mapBindings(bindingComponent, root, 1, null, null)[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only dirty bit these layouts use.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
