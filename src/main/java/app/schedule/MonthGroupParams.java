package app.schedule;

import java.util.HashMap;

import app.enums.EnumValues;

/**
 * Query map for a month request grouped by week.
 */
public final class MonthGroupParams extends HashMap<String, String> {
    public MonthGroupParams(String str) {
        // Only two entries are added.
        super(EnumValues.values(2).length);
        put("month", str);
        put("group_by", "week");
    }
}
