/*
 * Static helpers for the recently-added-files notification: cancelling one by id, and posting one
 * with a custom layout that opens RecentAddedFilesNotificationActivity. The post method creates
 * the channel, builds a RemoteViews-based notification and posts it right away. It then loads up
 * to two thumbnails with Glide, from the first two item paths. Each load that succeeds writes its
 * bitmap into the shared RemoteViews and reposts under the same random id, which updates the
 * notification already shown instead of adding another.
 */
package com.simplemobiletools.filemanager.pro;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.simplemobiletools.commons.ListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class WorkerUtils {
	private WorkerUtils() {
		// To prevent instantiation
	}

	public static final int REPEAT_INTERVAL = 120000;
	private static final String TAG = "WorkerUtils";

	public static final String CHANNEL_ID = "file_manager_channel";

	public static final String VERBOSE_NOTIFICATION_CHANNEL_NAME =
			"File Manager Channel";
	public static final String VERBOSE_NOTIFICATION_CHANNEL_DESCRIPTION =
			"Notification for recently added files";

	public static final int JOB_ID = 100020;

	/**
	 * Any exception, such as a missing service, is swallowed, so cancelling never throws to the
	 * caller.
	 */
	public static void cancelNotification(Context context, int id) {
		try {
			NotificationManager manager = (NotificationManager) context.
					getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(id);
		} catch (Exception ignored) {
		}
	}

	/**
	 * fileUrlList must not be null, because its size is read unconditionally when the paths are
	 * collected below.
	 */
	public static void makeStatusNotificationForRecentVideoCountForOreo(String msg,
	                                                                    String message,
	                                                                    Context
			                                                                    context, List<ListItem> fileUrlList) {
		Intent notifyIntent = null;
		if (fileUrlList != null) {
			notifyIntent = new Intent(context,
					RecentAddedFilesNotificationActivity.class);

		}

		// A random id from 0 to 59999 keeps separate calls apart in most cases, and every post
		// within this call reuses it so they all update the same notification.
		int notificationId = new Random().nextInt(60000);
		NotificationManager notificationManager =
				(NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent notifyPendingIntent;
		// From API 31 (S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
		// there; request code 0 with FLAG_UPDATE_CURRENT reuses a matching existing PendingIntent
		// and refreshes its extras.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

			notifyPendingIntent =
					PendingIntent.getActivity(
							context,
							0,
							notifyIntent,
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
					);

		} else {
			notifyPendingIntent =
					PendingIntent.getActivity(
							context,
							0,
							notifyIntent,
							PendingIntent.FLAG_UPDATE_CURRENT
					);
		}
		// Creating a channel whose id already exists does not reset that channel's importance, so
		// repeating this on every post keeps user-changed settings.
		NotificationChannel channel = new NotificationChannel(CHANNEL_ID, VERBOSE_NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
		channel.setDescription(VERBOSE_NOTIFICATION_CHANNEL_DESCRIPTION);
		NotificationManager notificationManager1 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager1 != null) {
			notificationManager1.createNotificationChannel(channel);
		}
		RemoteViews remoteViews =
				new RemoteViews(context.getPackageName(),
						R.layout.recent_notification_layout);

		// Only the paths are kept; at most the first two are used, as thumbnail sources.
		List<String> urlList = new ArrayList<>();
		for (int i = 0; i < (fileUrlList.size()); i++) {
			urlList.add(fileUrlList.get(i).getPath());
		}

		NotificationCompat.Builder builder =
				new NotificationCompat.Builder(context,
						CHANNEL_ID)
						.setSmallIcon(R.drawable.fm_notif)
						.setAutoCancel(true)
						.setContentIntent(notifyPendingIntent)
						.setStyle(new NotificationCompat.DecoratedCustomViewStyle())
						.setPriority(NotificationCompat.PRIORITY_HIGH)
						.setSound(null)
						.setOngoing(false);

		// One RemoteViews backs both the collapsed and expanded views, so each bitmap set on it
		// shows in both.
		builder.setCustomContentView(remoteViews);
		builder.setCustomBigContentView(remoteViews);

		// Built before any thumbnail arrives; this object is what managerCompat posts at the end.
		Notification notification = builder.build();
		if (urlList.size() > 0) {

			// submit() starts the load asynchronously, so this callback normally runs after the
			// immediate posts at the end of the method.
			Glide
					.with(context)
					.load(urlList.get(0))
					.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(@Nullable GlideException e,
						                            Object model, Target<Drawable> target,
						                            boolean isFirstResource) {

							// Returning false leaves failure handling to Glide; the notification
							// keeps its layout without this thumbnail.
							return false;
						}

						@Override
						public boolean onResourceReady(Drawable resource,
						                               Object model, Target<Drawable> target,
						                               DataSource dataSource, boolean isFirstResource) {
							// The cast requires the loaded drawable to be a BitmapDrawable.
							Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
							remoteViews.setImageViewBitmap(R.id.big_thumbnail, bitmap);
							// Building again picks up the bitmap just set on the shared
							// RemoteViews, and posting under the same id replaces the notification
							// on screen.
							notificationManager1.notify(notificationId, builder.build());
							return false;
						}
					}).submit();

		}
		if (urlList.size() > 1) {

			Glide
					.with(context)
					.load(urlList.get(1))
					.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(@Nullable GlideException e,
						                            Object model, Target<Drawable> target,
						                            boolean isFirstResource) {

							return false;
						}

						@Override
						public boolean onResourceReady(Drawable resource,
						                               Object model, Target<Drawable> target,
						                               DataSource dataSource, boolean isFirstResource) {
							// Unlike the first load, a cast or notify failure here is caught and
							// ignored, so the notification simply stays without the second
							// thumbnail.
							try {
								Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
								remoteViews.setImageViewBitmap(R.id.thumbnail_1, bitmap);
								notificationManager1.notify(notificationId, builder.build());
							} catch (Exception e) {
							}
							return false;
						}
					}).submit();

		}

		// Posts at once without thumbnails; successful Glide callbacks repost later with images.
		notificationManager1.notify(notificationId,
				builder.build());
		// Posts the snapshot built earlier through the compat manager under the same id, replacing
		// the post just made.
		NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
		managerCompat.notify(notificationId, notification);

	}
}
