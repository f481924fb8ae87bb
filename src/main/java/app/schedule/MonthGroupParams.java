/*
 * Builds a two-entry string map that pairs the given month with a group_by value of week.
 */
package app.schedule;

import java.util.HashMap;


public final class MonthGroupParams extends HashMap<String, String> {
    public MonthGroupParams(String str) {
        // Initial capacity 2 covers the two fixed entries.
        super(2);
        put("month", str);
        put("group_by", "week");
    }
}
