/*
 * Gives typed access to the tool_card_top layout, whose LinearLayout root holds seven required
 * children, one of them a ToolCardView. The inflate overloads inflate the layout and pass its root
 * to bind, while bind alone can wrap a view inflated elsewhere. bind resolves the children in a
 * fixed order and either returns a complete binding or throws, naming the first id it could not
 * find.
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
import com.simplemobiletools.filemanager.pro.ToolCardView;

public final class ToolCardTopBinding implements ViewBinding {
    /**
     * Private, and returned by getRoot typed as LinearLayout, so callers get the concrete root
     * type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView cloudStorageArrow;

    @NonNull
    public final ImageView cloudStorageIcon;

    @NonNull
    public final TextView cloudStorageNewBadge;

    @NonNull
    public final ConstraintLayout cloudStorageStrip;

    @NonNull
    public final TextView cloudStorageSubtitle;

    @NonNull
    public final TextView cloudStorageTitle;

    /**
     * Typed as ToolCardView, so bind's cast requires the view with id tool_card to be that class
     * or a subclass.
     */
    @NonNull
    public final ToolCardView toolCard;

    /**
     * Private, so every instance comes from bind with all seven children already resolved and
     * non-null.
     */
    private ToolCardTopBinding(@NonNull LinearLayout rootView, @NonNull ImageView cloudStorageArrow,
                               @NonNull ImageView cloudStorageIcon, @NonNull TextView cloudStorageNewBadge,
                               @NonNull ConstraintLayout cloudStorageStrip,
                               @NonNull TextView cloudStorageSubtitle, @NonNull TextView cloudStorageTitle,
                               @NonNull ToolCardView toolCard) {
        this.rootView = rootView;
        this.cloudStorageArrow = cloudStorageArrow;
        this.cloudStorageIcon = cloudStorageIcon;
        this.cloudStorageNewBadge = cloudStorageNewBadge;
        this.cloudStorageStrip = cloudStorageStrip;
        this.cloudStorageSubtitle = cloudStorageSubtitle;
        this.cloudStorageTitle = cloudStorageTitle;
        this.toolCard = toolCard;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience overload that neither gives the root a parent nor attaches it.
     */
    @NonNull
    public static ToolCardTopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolCardTopBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates without attaching, so bind sees the same root view either way. parent,
        // when given, still lets the inflater build the root's layout params.
        View root = inflater.inflate(ResourceIds.layout.tool_card_top, parent, false);
        // Attaching requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolCardTopBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up, so the error after the block can name the view
        // that failed.
        int id;
        // A null from any lookup breaks here and skips the return. Lookups run in the written
        // order, so the first absent id in that order is the one reported.
        missingId:
        {
            id = ResourceIds.id.cloud_storage_arrow;
            ImageView cloudStorageArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (cloudStorageArrow == null) {
                break missingId;
            }

            id = ResourceIds.id.cloud_storage_icon;
            ImageView cloudStorageIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (cloudStorageIcon == null) {
                break missingId;
            }

            id = ResourceIds.id.cloud_storage_new_badge;
            TextView cloudStorageNewBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cloudStorageNewBadge == null) {
                break missingId;
            }

            id = ResourceIds.id.cloud_storage_strip;
            // If the view with this id exists but is not a ConstraintLayout, ClassCastException is
            // thrown rather than the missing-view error.
            ConstraintLayout cloudStorageStrip = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (cloudStorageStrip == null) {
                break missingId;
            }

            id = ResourceIds.id.cloud_storage_subtitle;
            TextView cloudStorageSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cloudStorageSubtitle == null) {
                break missingId;
            }

            id = ResourceIds.id.cloud_storage_title;
            TextView cloudStorageTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cloudStorageTitle == null) {
                break missingId;
            }

            id = ResourceIds.id.tool_card;
            ToolCardView toolCard = (ToolCardView) ViewBindings.findChildViewById(rootView, id);
            if (toolCard == null) {
                break missingId;
            }

            // The root is cast only at this point. A root that is not a LinearLayout throws
            // ClassCastException after every child has been found.
            return new ToolCardTopBinding((LinearLayout) rootView, cloudStorageArrow, cloudStorageIcon,
                    cloudStorageNewBadge, cloudStorageStrip, cloudStorageSubtitle, cloudStorageTitle,
                    toolCard);
        }
        // getResourceName converts the numeric id to its resource name for the message, and the
        // exception keeps bind from returning a partial binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
