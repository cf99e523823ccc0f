/*
 * Builds and posts notifications from a NotificationModel, and its landing_type chooses the screen
 * that a tap opens. handleGenericNotification is the entry point. It registers the general
 * channel, drops some cases based on premium state and a remote config flag, maps the landing type
 * to an Intent through the getIntentFor helpers, wraps that in a PendingIntent and passes it to
 * createNotification or createCustomNotificationType. Several landing types hand off to other
 * classes or a background lookup and return early. When image URLs are loaded with Glide, the post
 * happens inside the load callbacks, some of which read the static notificationManager field that
 * several methods reassign.
 */
package com.simplemobiletools.filemanager.pro.notification;

import com.example.resources.ThemeUtils;

import lto.LtoPreferences;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.example.cleanmaster.CleanMasterMainActivity;
import com.example.resources.ConstantsKt;
import com.example.resources.CoroutineThread;
import com.example.resources.ExtensionsKt;
import com.example.resources.RemoteConfigUtils;
import com.zenlalin.core_pulgin.payment.in_app_purchase.presentation.IapBillingActivity;
import com.zenlalin.core_pulgin.payment.in_app_purchase.presentation.LimitedTimeOfferData;
import com.zenlalin.lto.limited_time_offer.limited_time_offer.LimitedTimeOfferActivity;
import com.simplemobiletools.filemanager.pro.NotificationWVActivity;
import com.simplemobiletools.filemanager.pro.R;
import com.simplemobiletools.filemanager.pro.SplashScreen;
import com.simplemobiletools.filemanager.pro.UnnecessarySpaceOfCacheFiles;
import com.simplemobiletools.filemanager.pro.helpers.NotificationManagerAsyncTask;

import premium.PremiumChecker;

import logging.AppLogger;

import app.data.AnalyticsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;


/**
 * Every member is static, and no instance is created by the code here.
 */
public class GenericNotificationManager {

    /**
     * Assigned from getSystemService by createWelcomeNotification, createHomeNotification and
     * createCustomNotificationType. Their Glide callbacks read this field when they fire rather
     * than capturing a local, while createNotification keeps its own local instead.
     */
    public static NotificationManager notificationManager;

    private static final String MISCELLENEOUS_CHANNEL_DESCRIPTION = "Notification for Video Downloader, ShareOn, Clean Master";
    private static final String MISCELLENEOUS_CHANNEL_NAME = "asd_Miscelleneous";
    /**
     * createNotification, createWelcomeNotification and createCustomNotificationType build under
     * this channel id, which createNotificationChannel registers before they post.
     */
    public static final String MISCELLENEOUS_CHANNEL_ID = "asd_miscelleneous_channel";
    public static String NOTIFICATION_DATA = "Notification";

    /**
     * handleGenericNotification compares these values with NotificationModel.landing_type using
     * equalsIgnoreCase. createCustomNotificationType uses case-sensitive equals instead.
     */
    public static String LANDING_TYPE_SHAREON = "SHAREON";
    public static String LANDING_TYPE_DOWNLOADER = "VD_DOWNLOADER";
    public static String LANDING_TYPE_CLEANMASTER = "CLEAN_MASTER";
    public static String LANDING_TYPE_CHECKRECENT = "CHECK_RECENT";
    public static String LANDING_TYPE_GET_PREMIUM = "GET_PREMIUM";
    public static String LANDING_TYPE_WEBVIEW = "WV";

    public static String LANDING_TYPE_LTO_SCREEN = "LTO_SCREEN";
    public static String LANDING_TYPE_HOME = "HOME";
    /**
     * Channel for createHomeNotification, registered by createHomeNotificationChannel.
     */
    public static String INACTIVE_CHANNEL_ID = "InactiveUsersNotification";


    /**
     * C_ types ask for the custom RemoteViews layout. For SHAREON and VD_DOWNLOADER, the remote
     * config flag lets only one of each plain/C_ pair post. C_CLEAN_MASTER is handed to
     * UnnecessarySpaceOfCacheFiles before that gate is reached.
     */
    public static String LANDING_TYPE_C_CLEANMASTER = "C_CLEAN_MASTER";
    public static String LANDING_TYPE_C_CHECKRECENT = "C_CHECK_RECENT";
    public static String LANDING_TYPE_C_DOWNLOADER = "C_VD_DOWNLOADER";
    public static String LANDING_TYPE_C_SHAREON = "C_SHAREON";

