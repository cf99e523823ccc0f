/*
 * Shows each LanguageResponse.Language as a row with its native name and its English name. The row
 * whose code matches the saved language code gets a tick, and every other row gets a circle. The
 * saved code is read once from PreferenceStore in the constructor. If that value is null, the
 * device locale's language is used from the first bind onward. A row tap is passed to the
 * RecyclerItemClickListener as the adapter position, and the listener resolves it against its own
 * list.
 */
package com.simplemobiletools.filemanager.pro;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.resources.LanguageResponse;
import com.example.resources.PreferenceStore;

import java.util.List;
import java.util.Locale;

public class LanguageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private  final Activity context;
    private  final List<LanguageResponse.Language> list;
    /**
     * Language code that decides which row is ticked; the constructor overwrites this initial
     * empty value.
     */
    private String code = "";
    private RecyclerItemClickListener mRecyclerItemClickListener;

    public LanguageListAdapter(Activity context, List<LanguageResponse.Language> list, RecyclerItemClickListener recyclerItemClickListener) {

        this.context = context;
        this.list = list;
        mRecyclerItemClickListener = recyclerItemClickListener;

        // The key must match, exactly as spelled, the one LanguageSettingActivity writes when the
        // user confirms a language.
        code = PreferenceStore.Companion.getString(context, "APP_LANGAUGE");


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LanguageResponse.Language languageData = list.get(position);
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;

            viewHolder.langName.setText(languageData.getLanguageName());
            viewHolder.countryName.setText(languageData.getLanguageNameInEng());

            // The fallback is stored in the field, so later binds reuse it without asking Locale
            // again.
            if (code == null) {
                code = Locale.getDefault().getLanguage();
            }


            // For example, with code "fr" only the row whose getCode() is "fr" shows the tick; the
            // comparison is case-sensitive.
            if (list.get(position).getCode().equals(code)) {
                viewHolder.tick.setImageResource(R.drawable.ic_lang_tick);
            }else{
                viewHolder.tick.setImageResource(R.drawable.ic_lang_circle);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        itemView = context.getLayoutInflater().inflate(R.layout.lang_bottom_itemview, null);
        return new ViewHolder(itemView, mRecyclerItemClickListener);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView langName, countryName;
        protected ImageView tick;

        public ViewHolder(@NonNull View itemView, RecyclerItemClickListener mRecyclerItemClickListener) {
            super(itemView);
            langName = itemView.findViewById(R.id.lang_name);
            countryName = itemView.findViewById(R.id.country_name);
            tick = itemView.findViewById(R.id.tick);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getAdapterPosition is read at click time rather than captured at bind time,
                    // so the index stays correct after rows shift.
                    mRecyclerItemClickListener.onItemClickListener(getAdapterPosition());
                }
            });
        }

    }

}
