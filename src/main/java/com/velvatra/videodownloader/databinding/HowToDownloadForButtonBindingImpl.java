package com.velvatra.videodownloader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Concrete binding for how_to_download_for_button: no variables or expressions; only the tagged root is mapped. */
public class HowToDownloadForButtonBindingImpl extends HowToDownloadForButtonBinding {
    public HowToDownloadForButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
