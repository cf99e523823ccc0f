package com.velvatra.videodownloader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Concrete binding for history_view_all_fragment: no variables or expressions; only the tagged root is mapped. */
public class HistoryViewAllFragmentBindingImpl extends RootOnlyBinding {
    public HistoryViewAllFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
