/*
 * Checks two helpers that the screens depend on: the read-time and age texts from ReadTime and
 * TimeAgo, and the way ConnectionStateMonitor tells its listeners about network changes.
 */
package app.ankit.scribl;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

/** The rules the list and the network listeners rest on. */
public class RulesTest extends Base {

    /**
     * TimeAgo takes a formatted date string, not a number. The moment millis ago is therefore
     * written in the same pattern and default locale before it is passed in.
     */
    private static String ago(long millis) {
        return TimeAgo.covertTimeToText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - millis)));
    }

    @Test
    public void readTimeAndAgeTexts() {
        assertEquals("1 minute read", ReadTime.formatReadTime(1));
        assertEquals("3 minutes read", ReadTime.formatReadTime(3));
        long minute = 60_000, day = 24 * 60 * minute;
        // The extra five seconds keeps the elapsed time just past the boundary even though the
        // format drops milliseconds.
        assertEquals("1 minute ago", ago(minute + 5_000));
        assertEquals("2 hours ago", ago(2 * 60 * minute + 5_000));
        assertEquals("3 days ago", ago(3 * day + 5_000));
        // 29 days gives 4 weeks and 59 days gives 1 month, so whole units are rounded down (59
        // days is almost two months).
        assertEquals("4 weeks ago", ago(29 * day));
        assertEquals("1 month ago", ago(59 * day));
        assertEquals("2 years ago", ago(800 * day));
        assertEquals(null, TimeAgo.covertTimeToText("not a date"));
    }

    @Test
    public void networkMonitorTellsLateListenersAndEachChange() {
        List<Boolean> told = new ArrayList<>();
        ConnectionStateMonitor monitor = new ConnectionStateMonitor();
        // The network becomes available before any listener is added, yet the listener's first
        // entry is true. A late listener is therefore told the current state, and then each change
        // in order.
        monitor.onAvailable(null);
        monitor.addListener(new NetworkStateReceiver.NetworkStateReceiverListener() {
            @Override
            public void networkAvailable() {
                told.add(true);
            }

            @Override
            public void networkUnavailable() {
                told.add(false);
            }
        });
        monitor.onLost(null);
        monitor.onAvailable(null);
        monitor.onUnavailable();
        assertEquals(List.of(true, false, true, false), told);
    }
}
