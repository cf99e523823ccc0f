/*
 * Concrete binding for twitter_btmsheet. The constructor gathers the layout's views into a 17-slot
 * array via mapBindings, casts each slot into the parent's fields, binds two included sub-layouts
 * when their slots are filled, and schedules a rebind. The layout has no variables or observed
 * fields, so a dirty flag is the only state: invalidateAll sets it, hasPendingBindings reads it
 * and executeBindings clears it. No view properties are changed during a binding pass.
 */
package com.velvatra.videodownloader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velvatra.videodownloader.ResourceIds;

public class TwitterBtmsheetBindingImpl extends TwitterBtmsheetBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view ID to its slot in the bindings array. Only slots 5 to 16 are found by ID;
        // slots 0 to 4 (the root, the two single-view frames and the two included layouts) are not
        // in this map.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.id.strip, 5);
        sViewsWithIds.put(ResourceIds.id.view4, 6);
        sViewsWithIds.put(ResourceIds.id.photo_txt, 7);
        sViewsWithIds.put(ResourceIds.id.photo_recyclerView, 8);
        sViewsWithIds.put(ResourceIds.id.view3, 9);
        sViewsWithIds.put(ResourceIds.id.video_txt, 10);
        sViewsWithIds.put(ResourceIds.id.video_recyclerView, 11);
        sViewsWithIds.put(ResourceIds.id.quality_recyclerView, 12);
        sViewsWithIds.put(ResourceIds.id.download_btn, 13);
        sViewsWithIds.put(ResourceIds.id.native_container, 14);
        sViewsWithIds.put(ResourceIds.id.main, 15);
        sViewsWithIds.put(ResourceIds.id.loader, 16);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * Null when slot 3 holds no view, so callers must check before use.
     */
    @Nullable
    private final BsParserBinding mboundView1;
    /**
     * Null when slot 4 holds no view.
     */
    @Nullable
    private final ImageDownloadParserBinding mboundView2;

    public TwitterBtmsheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the array size, one more than the highest slot used below, 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private TwitterBtmsheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order: downloadBtn comes from
        // slot 13, loader from slot 16, and singleView from slot 1.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[16]
            , (androidx.constraintlayout.widget.Group) bindings[15]
            , (android.widget.FrameLayout) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (android.view.View) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[6]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clearing the tag removes the marker that mapBindings used to place this view, so the tag
        // is free for the app's own use.
        this.mboundView0.setTag(null);
        // included layouts are bound only when present
        this.mboundView1 = (bindings[3] != null) ? BsParserBinding.bind((android.view.View) bindings[3]) : null;
        this.mboundView2 = (bindings[4] != null) ? ImageDownloadParserBinding.bind((android.view.View) bindings[4]) : null;
        // The two frames in slots 1 and 2 are also found by tag, so their tags are cleared the
        // same way.
        this.singleView.setTag(null);
        this.singleViewImage.setTag(null);
        // Stores this binding on the root so that a later lookup on the same view can find the
        // existing binding.
        setRootTag(root);
        // Replaces the flag's all-ones start value with 1 and requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // invalidateAll, hasPendingBindings and executeBindings all access the flag under this
        // same lock.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending: all ones before the constructor finishes, 1
            // after invalidateAll, and 0 only after executeBindings.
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
            // With no variables there are no view updates to apply, so a binding pass only clears
            // the flag.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
