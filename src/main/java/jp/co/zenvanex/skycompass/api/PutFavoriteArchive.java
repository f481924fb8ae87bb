/*
 * Builds a favorite-toggle body whose single key is the archive category and whose value is a list
 * holding one map of id and is_favorite. The int constructor converts the id to its decimal string
 * and hands off to the String one, so both constructors send the id as a string.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * お気に入りリクエストオブジェクト.
 */
public class PutFavoriteArchive extends HashMap<String, Object> {

    /**
     * Source-only StringDef that lets lint flag category arguments outside the five constants
     * below. It has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({CHARACTER, SUMMON, GALLERY, EVENT, WORLD})
    public @interface Category {}
    public static final String CHARACTER = "characters";
    public static final String SUMMON = "summons";
    public static final String GALLERY = "galleries";
    public static final String EVENT = "events";
    public static final String WORLD = "worlds";

    public PutFavoriteArchive(@Category String category, int id, boolean isFavorite) {
        this(category, Integer.toString(id), isFavorite);
    }

    public PutFavoriteArchive(@Category String category, String id, boolean isFavorite) {
        super(1);

        final List<Map<String, Object>> list = new ArrayList<>(1);
        // The list is put before it is filled, but the body holds a reference to it, so the map
        // added next still appears. The result looks like {"characters": [{"id": "7",
        // "is_favorite": true}]}.
        put(category, list);

        final Map<String, Object> map = new HashMap<>(2);
        list.add(map);
        map.put("id", id);
        map.put("is_favorite", isFavorite);
    }
}
