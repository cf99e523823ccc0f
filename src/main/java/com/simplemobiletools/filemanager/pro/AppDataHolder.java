package com.simplemobiletools.filemanager.pro;

import lib.tools.app.data.AppData;

/**
 * One process-wide session; it is null until setSession runs, and Companion reads and writes this
 * same instance.
 */
public enum AppDataHolder {

    INSTANCE;

    public static final Companion Companion = new Companion();

    public AppData session;

    /** The recent files grouped by day, as the last fetch left them; null before the first. */
    public static RecentUpdatedFiles mfinalValues;

    public static final class Companion {
        public Companion() {
        }

        public final AppData getSession() {
            return AppDataHolder.INSTANCE.getSession();
        }

        public final void setSession(AppData value) {
            AppDataHolder.INSTANCE.setSession(value);
        }
    }

    public final AppData getSession() {
        return this.session;
    }

    public final void setSession(AppData value) {
        this.session = value;
    }
}