    /**
     * Posts a standard notification with the given tap action under a random id from 0 to 59999,
     * so separate calls seldom replace one another. Nothing is posted when the title or body is
     * empty. Whether posting happens here or in a Glide callback depends on the API level and on
     * which image URLs are set.
     */
    private static void createNotification(Context context, NotificationModel notification, PendingIntent pendingIntent) {

        Log.d("kdbdjv", "jjj-1");
        int id = new Random().nextInt(60000);
        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String title = notification.getTitle();
        String body = notification.getBody();

        // Check if title or body is empty, return without creating notification
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(body)) {
            Log.d("NotificationDebug", "Title or body is empty. Skipping notification.");
            return; // Exit the method if either is empty
        }

        // A local manager, not the static field; the Glide callbacks below capture it.
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Create a builder instance
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, MISCELLENEOUS_CHANNEL_ID)
                .setSmallIcon(com.example.resources.R.drawable.ic_small_notification)
                .setColor(ContextCompat.getColor(context, R.color.small_icon_yellow))
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setSound(defaultSound);

        // When an image URL is set above API 27, posting happens only inside the Glide callbacks, either
        // directly or through loadLargeIcon. With a big image and a large icon, the icon load
        // starts only after the big picture is ready, so both end up in one post.
        if (!TextUtils.isEmpty(notification.getBig_image()) && Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            // Big image load failure posts right away without trying the large icon, so the
            // notification goes out text only even if large_icon is set.
            Glide.with(context).asBitmap().load(notification.getBig_image()).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap1, @Nullable Transition transition) {
                    notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap1));

                    // Load large icon if available
                    if (!TextUtils.isEmpty(notification.getLarge_icon())) {
                        loadLargeIcon(context, notification, notificationBuilder, notificationManager, id);
                    } else {
                        notificationManager.notify(id, notificationBuilder.build()); // Notify only if no large icon
                    }
                }

                // An empty onLoadCleared means a load cleared before it finishes leaves this
                // notification unposted.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    notificationManager.notify(id, notificationBuilder.build());
                }
            });
        } else if (!TextUtils.isEmpty(notification.getLarge_icon()) && Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            // Only a large icon URL is set, so loadLargeIcon alone posts.
            loadLargeIcon(context, notification, notificationBuilder, notificationManager, id);
        }

        // This covers the case with no image URLs and devices at API 27 or lower. Every other path
        // leaves posting to an image callback, so removing this check means plain notifications are never shown.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1 || (TextUtils.isEmpty(notification.getBig_image()) && TextUtils.isEmpty(notification.getLarge_icon()))){
            // Example: on API 26 with a big_image URL, neither Glide branch runs and this line
            // posts the text-only notification.
            notificationManager.notify(id, notificationBuilder.build());
        }

    }


    /**
     * This posts the notification once the icon has loaded or failed to load. createNotification relies on it
     * to post whenever a large icon URL is set.
     */
    private static void loadLargeIcon(Context context, NotificationModel notification, NotificationCompat.Builder notificationBuilder, NotificationManager notificationManager, int id) {
        // The builder may already hold a BigPictureStyle from createNotification, so a post from
        // here can include both images under the caller's id.
        Glide.with(context).asBitmap().load(notification.getLarge_icon()).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition transition) {
                notificationBuilder.setLargeIcon(bitmap);
                notificationManager.notify(id, notificationBuilder.build());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Failure still posts, with text and any big picture already set.
                notificationManager.notify(id, notificationBuilder.build());
            }
        });
    }

    /**
     * Registers the general channel at high importance, and callers run it before each post.
     * NotificationChannel needs API 26, and the platform accepts re-creating a channel with an
     * existing id, so repeated calls are expected.
     */
    public static void createNotificationChannel(Context context) {
        // Miscellaneous Channel (General Notifications)
        CharSequence misName = MISCELLENEOUS_CHANNEL_NAME;
        String misDescription = MISCELLENEOUS_CHANNEL_DESCRIPTION;
        int misImportance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel misChannel = new NotificationChannel(MISCELLENEOUS_CHANNEL_ID, misName, misImportance);
        misChannel.setDescription(misDescription);
        NotificationManager misNotificationManager = context.getSystemService(NotificationManager.class);
        misNotificationManager.createNotificationChannel(misChannel);
    }


    /**
     * Posts the welcome text from string resources, expanded with BigTextStyle. It posts at once,
     * and if the bundled image loads it posts again under the same id with the image as the large
     * icon, replacing the first version.
     */
    public static void createWelcomeNotification(Context context, PendingIntent pendingIntent) {
        createNotificationChannel(context);

        int id = new Random().nextInt(60000);
        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String title = context.getString(R.string.welcome_title);
        String body = context.getString(R.string.welcome_body);

        // Check if title or body is empty, return without creating notification
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(body)) {
            return; // Exit the method if either is empty
        }

        // Stored in the static field, which the listener below reads when it fires.
        notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Create a builder instance
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, MISCELLENEOUS_CHANNEL_ID)
                .setSmallIcon(com.example.resources.R.drawable.ic_small_notification)
                .setColor(ContextCompat.getColor(context, R.color.small_icon_yellow))
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setContentText(body)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setSound(defaultSound);

        // submit() loads without a view target, so the listener is the only consumer. Returning
        // false leaves Glide's default handling in place.
        Glide.with(context)
                .load(R.drawable.filemanagernoti_img)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Precondition: the resource must decode to a BitmapDrawable, or this cast
                        // throws inside the listener.
                        Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                        notificationBuilder.setLargeIcon(bitmap);
                        notificationManager.notify(id, notificationBuilder.build());
                        return false;
                    }
                }).submit();
        // Runs before the image load completes, so the text shows first, and the listener's notify
        // with the same id updates it in place.
        notificationManager.notify(id, notificationBuilder.build()); // Notify for simple notification
    }


    /**
     * Same pattern as createNotificationChannel, but for INACTIVE_CHANNEL_ID, with its name and
     * description taken from localized strings.
     */
    public static void createHomeNotificationChannel(Context context) {
        // Inactive users channel
        CharSequence misName = context.getString(com.simplemobiletools.commons.R.string.inactive_channel_name);
        String misDescription = context.getString(com.simplemobiletools.commons.R.string.inactive_channel_description);
        int misImportance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel misChannel = new NotificationChannel(INACTIVE_CHANNEL_ID, misName, misImportance);
        misChannel.setDescription(misDescription);
        NotificationManager misNotificationManager = context.getSystemService(NotificationManager.class);
        misNotificationManager.createNotificationChannel(misChannel);
    }

    /**
     * Posts one of three localized title and body pairs, chosen at random, on the inactive-user
     * channel, and a tap opens SplashScreen. The fixed id 1024 makes each call replace the
     * previous home notification instead of stacking.
     */
    public static void createHomeNotification(Context context) {
        createHomeNotificationChannel(context);
        Intent baseIntent = getIntentForHome(context);
        // Used only as the PendingIntent request code, from 0 to 999; the notification itself is
        // posted under 1024.
        int id = new Random().nextInt(1000);
        // From API 31 a PendingIntent must declare its mutability, hence FLAG_IMMUTABLE there.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent that has the same
        // request code.
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= 31 ? PendingIntent.getActivity(context, id, baseIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getActivity(context, id, baseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Yields 0, 1 or 2 as an index into notiList; for example, 1 selects noti_title2 and
        // noti_body2.
        int notiNo = new Random().nextInt(3);
        // Each title and body is joined with "///" here and split back into parts[0] and parts[1]
        // after one pair is picked.
        String noti = context.getString(R.string.noti_title1) + "///" + context.getString(R.string.noti_body1);
        String noti2 = context.getString(R.string.noti_title2) + "///" + context.getString(R.string.noti_body2);
        String noti3 = context.getString(R.string.noti_title3) + "///" + context.getString(R.string.noti_body3);

        List<String> notiList = new ArrayList<>();
        notiList.add(noti);
        notiList.add(noti2);
        notiList.add(noti3);
        String[] parts = notiList.get(notiNo).split("///");

        String title = parts[0];
        String body = parts[1];

        // Check if title or body is empty, return without creating notification
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(body)) {
            return; // Exit the method if either is empty
        }

        notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Create a builder instance
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, INACTIVE_CHANNEL_ID)
                .setSmallIcon(com.example.resources.R.drawable.ic_small_notification)
                .setColor(ContextCompat.getColor(context, R.color.small_icon_yellow))
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setContentText(body)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setSound(defaultSound);

        // Any Throwable from decoding the bundled image or from posting is swallowed, so nothing
        // is shown and nothing is logged.
        try {
            Bitmap image = BitmapFactory.decodeResource(context.getResources(), R.drawable.filemanagernoti_img);
            notificationBuilder.setLargeIcon(image);
            notificationManager.notify(1024, notificationBuilder.build()); // Notify for simple notification
        } catch (final Throwable th) {
        }

    }

    /**
     * isPremium controls the web view and offer cases, while the GET_PREMIUM check asks
     * PremiumChecker directly. The channel is created before the null check, so it exists even
     * when the model is null.
     */
    public static void handleGenericNotification(Context context, NotificationModel notification, boolean isPremium) {
        createNotificationChannel(context);

        if (notification == null) {
            return;
        }
        // GET_PREMIUM is dropped whenever PremiumChecker reports premium, whatever the isPremium
        // argument says.
        if (LANDING_TYPE_GET_PREMIUM.equalsIgnoreCase(notification.landing_type) && PremiumChecker.isPremium()) {
            return;
        }

        Intent intent;
        // A null landing_type fails every equalsIgnoreCase check and every gate below, so it still
        // posts and opens SplashScreen through getDefaultIntent.
        if (LANDING_TYPE_HOME.equalsIgnoreCase(notification.landing_type)) {
            AnalyticsHelper.logEventWithParam(context, "Notification", "received", "home", true);
            AnalyticsHelper.logEventWithParam(context, "Notification_received", "type", "home", true);
            intent = getIntentForHome(context);
        } else if (LANDING_TYPE_WEBVIEW.equalsIgnoreCase(notification.landing_type)) {
            // For premium users, a web view notification whose toolbar_title is exactly "game"
            // (case-sensitive) is dropped; any other title continues.
            if (isPremium && !TextUtils.isEmpty(notification.toolbar_title)) {
                if (Objects.equals(notification.toolbar_title, "game")) {
                    return;
                }
            }
            // May return null when landing_value is empty; the null check after the chain then
            // falls back to SplashScreen.
            intent = getIntentForWebView(context, notification);
        } else {
            if (LANDING_TYPE_SHAREON.equalsIgnoreCase(notification.landing_type) || LANDING_TYPE_C_SHAREON.equalsIgnoreCase(notification.landing_type)) {
                intent = getIntentForShareOn(context, notification);
                AnalyticsHelper.logEventWithParam(context, "Notification", "received", "shareon", true);
                AnalyticsHelper.logEventWithParam(context, "Notification_received", "type", "shareon", true);
            } else {
                if (LANDING_TYPE_DOWNLOADER.equalsIgnoreCase(notification.landing_type) || LANDING_TYPE_C_DOWNLOADER.equalsIgnoreCase(notification.landing_type)) {
                    intent = getIntentForDownloader(context, notification);
                    AnalyticsHelper.logEventWithParam(context, "Notification", "received", "vd_downloader", true);
                    AnalyticsHelper.logEventWithParam(context, "Notification_received", "type", "vd_downloader", true);
                } else {
                    if (LANDING_TYPE_C_CLEANMASTER.equalsIgnoreCase(notification.landing_type)) {
                        // Hands the tap intent, colors and model to UnnecessarySpaceOfCacheFiles
                        // and returns without posting here. gradientColors must be non-null, since
                        // split is called on it.
                        Intent cleanIntent = getIntentForCleanMaster(context, notification);
                        String gradientColor = notification.getGradientColors();
                        // Example: "#112233/#445566" splits into two color strings, one per
                        // gradient stop.
                        String[] colors = gradientColor.split("/");

                        UnnecessarySpaceOfCacheFiles unnecessarySpaceOfCacheFiles = new UnnecessarySpaceOfCacheFiles(context);
                        unnecessarySpaceOfCacheFiles.calculateSize(colors, cleanIntent, notification);
                        return;
                    } else if (LANDING_TYPE_GET_PREMIUM.equalsIgnoreCase(notification.landing_type)) {
                        intent = getIntentForPremiumUser(context, notification);
                        AnalyticsHelper.logEventWithParam(context, "PremiumScreen", "received", "get_premium", true);
                    } else if (LANDING_TYPE_CLEANMASTER.equalsIgnoreCase(notification.landing_type)) {
                        intent = getIntentForCleanMaster(context, notification);
                        AnalyticsHelper.logEventWithParam(context, "Notification", "received", "clean_master", true);
                        AnalyticsHelper.logEventWithParam(context, "Notification_received", "type", "clean_master", true);
                    } else {
                        if (LANDING_TYPE_CHECKRECENT.equalsIgnoreCase(notification.landing_type) || LANDING_TYPE_C_CHECKRECENT.equalsIgnoreCase(notification.landing_type)) {
                            String gradientColor = notification.getGradientColors();
                            String[] colors = gradientColor.split("/");
                            // The CHECK_RECENT types also hand off, to
                            // NotificationManagerAsyncTask with the colors and the raw landing
                            // type, and return.
                            NotificationManagerAsyncTask notificationManagerAsyncTask = new NotificationManagerAsyncTask(context, colors, notification.landing_type);
                            notificationManagerAsyncTask.execute();
                            return;
                        } else {
                            if (LANDING_TYPE_LTO_SCREEN.equalsIgnoreCase(notification.landing_type)) {
                                // A one-element array lets the anonymous class assign the intent,
                                // since captured locals must be effectively final.
                                Intent[] intents = new Intent[1];

                                new CoroutineThread() {
                                    // Carries the offer from doInBackground over to onPostExecute.
                                    LimitedTimeOfferData offerData = null;

                                    @Override
                                    public void doInBackground() {
                                        LtoNotificationDataManager ltoNotificationDataManager = new LtoNotificationDataManager();
                                        offerData = ltoNotificationDataManager.getOfferData(context);
                                    }

                                    @Override
                                    public void onPostExecute() {
                                        // Posts only when the network is available and the offer
                                        // is neither open nor already shown. An expired offer or a
                                        // premium user also ends here without a post.
                                        if (ThemeUtils.INSTANCE.isNetworkAvailable(context) && !LtoPreferences.Companion.isOfferOpen(context) && !LtoPreferences.Companion.isOfferShown(context)) {
                                            if (offerData.isExpired() || isPremium) {
                                                return;
                                            }

                                            intents[0] = getIntentForLTO(context);
                                            int id = new Random().nextInt(1000);
                                            PendingIntent pendingIntent = Build.VERSION.SDK_INT >= 31 ? PendingIntent.getActivity(context, id, intents[0], PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getActivity(context, id, intents[0], PendingIntent.FLAG_UPDATE_CURRENT);
                                            createNotification(context, notification, pendingIntent);
                                        }
                                    }
                                }.execute();
                                // Returns right after scheduling; any post happens in
                                // onPostExecute with the model's title and body.
                                return;
                            } else {
                                intent = getDefaultIntent(context);
                            }
                        }
                    }
                }
            }
        }
        // Catches the null that getIntentForWebView returns for an empty landing_value.
        if (intent == null) {
            intent = getDefaultIntent(context);
        }
        // Request code for the PendingIntent, from 0 to 999, separate from the notification id
        // that createNotification draws.
        int id = new Random().nextInt(1000);
        // Trace of the gate: with the flag on, C_SHAREON builds a custom notification and returns,
        // while plain SHAREON returns with nothing posted. With the flag off, C_SHAREON returns
        // with nothing posted, while SHAREON falls through to createNotification.
        boolean check = RemoteConfigUtils.instance.isCustomNotificationEnabled(context);
        AppLogger.instance.logEvent("custom_enabled", "" + check);
        // C_CLEAN_MASTER has already returned above, so only C_SHAREON and C_VD_DOWNLOADER arrive
        // in this branch.
        if (check && (LANDING_TYPE_C_CLEANMASTER.equalsIgnoreCase(notification.landing_type) || LANDING_TYPE_C_SHAREON.equalsIgnoreCase(notification.landing_type) || LANDING_TYPE_C_DOWNLOADER.equalsIgnoreCase(notification.landing_type))) {
            String gradientColor = notification.getGradientColors();
            String[] colors = gradientColor.split("/");
            PendingIntent pendingIntent = Build.VERSION.SDK_INT >= 31 ? PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The custom layout is built when ConstantsKt reports support or the device is above
            // API 27; otherwise this returns with nothing posted.
            if (ConstantsKt.isCustomSupported() || Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                createCustomNotificationType(context, notification, pendingIntent, colors);
            }

            return;
        } else if (RemoteConfigUtils.instance.isCustomNotificationEnabled(context) && (LANDING_TYPE_CLEANMASTER.equalsIgnoreCase(notification.landing_type) || LANDING_TYPE_SHAREON.equalsIgnoreCase(notification.landing_type) || LANDING_TYPE_DOWNLOADER.equalsIgnoreCase(notification.landing_type))) {
            return;
        } else if (!RemoteConfigUtils.instance.isCustomNotificationEnabled(context) && (LANDING_TYPE_C_CLEANMASTER.equalsIgnoreCase(notification.landing_type) || LANDING_TYPE_C_SHAREON.equalsIgnoreCase(notification.landing_type) || LANDING_TYPE_C_DOWNLOADER.equalsIgnoreCase(notification.landing_type))) {
            return;
        }

        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= 31 ? PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        createNotification(context, notification, pendingIntent);
        if (TextUtils.isEmpty(notification.landing_type)) {
            return;
        }
    }


    /**
     * Opens the limited-time offer screen in a cleared task with FROM_NOTIFICATION set. A null
     * context is reported through ExtensionsKt.ignoreError and yields null.
     */
    private static Intent getIntentForLTO(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, LimitedTimeOfferActivity.class);
            intent.putExtra("FROM_NOTIFICATION", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            return intent;
        } else {
            ExtensionsKt.ignoreError(new Throwable(" Notification object is null"));
            return null;
        }
    }

    /**
     * Carries landing_value as the URL extra and passes toolbar_title through. Returns null when
     * the model or context is null or landing_value is empty.
     */
    private static Intent getIntentForWebView(Context context, NotificationModel notification) {
        Intent intent = null;

        if (notification != null && context != null && !TextUtils.isEmpty(notification.landing_value)) {
            intent = new Intent(context, NotificationWVActivity.class);
            intent.putExtra("URL", notification.landing_value);
            intent.putExtra("toolbar_title", notification.toolbar_title);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        return intent;
    }


    /**
     * Fallback target for unmatched landing types and null intents.
     */
    private static Intent getDefaultIntent(Context context) {
        return new Intent(context, SplashScreen.class);
    }

    /**
     * Returns null only for a null model or context; the same flags and FROM_NOTIFICATION extra
     * appear in the other screen helpers.
     */
    private static Intent getIntentForShareOn(Context context, NotificationModel notification) {
        Intent intent = null;

        if (notification != null && context != null) {
            intent = new Intent(context, shareit.sharekar.midrop.easyshare.copydata.HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("FROM_NOTIFICATION", true);
        }

        return intent;
    }

    private static Intent getIntentForDownloader(Context context, NotificationModel notification) {
        Intent intent = null;

        if (notification != null && context != null) {
            intent = new Intent(context, com.velvatra.videodownloader.RocksDownloaderMainScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("FROM_NOTIFICATION", true);
        }

        return intent;
    }

    private static Intent getIntentForCleanMaster(Context context, NotificationModel notification) {
        Intent intent = null;

        if (notification != null && context != null) {
            intent = new Intent(context, CleanMasterMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("FROM_NOTIFICATION", true);
        }

        return intent;
    }

    /**
     * Besides the usual flags, passes IapBillingActivity.Params built from an empty string and
     * "notification".
     */
    private static Intent getIntentForPremiumUser(Context context, NotificationModel notification) {
        Intent intent = null;

        if (notification != null && context != null) {
            intent = new Intent(context, IapBillingActivity.class);
            intent.putExtra("params", new IapBillingActivity.Params("", "notification"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("FROM_NOTIFICATION", true);
        }

        return intent;
    }


    /**
     * Shared by the HOME landing type and createHomeNotification. It sets
     * FROM_NOTIFICATION_EXTRA_WELCOME rather than FROM_NOTIFICATION, and returns null for a null
     * context.
     */
    private static Intent getIntentForHome(@Nullable Context context) {
        if (context != null) {
            Intent intent = new Intent(context, SplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("FROM_NOTIFICATION_EXTRA_WELCOME", true);
            return intent;
        }
        return null;

    }


    // Custom notification-----------------------------------------------------------------------------------------------------------------------------------
    public static void createCustomNotificationType(Context context, NotificationModel notification, PendingIntent pendingIntent, String[] colors) {

        // Posts a notification built from RemoteViews layouts under a random id from 0 to 59999.
        // The small view is always used; the expanded view is added only above API 27 when
        // big_image is non-null.
        int id = new Random().nextInt(60000);
        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The "" + prefix turns a null title or body into the text "null", and unlike
        // createNotification there is no empty check.
        String title = "" + notification.getTitle();
        String body = "" + notification.getBody();

        // Stored in the static field because the Glide listener below reads it.
        notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        RemoteViews smallView = new RemoteViews(context.getPackageName(), R.layout.firebase_custom_noti_small);
        RemoteViews largeView = new RemoteViews(context.getPackageName(), R.layout.firebase_custom_noti_large);


// Create a builder instance
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, MISCELLENEOUS_CHANNEL_ID)
                .setSmallIcon(com.example.resources.R.drawable.ic_small_notification)
                .setColor(ContextCompat.getColor(context, R.color.small_icon_yellow))
                .setCustomContentView(smallView)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setSound(defaultSound);

        // Checks only for null, not for an empty string. The big view is attached before its image
        // arrives, and the listener fills image_large and reposts under the same id.
        if (notification.getBig_image() != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            notificationBuilder.setCustomBigContentView(largeView);

            Glide.with(context).load(notification.getBig_image()).centerCrop().listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                    largeView.setImageViewBitmap(R.id.image_large, bitmap);
                    notificationManager.notify(id, notificationBuilder.build());
                    return false;
                }

                // A failed load adds nothing; the post at the end of the method already shows the
                // small view.
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }
            }).submit();
        }

        smallView.setTextViewText(R.id.tv_title, title);
        smallView.setTextViewText(R.id.tv_body, body);
        String actionText = "";
        // Case-sensitive and requires a non-null landing_type. For any other type the label stays
        // empty and tv_action is left unchanged.
        if (notification.landing_type.equals(LANDING_TYPE_C_CLEANMASTER)) {
            actionText = "CLEAN";
        } else if (notification.landing_type.equals(LANDING_TYPE_C_SHAREON)) {
            actionText = "SHARE";
        } else if (notification.landing_type.equals(LANDING_TYPE_C_DOWNLOADER)) {
            actionText = "DOWNLOAD";
        }

        if (!TextUtils.isEmpty(actionText)) {
            smallView.setTextViewText(R.id.tv_action, actionText);
        }

        // Needs at least two colors. For example, "#FF0000/#0000FF" colors the action text blue
        // from colors[1] and draws a left-to-right red-to-blue gradient into image_view.
        // Color.parseColor throws IllegalArgumentException on a value it cannot parse.
        if (colors != null && colors.length > 1) {
            smallView.setTextColor(R.id.tv_action, Color.parseColor(colors[1]));
            int[] colorInts = new int[colors.length];
            for (int i = 0; i < colors.length; i++) {
                colorInts[i] = Color.parseColor(colors[i]);
            }

            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorInts);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            // The gradient is rasterized because the image is set on the RemoteViews as a bitmap.
            Bitmap bitmap = ConstantsKt.toBitmap(gradientDrawable);
            smallView.setImageViewBitmap(R.id.image_view, bitmap);
        }

        // First post, with the small view filled in above; a successful big image load later posts
        // again under this id.
        notificationManager.notify(id, notificationBuilder.build());
    }

}
