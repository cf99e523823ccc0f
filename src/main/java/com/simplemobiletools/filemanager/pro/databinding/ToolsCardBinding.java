/*
 * Binds the tools_card layout to typed fields. Unlike the other two bindings, its container field
 * is not looked up by id: it is the root view itself, so container and getRoot return the same
 * LinearLayout. The inflate overloads inflate tools_card and pass its root to bind. bind resolves
 * the remaining eight children in order and throws, naming the first one missing.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class ToolsCardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Refers to the same object as rootView, because bind passes the cast root for both.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final LinearLayout filterduplicate;

    @NonNull
    public final ImageView imageViewIcon;

    @NonNull
    public final LinearLayout largeFiles;

    @NonNull
    public final TextView newTagTv;

    @NonNull
    public final LinearLayout statusSaver;

    /**
     * Shares the text_rec id with ToolCardNewBinding but is cast to ConstraintLayout here, so in
     * this layout the view with that id must be a ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout textRec;

    @NonNull
    public final TextView textViewLabel;

    @NonNull
    public final LinearLayout trashBin;

    /**
     * Private, so bind, which checks every child for null first, is the only source of instances.
     */
    private ToolsCardBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
                             @NonNull LinearLayout filterduplicate, @NonNull ImageView imageViewIcon,
                             @NonNull LinearLayout largeFiles, @NonNull TextView newTagTv,
                             @NonNull LinearLayout statusSaver, @NonNull ConstraintLayout textRec,
                             @NonNull TextView textViewLabel, @NonNull LinearLayout trashBin) {
        this.rootView = rootView;
        this.container = container;
        this.filterduplicate = filterduplicate;
        this.imageViewIcon = imageViewIcon;
        this.largeFiles = largeFiles;
        this.newTagTv = newTagTv;
        this.statusSaver = statusSaver;
        this.textRec = textRec;
        this.textViewLabel = textViewLabel;
        this.trashBin = trashBin;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolsCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolsCardBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so parent only supplies layout params; attachment is handled
        // below and needs a non-null parent.
        View root = inflater.inflate(ResourceIds.layout.tools_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolsCardBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a break, it names the view that was not found.
        int id;
        missingId:
        {
            // Taken from the root directly rather than by an id lookup, and before id is first
            // set. A root that is not a LinearLayout fails here with ClassCastException, before
            // any child lookup runs.
            LinearLayout container = (LinearLayout) rootView;

            id = ResourceIds.id.filterduplicate;
            LinearLayout filterduplicate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (filterduplicate == null) {
                break missingId;
            }

            id = ResourceIds.id.imageView_icon;
            ImageView imageViewIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageViewIcon == null) {
                break missingId;
            }

            id = ResourceIds.id.large_files;
            LinearLayout largeFiles = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (largeFiles == null) {
                break missingId;
            }

            id = ResourceIds.id.new_tag_tv;
            TextView newTagTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (newTagTv == null) {
                break missingId;
            }

            id = ResourceIds.id.status_saver;
            LinearLayout statusSaver = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (statusSaver == null) {
                break missingId;
            }

            id = ResourceIds.id.text_rec;
            // Throws ClassCastException if the view with this id exists but is not a
            // ConstraintLayout.
            ConstraintLayout textRec = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (textRec == null) {
                break missingId;
            }

            id = ResourceIds.id.textView_label;
            TextView textViewLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewLabel == null) {
                break missingId;
            }

            id = ResourceIds.id.trash_bin;
            LinearLayout trashBin = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (trashBin == null) {
                break missingId;
            }

            // rootView is cast again for the root field, so root and container end up as the same
            // instance.
            return new ToolsCardBinding((LinearLayout) rootView, container, filterduplicate, imageViewIcon,
                    largeFiles, newTagTv, statusSaver, textRec, textViewLabel, trashBin);
        }
        // Reached only through a break. getResourceName gives the readable name of the missing id,
        // and throwing ensures no binding with a null field is returned.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
