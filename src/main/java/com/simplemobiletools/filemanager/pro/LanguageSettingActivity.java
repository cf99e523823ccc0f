/*
 * Lists the CountryItem entries from CountryListProvider in a RecyclerView; tapping a row opens a
 * bottom sheet that asks the user to confirm the language. Confirming saves the name and code to
 * PreferenceStore, clears the cached premium data and the cached language code, and restarts
 * FileManagerMainActivity in a cleared task. The "from_setting_burger" intent extra, read in
 * onCreate, decides whether back goes to SettingsBurger or to the main activity.
 */
package com.simplemobiletools.filemanager.pro;

import premium.PremiumChecker;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.AnalyticsHelper;
import com.example.resources.PreferenceStore;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.simplemobiletools.commons.CountryItem;
import com.simplemobiletools.commons.CountryListProvider;
import com.simplemobiletools.commons.ThemeUtils;
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity;
import com.simplemobiletools.filemanager.pro.notification.BaseParentActivityFileManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LanguageSettingActivity extends BaseParentActivityFileManager implements RecyclerItemClickListener {
    /**
     * Raw list of CountryItem; the adapter gets the same list, so click positions index it
     * directly.
     */
    private ArrayList countryList;
    private ImageView back;
    /**
     * Set in onCreate from the launching intent and read only by onBackPressed.
     */
    private Boolean fromSettingBurger;

    /**
     * Builds and shows the confirmation sheet for one item; the sheet's own button applies the
     * choice.
     */
    private void bottomDialog(CountryItem countryItem) {

        View bottomSheet;
        TextView bannerDescriptionText;
        Button changeANow;
        TextView countryName;
        bottomSheet = getLayoutInflater().inflate(com.simplemobiletools.commons.R.layout.bottom_sheet_language, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.CustomBottomSheetDialogThemeLanguage);
        dialog.setContentView(bottomSheet);

        dialog.show();


        changeANow = (Button) bottomSheet.findViewById(com.simplemobiletools.commons.R.id.btn_change_language);
        changeANow.setText(String.format(getString(com.simplemobiletools.commons.R.string.change_language_to), countryItem.getName()));

        countryName = bottomSheet.findViewById(com.simplemobiletools.commons.R.id.tv_language_name);
        bannerDescriptionText = bottomSheet.findViewById(com.simplemobiletools.commons.R.id.tv_language_description);

        countryName.setText(countryItem.getName());
        // Matches the item's code against the map keys ignoring case. The loop does not break, so
        // if several keys match, the last one iterated supplies the text. With no match, the
        // description keeps the layout's text.
        HashMap<String, String> createHashMap = ThemeUtils.INSTANCE.createHashMap(this);
        for (Map.Entry<String, String> entry : createHashMap.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(countryItem.getCode())) {
                // The map value is a format string, and the language name is substituted into it.
                bannerDescriptionText.setText(String.format(entry.getValue(), countryItem.getName()));
            }

        }

        changeANow.setOnClickListener(view -> {
            try {
                // The dialog is dismissed before the activity finishes so the sheet does not
                // outlive its window.
                dialog.dismiss();

                AnalyticsHelper.logEventWithParam(getApplicationContext(), "BTN_Language", "LANGUAGE_NAME", countryItem.getName(), false);
                PreferenceStore.Companion.putString(this, "L", countryItem.getName());
                // Same key that LanguageListAdapter reads to tick the current language.
                PreferenceStore.Companion.putString(this, "APP_LANGAUGE", countryItem.getCode());
                PremiumChecker.Companion.setCachedData(null);
                com.example.resources.ThemeUtils.instance.setCachedLanguageCode(null);

                setResult(RESULT_OK);
                Intent language = new Intent(LanguageSettingActivity.this, FileManagerMainActivity.class);
                // CLEAR_TASK together with NEW_TASK wipes the whole back stack, so the main
                // activity starts fresh under the new language.
                language.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(language);

                finish();
            } catch (Throwable e) {
                Log.e("LanguageSetting", "Failed to apply language", e);
            }

        });


    }

    @Override
    public void onBackPressed() {
        // Both branches open the target activity, finish, then call super, differing only in the
        // destination.
        if (fromSettingBurger) {
            startActivity(new Intent(this, SettingsBurger.class));
            finish();
            super.onBackPressed();
        } else {
            startActivity(new Intent(this, FileManagerMainActivity.class));
            finish();
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes sure the decor view exists before the theme is applied.
        getWindow().getDecorView();
        // The theme is applied before super.onCreate and setContentView, the order in which a
        // theme affects the views inflated here.
        ThemeUtils.INSTANCE.applyThemeOnCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_setting);


        back = findViewById(R.id.backk_icon);
        loadBannerAd(45);
        resumeAndShowAd();

        // A missing extra defaults to false, which routes back to the main activity.
        fromSettingBurger = getIntent().getBooleanExtra("from_setting_burger", false);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        countryList = CountryListProvider.getCountryList(this);

        // This activity is passed as the click listener, so row taps arrive in
        // onItemClickListener.
        CountryListArrayAdapter adapter = new CountryListArrayAdapter(this, this, countryList);

        RecyclerView recyclerView = findViewById(R.id.countrylistView3);
        int spacingInPixels = getResources().getDimensionPixelSize(com.simplemobiletools.commons.R.dimen.item_spacing);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);


    }


    @Override
    public void onItemClickListener(int pos) {
        // Guards taps that arrive before onCreate has filled the list.
        if (countryList != null) {

            CountryItem countryItem1 = (CountryItem) countryList.get(pos);
            bottomDialog(countryItem1);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button follows the same routing as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
