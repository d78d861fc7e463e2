/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp string into relative English text such as "5 minutes
 * ago", measured against the device's current time. It converts the elapsed milliseconds to whole
 * seconds, minutes, hours and days, and the first unit that fits is used. The order is seconds
 * under a minute, minutes under an hour, hours under a day, then 1 to 6 days, and after that
 * weeks, 30-day months and 365-day years. Input that cannot be parsed is logged, and the method
 * returns null.
 */
package app.ankit.scribl;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeAgo {

    public static String covertTimeToText(String dataDate) {

        String convTime = null;
        Log.i("TimeAgo",dataDate);

        String suffix = "ago";

        try {

            // Parsed in the device's time zone, so the string has to be in local time for the
            // difference to be correct.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date pasTime = dateFormat.parse(dataDate);

            Date nowTime = new Date();

            // Elapsed milliseconds. The TimeUnit conversions below truncate, so 119 seconds counts
            // as 1 minute.
            long dateDiff = nowTime.getTime() - pasTime.getTime();

            long second = TimeUnit.MILLISECONDS.toSeconds(dateDiff);
            long minute = TimeUnit.MILLISECONDS.toMinutes(dateDiff);
            long hour = TimeUnit.MILLISECONDS.toHours(dateDiff);
            long day = TimeUnit.MILLISECONDS.toDays(dateDiff);

            if (second < 60) {
                if (second == 1) {
                    convTime = second + " second " + suffix;
                } else {
                    convTime = second + " seconds " + suffix;
                }

            } else if (minute < 60) {
                if (minute == 1) {
                    convTime = minute + " minute " + suffix;
                } else {
                    convTime = minute + " minutes " + suffix;
                }
            } else if (hour < 24) {
                if (hour == 1) {
                    convTime = hour + " hour " + suffix;
                } else {
                    convTime = hour + " hours " + suffix;
                }

            } else if (day >= 7) {
                // For example, 400 days gives 400 / 365 = 1 year, 45 days gives 45 / 30 = 1 month,
                // and 20 days gives 20 / 7 = 2 weeks.
                if (day >= 365) {
                    long year = day / 365;
                    if (year == 1) {
                        convTime = year + " year " + suffix;
                    } else {
                        convTime = year + " years " + suffix;
                    }
                } else if (day >= 30) {
                    long month = day / 30;
                    if (month == 1) {
                        convTime = month + " month " + suffix;
                    } else {
                        convTime = month + " months " + suffix;
                    }
                } else {
                    long week = day / 7;
                    if (week == 1) {
                        convTime = week + " week " + suffix;
                    } else {
                        convTime = week + " weeks " + suffix;
                    }
                }
            } else {
                // Covers 1 to 6 days, since 7 days and more take the branch above.
                if (day == 1) {
                    convTime = day + " day " + suffix;
                } else {
                    convTime = day + " days " + suffix;
                }

            }
        } catch (ParseException e) {
            e.printStackTrace();
            Log.e("TimeAgo", "" + e.getMessage());
        }

        // null when parsing failed, because convTime is only set inside the try.
        return convTime;
    }


}
