// Stand-in for the vendor push SDK (jp.zenvanex.omotenashi), not served by any registry: written
// from its callers in src/main/java. Push delivery itself is not rebuilt.
package jp.zenvanex.omotenashi.push;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

final class UtilDataModelHelper {
    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private UtilDataModelHelper() {
    }

    static String getFormattedDate(Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }
}
