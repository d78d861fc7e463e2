/*
 * Receives the alarm broadcast scheduled by AlarmUtils and posts the daily reminder notification,
 * which opens SplashScreen when tapped.
 */
package app.ankit.scribl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Fixed notification id, so each reminder replaces any earlier one still showing.
     */
    int MID =1;

    @Override
    public void onReceive(Context context, Intent intent) {
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent splashIntent = new Intent(context, SplashScreen.class);
        // CLEAR_TOP reuses an existing SplashScreen in the task and closes the activities above
        // it, rather than stacking another copy.
        splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,0, splashIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Alternating off and on durations in milliseconds, starting with a 100 ms wait.
        long[] vibrate = {100, 100, 100, 100, 100};
        // From Android 8 a notification is shown only in a channel, which then holds its vibration.
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(AlarmActivity.NOTIFICATION_CHANNEL_ID, "Daily reminder", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setVibrationPattern(vibrate);
            // Creating a channel that already exists is allowed, so this runs on every broadcast,
            // but a changed vibration pattern won't alter a channel that already exists.
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, AlarmActivity.NOTIFICATION_CHANNEL_ID);
        }

            // Auto-cancel removes the notification once it is tapped.
            Notification notification = builder
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle("Its time to SCRIBL")
                    .setContentText("Write your day in note :)")
                    .setSound(alarmSound)
                    .setAutoCancel(true).setWhen(when)
                    .setContentIntent(pendingIntent)
                    .setVibrate(vibrate)
                    .build();
            notificationManager.notify(MID, notification);
    }
}
