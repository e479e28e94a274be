/*
 * Keeps the due time of the next reminder in preferences under NEXT_NOTIFY_KEY. setNotify stores
 * the first due time, and isDialog tells whether it has come. createNotification posts the
 * notification and moves the due time to the following Monday; it does not check the due time
 * itself. A stored 0 means no reminder has been armed.
 */
package com.vallelia.veryfitpro.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.id.app.comm.lib.utils.SPUtils;
import com.vallelia.veryfitpro.R;
import com.vallelia.veryfitpro.module.home.MainActivity;

import java.util.Calendar;

/** The weekly reminder to look at the week's data, due on Mondays from 08:00. */
public class NotificationHelper {
    public static final String NEXT_NOTIFY_KEY = "NEXT_WEEKLY_NOTIFY";
    private static final String CHANNEL = "weekly";
    private static final NotificationHelper instance = new NotificationHelper();

    public static NotificationHelper getInstance() {
        return instance;
    }

    private static long nextMonday8() {
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, 8);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // Steps one day at a time from today's 08:00 until it reaches a Monday strictly after now.
        // On a Monday at 09:00 that is the next week's Monday; at 07:00 it is the same day.
        while (next.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY || !next.after(now)) {
            next.add(Calendar.DATE, 1);
        }
        return next.getTimeInMillis();
    }

    /** Arms the reminder once: the first one is due next Monday at 08:00. */
    public void setNotify() {
        // A non-zero value is left alone, so repeated calls never push back a reminder that is
        // already due.
        if ((long) SPUtils.get(NEXT_NOTIFY_KEY, 0L) == 0L) {
            SPUtils.put(NEXT_NOTIFY_KEY, nextMonday8());
        }
    }

    public boolean isDialog() {
        long next = (long) SPUtils.get(NEXT_NOTIFY_KEY, 0L);
        // A reminder left unseen for weeks stays due until createNotification moves it.
        return next != 0L && System.currentTimeMillis() >= next;
    }

    public void createNotification(Activity activity) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Activity.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Notification channels exist from API 26; creating an existing channel again has no
        // effect.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, activity.getString(R.string.weekly_reminder_title), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(activity, CHANNEL);
        } else {
            builder = new Notification.Builder(activity);
        }
        // Tapping the notification opens MainActivity; Android requires a mutability flag on
        // PendingIntents from API 31.
        PendingIntent open = PendingIntent.getActivity(activity, 0, new Intent(activity, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // The fixed id 1 makes a new reminder replace one still shown, and auto-cancel removes it
        // once tapped.
        manager.notify(1, builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(activity.getString(R.string.weekly_reminder_title))
                .setContentText(activity.getString(R.string.weekly_reminder_text))
                .setContentIntent(open).setAutoCancel(true).build());
        // The next due time is computed from now, so a late reminder skips the missed weeks
        // instead of catching up.
        SPUtils.put(NEXT_NOTIFY_KEY, nextMonday8());
    }
}
