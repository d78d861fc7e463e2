/*
 * Formats minutes as reading-time text: 1 gives "1 minute read" and 3 gives "3 minutes read".
 */
package app.ankit.scribl;

public class ReadTime {
    public static String formatReadTime(int time) {
        return time + (time > 1 ? " minutes" : " minute") + " read";
    }
}
