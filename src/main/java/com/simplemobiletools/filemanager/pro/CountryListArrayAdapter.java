/*
 * Lists languages for selection. The selected code is read from preferences once, in the
 * constructor, and each bind compares a row's code with it to pick the tick or circle icon. Clicks
 * pass only the row position to the listener, so the caller maps it back to its own list. The code
 * field is final, so a language saved later shows only in a newly created adapter.
 */
package com.simplemobiletools.filemanager.pro;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.resources.PreferenceStore;
import com.simplemobiletools.commons.CountryItem;

import java.util.List;
import java.util.Locale;

/**
 * The language list of LanguageSettingActivity: each row shows a language and ticks the one whose
 * code is the chosen app language (the device language when none is chosen).
 */
public class CountryListArrayAdapter extends RecyclerView.Adapter<CountryListArrayAdapter.ViewHolder> {

    private final Activity context;
    private final RecyclerItemClickListener listener;
    private final List<CountryItem> list;
    /**
     * The language code whose row gets the tick.
     */
    private final String code;

    public CountryListArrayAdapter(Activity context, RecyclerItemClickListener listener, List<CountryItem> list) {
        this.context = context;
        this.listener = listener;
        this.list = list;
        // A null and an empty preference are treated alike; both fall back to the device language,
        // for example "de".
        String saved = PreferenceStore.Companion.getString(context, "APP_LANGAUGE");
        code = saved == null || saved.isEmpty() ? Locale.getDefault().getLanguage() : saved;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return list == null ? 0 : list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(context.getLayoutInflater().inflate(R.layout.lang_bottom_itemview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CountryItem item = list.get(position);
        holder.langName.setText(item.getName());
        // The second line shows the item's code.
        holder.countryName.setText(item.getCode());
        // Compared ignoring case, so "EN" matches "en". Each bind sets the icon, so a recycled row
        // never keeps an old tick.
        holder.tick.setImageResource(item.getCode().equalsIgnoreCase(code) ? R.drawable.ic_lang_tick : R.drawable.ic_lang_circle);
    }

    /**
     * A non-static inner class, so its click handler can reach the adapter's listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView langName, countryName;
        final ImageView tick;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            langName = itemView.findViewById(R.id.lang_name);
            countryName = itemView.findViewById(R.id.country_name);
            tick = itemView.findViewById(R.id.tick);
            // Set once per holder; the position is read at click time, so it stays right after
            // rows move.
            itemView.setOnClickListener(v -> {
                int pos = getBindingAdapterPosition();
                // NO_POSITION means the row is being removed or is not yet laid out, so the click
                // is dropped.
                if (pos != RecyclerView.NO_POSITION) listener.onItemClickListener(pos);
            });
        }
    }
}
