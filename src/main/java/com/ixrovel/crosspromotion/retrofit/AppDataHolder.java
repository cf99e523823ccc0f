package com.ixrovel.crosspromotion.retrofit;

import java.util.ArrayList;

/**
 * Single process-wide holder; items is null until setItems runs, so readers must check for null.
 */
public enum AppDataHolder {
    INSTANCE;

    public static final Companion Companion = new Companion();

    public ArrayList<AppDataResponse.AppData> items;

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
