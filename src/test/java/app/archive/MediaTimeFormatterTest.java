/*
 * Checks that one formatter shows an hour part only for durations that have one, even right after
 * formatting a duration that did.
 */
package app.archive;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The music player's current/total time text, as PlayerFragment's formatter (mode 1) makes it from milliseconds. */
@RunWith(RobolectricTestRunner.class)
public class MediaTimeFormatterTest {
    @Test
    public void hoursOnlyWhenPresentAndNoEarlierOutputCarried() {
        Context context = RuntimeEnvironment.getApplication();
        MediaTimeFormatter formatter = new MediaTimeFormatter(1);
        assertEquals("1:02:05", formatter.formatDuration(context, 3_725_000L));
        // 125,999 ms drops its part second to 125 s, which is 2 min 5 s with no hour, whereas
        // 3,725,000 ms above is 1 h 2 min 5 s.
        assertEquals("02:05", formatter.formatDuration(context, 125_999L));
    }
}
