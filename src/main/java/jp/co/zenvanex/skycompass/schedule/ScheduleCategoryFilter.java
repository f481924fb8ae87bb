/*
 * A serializable holder that pairs a fresh default category map with an enabled-flag map, which
 * stays null until something assigns it.
 */
package jp.co.zenvanex.skycompass.schedule;

import java.io.Serializable;
import java.util.Map;

public final class ScheduleCategoryFilter implements Serializable {

    public final DefaultCategoryMap defaultCategories = new DefaultCategoryMap();

    public Map<String, Boolean> categoryEnabled;
}
