/*
 * Keeps process-wide cross-promotion state in a single-constant enum. The instance holds a list of
 * AppData records, read and replaced through the nested Companion. A shared static AppData holds
 * the app list, read and replaced by the two static helpers. The items list starts null until
 * setItems is called.
 */
package com.ixrovel.crosspromotion.retrofit;

import java.util.ArrayList;

public enum AppDataHolder {
    INSTANCE;

    public static final Companion Companion = new Companion();

    /**
     * Stays null until Companion.setItems assigns it; Companion.getItems hands back this same
     * reference.
     */
    public ArrayList<AppDataResponse.AppData> items;

    /** The promoted apps not installed here (set by NotInstalledFilter), read by RetrofitUtils. */
    public static final AppDataResponse.AppData crossPromotionData = new AppDataResponse.AppData();

    /**
     * Both static helpers work on the one static AppData object, so a list set here is what every
     * later getDataList call returns.
     */
    public static ArrayList<AppDataResponse.AppDataItem> getDataList() { return crossPromotionData.getAppList(); }

    public static void setAppDataList(ArrayList<AppDataResponse.AppDataItem> list) { crossPromotionData.setAppList(list); }

    public static final class Companion {
        public Companion() {
        }

        public final ArrayList<AppDataResponse.AppData> getItems() {
            return AppDataHolder.INSTANCE.items;
        }

        public final void setItems(ArrayList<AppDataResponse.AppData> value) {
            AppDataHolder.INSTANCE.items = value;
        }
    }
}
