/*
 * Builds the query-parameter map for the character list filter. setRefine turns a flat boolean
 * array into comma-joined rarity, element and type values. setSort maps a selected slot position
 * to a sort category and order. Two more setters add the simple-style and sync flags as "true" or
 * "false". Each setter overwrites only its own keys, so the calls can come in any order.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import java.util.HashMap;

import app.alravio.callbacks.SlotRecord;

@Keep
// キャラクタ一覧のfilterに関するリクエスト
public class CharaFilterRequest extends HashMap<String, String> {
    /**
     * Equals MAX_RARITY + MAX_ATTRIBUTE + MAX_TRIBE (4 + 6 + 6), the number of flags setRefine
     * reads.
     */
    public static final int MAX_REFINE_FLG = 16;
    // レアリティ
    private static final int MAX_RARITY                     = 4;
    /**
     * Sort positions handled by setSort; each pair picks the same category in opposite orders.
     */
    private static final int RARITY_DESC                    = 1;
    private static final int RARITY_ASC                     = 2;
    // 限凸
    private static final int LIMIT_DESC                     = 3;
    private static final int LIMIT_ASC                      = 4;
    // 取得時期
    private static final int GET_DESC                       = 5;
    private static final int GET_ASC                        = 6;
    // 属性
    private static final int MAX_ATTRIBUTE                  = 6;
    private static final int ELEMENT_ASC                    = 7;
    private static final int ELEMENT_DESC                   = 8;
    // 種族
    private static final int MAX_TRIBE                      = 6;
    // Json値
    private static final String ASC                         = "asc";
    private static final String DESC                        = "desc";

    public void setRefine(boolean[] flg) {
        // A null array leaves the map unchanged, while a non-null array shorter than 16 throws
        // ArrayIndexOutOfBoundsException.
        if (null == flg) { return; }
        String[] rarities = {"SKIN", "SR", "R", "SSR"};
        String rarityParam = "";
        // レアリティの作成
        for (int i = 0; i < MAX_RARITY; i++) {
            if (flg[i]) {
                rarityParam  = rarityParam + rarities[i] + ",";
            }
        }
        // The key is always written, with an empty string when no rarity is selected; flg[1] and
        // flg[3] alone give "SR,SSR,".
        put("rarity", rarityParam);
        // 属性の作成
        String[] elements = {"fire", "earth", "light", "water", "wind", "dark"};
        String elementParam = "";
        // Indices 4 to 9 are elements, offset by MAX_RARITY; for example flg[4] and flg[7] give
        // "fire,water,".
        for (int i = MAX_RARITY; i < MAX_RARITY + MAX_ATTRIBUTE; i++) {
            if (flg[i]) {
                elementParam  = elementParam + elements[i - MAX_RARITY] + ",";
            }
        }
        put("element", elementParam);
        // 種族の作成
        String[] types = {"human", "draph", "summon", "erune", "harvin", "none"};
        String typeParam = "";
        // 種族
        for (int i = MAX_RARITY + MAX_ATTRIBUTE; i < MAX_RARITY + MAX_ATTRIBUTE + MAX_TRIBE; i++) {
            if (flg[i]) {
                typeParam = typeParam + types[i - MAX_RARITY - MAX_ATTRIBUTE] + ",";
            }
        }
        put("type", typeParam);
    }

    public void setSimpleStyle(boolean flg) {
        put("is_simple", Boolean.toString(flg));
    }

    // 選択項目のみリクエストにセット
    public void setSort(SlotRecord record) {
        if (null == record) { return; }
        // Positions without a case, including 0, add no sort keys, and keys left by an earlier
        // call stay in the map.
        switch (record.position) {
            // レアリティ
            case RARITY_ASC:
                put("sort_category", "rarity");
                put("order", CharaFilterRequest.ASC);
                break;
            case RARITY_DESC:
                put("sort_category", "rarity");
                put("order", CharaFilterRequest.DESC);
                break;
            // 上限解放
            case LIMIT_DESC:
                put("sort_category", "evolution");
                put("order", CharaFilterRequest.DESC);
                break;
            case LIMIT_ASC:
                put("sort_category", "evolution");
                put("order", CharaFilterRequest.ASC);
                break;
            // 取得時期
            case GET_DESC:
                put("sort_category", "obtain");
                put("order", CharaFilterRequest.DESC);
                break;
            case GET_ASC:
                put("sort_category", "obtain");
                put("order", CharaFilterRequest.ASC);
                break;
            // 属性
            case ELEMENT_ASC:
                put("sort_category", "attribute");
                put("order", CharaFilterRequest.ASC);
                break;
            case ELEMENT_DESC:
                put("sort_category", "attribute");
                put("order", CharaFilterRequest.DESC);
                break;
        }
    }

    public void setSyncFlg(boolean flg) {
        put("is_sync", Boolean.toString(flg));
    }
}
