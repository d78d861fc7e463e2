/*
 * Checks the daily reminder. It covers the alarm set while the app starts and the notification
 * that alarm raises. It also covers the stored alarm ids and how they are cancelled, and the
 * reminder screen's time display and picker.
 */
package app.ankit.scribl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Collections;

public class AlarmTest extends Base {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    @Test
    public void firstLaunchSchedulesTheDailyNineOClockReminderThatNotifies() throws Exception {
        // No step in this test schedules an alarm; the one read here was set while the app
        // started.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Hour 21 and minute 0 are 9 PM local time, repeated every day.
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Fires the pending intent as the alarm would; idle then lets the receiver post its
        // notification.
        alarm.operation.send();
        idle();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Its time to SCRIBL", notification.extras.getString(Notification.EXTRA_TITLE));
        // The notification's channel must exist, as newer platforms do not show notifications
        // posted without one.
        assertNotNull(notifications.getNotificationChannel(notification.getChannelId()));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Tapping the notification opens the splash screen.
        assertEquals(SplashScreen.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void keepsListsChecksAndCancelsTheAlarmIds() {
        AlarmUtils utils = new AlarmUtils();
        Intent receiver = new Intent(context, AlarmReceiver.class);
        // The start-up alarm is the only one stored, under id 1.
        assertEquals(Collections.singletonList(1), utils.getAlarmIds(context));
        assertTrue(utils.hasAlarm(context, receiver, 1));
        // Cancelling clears both the stored ids and the scheduled alarm.
        utils.cancelAllAlarms(context, receiver);
        assertTrue(utils.getAlarmIds(context).isEmpty());
        assertFalse(utils.hasAlarm(context, receiver, 1));
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void reminderScreenShowsTheStoredTimeAndThePickedOne() {
        AlarmActivity screen = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        TextView time = screen.findViewById(R.id.remind_time);
        // The stored default time shows in 12-hour form.
        assertEquals("09:00 PM", time.getText().toString());

        screen.findViewById(R.id.remind_time_fab).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets 7:30 and confirms, as a user would with the dialog; both the shown time and the
        // next alarm must follow.
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("07:30 AM", time.getText().toString());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
    }
}
