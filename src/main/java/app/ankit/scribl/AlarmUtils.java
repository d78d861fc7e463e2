/*
 * Schedules the reminder broadcast with AlarmManager and keeps two records in preferences. One is
 * a JSON list of alarm ids in the default preferences; the other is the scheduled time as
 * Date.toString() text in the ALARM_P file. App and AlarmActivity call addAlarm, which saves both
 * records, and AlarmActivity reads the time back through getTimeFromPref. The cancel methods
 * remove ids from the list as they cancel them.
 */
package app.ankit.scribl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

public class AlarmUtils{

    /**
     * Static, and reassigned on every getTimeFromPref or saveTimeInPref call. The same ALARM_P
     * file also holds App's alarm-set flag.
     */
    public static SharedPreferences sharedpreferences;
    public static String ALARM_PREF = "ALARM_P";
    public static String ALARM_TIME_PREF = "ALARM_T";

    void addAlarm(Context context, Intent intent, int alarmId, Calendar when) {
        // A time already past today first fires tomorrow.
        if (when.before(Calendar.getInstance())) when.add(Calendar.DATE, 1);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code and
        // intent before making a new one.
        PendingIntent sender = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Exact scheduling that also fires during Doze on API 23 and up, plain exact scheduling on
        // 19 to 22, and the older set call below that.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, when.getTimeInMillis(), sender);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, when.getTimeInMillis(), sender);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, when.getTimeInMillis(), sender);
        }
        // INTERVAL_DAY repeats the broadcast every 24 hours from the first trigger time.
        am.setRepeating(AlarmManager.RTC_WAKEUP, when.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
        saveAlarmId(context, 1);
        saveTimeInPref(context,when.getTime().toString());
    }

    public void cancelAlarm(Context context, Intent intent, int alarmId) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent sender = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(sender);
        sender.cancel();
        removeAlarmId(context, alarmId);
    }
    public void cancelAllAlarms(Context context, Intent intent) {
        List<Integer> alarmList = getAlarmIds(context);
        for (int alarmId : alarmList) {
            cancelAlarm(context, intent, alarmId);
        }
    }

    public boolean hasAlarm(Context context, Intent intent, int alarmId) {
        // FLAG_NO_CREATE returns null instead of creating one, so this is true only while a
        // matching PendingIntent exists.
        return PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_NO_CREATE) != null;
    }
    private static final String sTagAlarms = ":alarms";

    //the code below is for keeping track of the alarm ids.
    private void saveAlarmId(Context context, int alarmId) {
        List<Integer> alarmList = getAlarmIds(context);
        if(!alarmList.contains(alarmId)) {
            alarmList.add(alarmId);
            saveIdsInPreferences(context, alarmList);
        }
    }

    public void removeAlarmId(Context context, int alarmId) {
        List<Integer> alarmList = getAlarmIds(context);
        for (int i = 0; i < alarmList.size(); i++) {
            if(alarmList.get(i) == alarmId) {
                alarmList.remove(i);
            }
        }
        saveIdsInPreferences(context, alarmList);
    }

    public List<Integer> getAlarmIds(Context context) {
        List<Integer> alarmIdList = new ArrayList<>();
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            // A missing key reads as "[]" and gives an empty list. On malformed data the catch
            // returns the ids read before the error.
            JSONArray array = new JSONArray(sp.getString(context.getPackageName() + sTagAlarms, "[]"));
            for (int i = 0; i < array.length(); i++) {
                alarmIdList.add(array.getInt(i));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return alarmIdList;
    }

    public void saveIdsInPreferences(Context context, List<Integer> alarmList) {
        JSONArray array = new JSONArray();
        for (int id : alarmList) {
            array.put(id);
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(context.getPackageName() + sTagAlarms, array.toString());
        // apply writes to disk in the background, and later reads in this process already see the
        // new value.
        editor.apply();
    }

    public String getTimeFromPref(Context context){
        sharedpreferences = context.getSharedPreferences(AlarmUtils.ALARM_PREF, Context.MODE_PRIVATE);
        // Returns "21:00" when addAlarm has never stored a time.
        return sharedpreferences.getString(AlarmUtils.ALARM_TIME_PREF, "21:00");
    }

    public void saveTimeInPref(Context context, String time){
        sharedpreferences = context.getSharedPreferences(AlarmUtils.ALARM_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(ALARM_TIME_PREF, time);
        editor.apply();
    }
}
