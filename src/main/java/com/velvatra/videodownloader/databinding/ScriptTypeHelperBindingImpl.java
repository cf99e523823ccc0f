package com.velvatra.videodownloader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Concrete binding for script_type_helper: no variables or expressions; only the tagged root is mapped. */
public class ScriptTypeHelperBindingImpl extends RootOnlyBinding {
    public ScriptTypeHelperBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
