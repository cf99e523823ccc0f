package com.velvatra.videodownloader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Concrete binding for search_engine_item: no variables or expressions; only the tagged root is mapped. */
public class SearchEngineItemBindingImpl extends SearchEngineItemBinding {
    public SearchEngineItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
