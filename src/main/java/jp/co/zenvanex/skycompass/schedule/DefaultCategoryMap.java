/*
 * Builds a string-to-boolean map that is filled at construction with eleven category keys: nine
 * are set to true, and the two "extra-" keys are set to false.
 */
package jp.co.zenvanex.skycompass.schedule;

import java.util.HashMap;

public final class DefaultCategoryMap extends HashMap<String, Boolean> {

    public DefaultCategoryMap() {
        this.put("anime", true);
        this.put("extra-weekday", false);
        this.put("extra-special", false);
        this.put("event-scenario", true);
        this.put("gacha", true);
        this.put("event-battle", true);
        this.put("real", true);
        this.put("campaign", true);
        this.put("other", true);
        this.put("share", true);
        this.put("private", true);
    }
}
