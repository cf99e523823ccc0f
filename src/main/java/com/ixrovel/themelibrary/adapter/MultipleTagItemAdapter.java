/*
 * Shows TagItem labels in a RecyclerView, keeps one row marked as selected, and reports a tap on a
 * different row to an OnTagSelectedListener. The constructor fixes the source and reads the theme
 * flags once. For the player and equalizer sources it also puts a Custom tag at the head of the
 * caller's list. onBindViewHolder hands each row to bindTag, which sets the label and picks the
 * selected or unselected style by comparing the row against selectedPosition. Taps and
 * setSelectedPosition both change that shared index and then rebind every row.
 */
package com.ixrovel.themelibrary.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.themelibrary.R;

import helper.OnTagSelectedListener;
import helper.TagItem;
import helper.ThemeUtils2;

import java.util.List;

public class MultipleTagItemAdapter extends RecyclerView.Adapter {
    public final Context context;
    public List tags;
    public OnTagSelectedListener listener;

    /**
     * Starts at 0 by Java default, so the first row is drawn as selected until a tap or
     * setSelectedPosition changes it; when the Custom tag is inserted, that first row is Custom.
     */
    public int selectedPosition;

    public boolean isDarkTheme = false;
    public boolean isPureBlackTheme = false;

    public boolean showAllVideos = false;
    public enum FROM_INPUT {
        FROM_EXOPLAYER, FROM_EQUALIZER, FROM_YOUTUBE
    }

    /**
     * Picks the row layout in onCreateViewHolder, the colors and backgrounds in both style
     * methods, and whether the All Videos label applies.
     */
    public FROM_INPUT source;

    public MultipleTagItemAdapter(Context context, OnTagSelectedListener listener, List tags, FROM_INPUT from, boolean requiredAllDisplay) {
        this.tags = tags;
        this.context = context;
        this.listener = listener;
        isDarkTheme = ThemeUtils2.isDarkTheme(context);
        isPureBlackTheme = ThemeUtils2.isPureBlackTheme(context);
        source = from;

        // True for FROM_EXOPLAYER and FROM_EQUALIZER, so only a FROM_YOUTUBE list is left as
        // given.
        if (source.name().endsWith(FROM_INPUT.FROM_EXOPLAYER.name()) || source.name().equals(FROM_INPUT.FROM_EQUALIZER.name())) {
            addCustomTag();
        }
        this.showAllVideos = requiredAllDisplay;
    }


    public List getTags() {
        return tags;
    }

    /**
     * Null or out-of-range entries are skipped; an empty name shows an empty label.
     */
    public void bindTag(TagViewHolder holder, int position) {
        // Bounds check
        if (tags == null || position >= tags.size()) return;

        TagItem tag = (TagItem) tags.get(position);
        if (tag == null) return;

        String displayText = tag.name;
        holder.tagText.setText(TextUtils.isEmpty(displayText) ? "" : displayText);

        // Select/de-select style
        if (position == selectedPosition) {
            applySelectedStyle(holder);
        } else {
            applyUnselectedStyle(holder);
        }


        // Only the YouTube source relabels a row: position 2 when showAllVideos is true, otherwise
        // position 1. Only the TextView changes, so the listener still receives the TagItem with
        // its own name.
        if (source == FROM_INPUT.FROM_YOUTUBE)
            if (showAllVideos) {
                if (position == 2) {
                    holder.tagText.setText("All Videos");
                }

            } else {
                if (position == 1) {
                    holder.tagText.setText("All Videos");
                }

            }


    }


    @Override
    public int getItemCount() {
        // Caps the row count at 55, so with 60 tags only indices 0 to 54 are bound; the rest stay
        // in the list but never show.
        return tags != null ? Math.min(tags.size(), 55) : 0;
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        if (source == FROM_INPUT.FROM_YOUTUBE) {
            itemView = LayoutInflater.from(context).inflate(R.layout.r, parent, false);

        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.g, parent, false);

        }
        return new TagViewHolder(itemView);
    }


    public final void addCustomTag() {
        TagItem tagItem = new TagItem();
        tagItem.name = "Custom";
        tagItem.id = "101";
        // Inserts into the list passed to the constructor, so the caller's list grows by one and
        // every original tag moves up one index.
        tags.add(0, tagItem); // add at first
    }


    public final void applySelectedStyle(TagViewHolder holder) {

        // Base text color; only the YouTube branch replaces it, choosing by theme, while the other
        // sources keep it.
        holder.tagText.setTextColor(ContextCompat.getColor(context, R.color.o));

        if (source == FROM_INPUT.FROM_YOUTUBE) {
            if (isDarkTheme || isPureBlackTheme) {
                holder.tagText.setTextColor(ContextCompat.getColor(context, R.color.o));
            } else {
                holder.tagText.setTextColor(ContextCompat.getColor(context, R.color.a));
            }
            holder.tagText.setBackground(ContextCompat.getDrawable(context, R.drawable.V));
        } else if (source == FROM_INPUT.FROM_EQUALIZER) {
            holder.tagText.setBackground(ContextCompat.getDrawable(context, R.drawable.U));
        } else {
            holder.tagText.setBackground(ContextCompat.getDrawable(context, R.drawable.d));
        }

    }

    public final void applyUnselectedStyle(TagViewHolder holder) {
        // Same base color as the selected style; YouTube and equalizer rows recolor by theme, and
        // the remaining source clears the background so its unselected rows have none.
        holder.tagText.setTextColor(ContextCompat.getColor(context, R.color.o));
        if (source == FROM_INPUT.FROM_YOUTUBE) {

            if (isDarkTheme || isPureBlackTheme) {
                holder.tagText.setTextColor(ContextCompat.getColor(context, R.color.h));
            } else {
                holder.tagText.setTextColor(ContextCompat.getColor(context, R.color.i));
            }
            holder.tagText.setBackground(ContextCompat.getDrawable(context, R.drawable.X));
        } else if (source == FROM_INPUT.FROM_EQUALIZER) {
            if (isDarkTheme || isPureBlackTheme) {
                holder.tagText.setTextColor(ContextCompat.getColor(context, R.color.h));
            } else {
                holder.tagText.setTextColor(ContextCompat.getColor(context, R.color.i));
            }
            holder.tagText.setBackground(ContextCompat.getDrawable(context, R.drawable.W));
        } else {
            holder.tagText.setBackground(null);
        }

    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row without calling the listener, so setting the selection from code
        // raises no onTagSelected.
        notifyDataSetChanged();
    }

    public class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView tagText;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.T);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int oldSelected = selectedPosition;
            int clickedPosition = getAdapterPosition();

            // Tapping the row that is already selected does nothing: no callback and no rebind.
            if (clickedPosition != oldSelected) {
                selectedPosition = clickedPosition;

                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) during layout
                // changes; this range check keeps the callback from reading outside the list.
                if (tags != null && selectedPosition >= 0 && selectedPosition < tags.size() && listener != null) {
                    TagItem tag = (TagItem) tags.get(clickedPosition);
                    listener.onTagSelected(tag, clickedPosition);
                }
                // A full rebind restyles both the old and the new selected row.
                notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        TagViewHolder tHolder = (TagViewHolder) holder;
        bindTag(tHolder, i);

    }
}
