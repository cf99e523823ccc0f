/*
 * Gives typed access to the views of the tool_card_new layout. A caller either inflates the layout
 * through an inflate overload, which passes the new root to bind, or hands an already inflated
 * view straight to bind. bind looks up ten required children by resource id in a fixed order. It
 * builds the binding only when every lookup succeeds; otherwise it throws, naming the first id it
 * could not find.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class ToolCardNewBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, typed as HorizontalScrollView so callers need
     * no cast.
     */
    @NonNull
    private final HorizontalScrollView rootView;

    /**
     * Each public field below is assigned once, in the constructor. None is null in a binding
     * built by bind, because bind never constructs an instance while any lookup has returned null.
     */
    @NonNull
    public final LinearLayout cloudStorage;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final LinearLayout filterduplicate;

    @NonNull
    public final ImageView imageViewIcon;

    @NonNull
    public final LinearLayout largeFiles;

    @NonNull
    public final LinearLayout note;

    @NonNull
    public final LinearLayout statusSaver;

    @NonNull
    public final LinearLayout textRec;

    @NonNull
    public final AppCompatTextView textViewLabel;

    @NonNull
    public final LinearLayout trashBin;

    /**
     * Private, so bind is the only way to get an instance, and bind has already found and cast
     * every argument.
     */
    private ToolCardNewBinding(@NonNull HorizontalScrollView rootView, @NonNull LinearLayout cloudStorage,
                               @NonNull LinearLayout container, @NonNull LinearLayout filterduplicate,
                               @NonNull ImageView imageViewIcon, @NonNull LinearLayout largeFiles,
                               @NonNull LinearLayout note, @NonNull LinearLayout statusSaver,
                               @NonNull LinearLayout textRec, @NonNull AppCompatTextView textViewLabel,
                               @NonNull LinearLayout trashBin) {
        this.rootView = rootView;
        this.cloudStorage = cloudStorage;
        this.container = container;
        this.filterduplicate = filterduplicate;
        this.imageViewIcon = imageViewIcon;
        this.largeFiles = largeFiles;
        this.note = note;
        this.statusSaver = statusSaver;
        this.textRec = textRec;
        this.textViewLabel = textViewLabel;
        this.trashBin = trashBin;
    }

    /**
     * Narrows ViewBinding's View return type to the root's concrete class.
     */
    @Override
    @NonNull
    public HorizontalScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the root gets no layout params from a
     * parent.
     */
    @NonNull
    public static ToolCardNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolCardNewBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes parent but always false for attaching: the inflater can derive the root's layout
        // params from parent, while attaching is done by the next step. With attachToParent true,
        // parent must be non-null, because addView is called on it directly.
        View root = inflater.inflate(ResourceIds.layout.tool_card_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolCardNewBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break out of the labelled block it still holds the id
        // of the view that was missing.
        int id;
        // Every failed lookup breaks out of this block. Only reaching the return inside it means
        // all views were found. Because lookups run in this order, a layout lacking both note and
        // trash_bin reports note.
        missingId:
        {
            id = ResourceIds.id.cloud_storage;
            // findChildViewById searches the children of rootView. If the view with this id is not
            // a LinearLayout, the cast throws ClassCastException instead of taking the missing-id
            // path.
            LinearLayout cloudStorage = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (cloudStorage == null) {
                break missingId;
            }

            id = ResourceIds.id.container;
            LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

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

            id = ResourceIds.id.note;
            LinearLayout note = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (note == null) {
                break missingId;
            }

            id = ResourceIds.id.status_saver;
            LinearLayout statusSaver = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (statusSaver == null) {
                break missingId;
            }

            id = ResourceIds.id.text_rec;
            LinearLayout textRec = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (textRec == null) {
                break missingId;
            }

            id = ResourceIds.id.textView_label;
            AppCompatTextView textViewLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewLabel == null) {
                break missingId;
            }

            id = ResourceIds.id.trash_bin;
            LinearLayout trashBin = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (trashBin == null) {
                break missingId;
            }

            // The root is cast only after all children are found, so a root that is not a
            // HorizontalScrollView throws ClassCastException here.
            return new ToolCardNewBinding((HorizontalScrollView) rootView, cloudStorage, container,
                    filterduplicate, imageViewIcon, largeFiles, note, statusSaver, textRec, textViewLabel,
                    trashBin);
        }
        // Turns the numeric id into its full resource name for the message. Throwing here means
        // callers never receive a partly filled binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
