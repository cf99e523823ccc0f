/*
 * Sends Firebase Analytics events from a background CoroutineThread, so callers never wait on the
 * analytics call. Each of the three methods does nothing unless isLoggingEvents is true, and skips
 * logging when the context is null. Each one builds or takes a parameter Bundle and logs through
 * the instance bound to the application context. Any exception thrown while logging is caught and
 * dropped, so a failed event never reaches the caller; onPostExecute is empty because nothing runs
 * after the event is sent.
 */
package app.data;

import android.content.Context;
import android.os.Bundle;

import com.example.resources.CoroutineThread;
import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class AnalyticsHelper {
    /**
     * Logs eventName with a single item_name parameter. Unlike the two methods below, it starts at
     * once through execute() rather than through executeWithDelay.
     */
    public static void logItemEvent(final Context ctx, final String itemName, final String eventName, boolean isLoggingEvents) {
        if (isLoggingEvents) {
            new CoroutineThread() {
                @Override
                public void doInBackground() {
                    try {
                        if (ctx!=null) {
                            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx.getApplicationContext());
                            Bundle params = new Bundle();
                            params.putString("item_name", itemName);
                            mFirebaseAnalytics.logEvent(eventName, params);
                        }
                    }catch (Throwable tr){
                    }
                }

                @Override
                public void onPostExecute() {}
            }.execute();
        }
    }

    /**
     * The caller's Bundle is passed straight to logEvent, so any change the caller makes to params
     * before the delayed task runs is what gets logged.
     */
    public static void logEvent(final Context ctx, final String eventName, final Bundle params, boolean isLoggingEvents) {
        if (isLoggingEvents) {
            new CoroutineThread() {
                @Override
                public void doInBackground() {
                    try {
                        if (ctx!=null) {
                            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx.getApplicationContext());
                            mFirebaseAnalytics.logEvent(eventName, params);
                        }
                    }catch (Exception ex){}
                }

                @Override
                public void onPostExecute() {}
            }.executeWithDelay(500);
        }
    }

    /**
     * Works like logItemEvent, but the caller chooses the parameter key, and the task is started
     * through executeWithDelay(500).
     */
    public static void logEventWithParam(final Context ctx, final String eventName, final String paramName, final String value, boolean isLoggingEvents) {
        if (isLoggingEvents) {
            new CoroutineThread() {
                @Override
                public void doInBackground() {
                    try {
                        if (ctx!=null) {
                            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx.getApplicationContext());
                            Bundle params = new Bundle();
                            params.putString(paramName, value);
                            mFirebaseAnalytics.logEvent(eventName, params);
                        }
                    }catch (Throwable tr){
                    }
                }

                @Override
                public void onPostExecute() {}
            }.executeWithDelay(500);
        }
    }

}
