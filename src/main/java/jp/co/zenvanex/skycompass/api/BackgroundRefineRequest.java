/*
 * Request parameter map for filtering backgrounds by five fixed tags. Callers set on/off flags
 * with setFlg, then createParam writes the names of the selected tags into the "tags" entry. The
 * map reflects the flags only as of the last createParam call, so setFlg must come before it.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import java.util.HashMap;

@Keep
public class BackgroundRefineRequest extends HashMap<String, String> {
    private String mCategoryParam;
    private static final int MAX_CATEGORY = 5;
    /**
     * Index i here matches index i of mCategory, so the flag order is nature, battle, town, dark,
     * light.
     */
    private static final String[] mTags = {"nature", "battle", "town", "dark", "light"};
    private static final String JSON_CATEGORY = "tags";
    // 0 : off, 1 : on
    private int[] mCategory = new int[MAX_CATEGORY];

    public BackgroundRefineRequest() {
        for (int i = 0; i < mCategory.length; i++) {
            mCategory[i] = 0;
        }
    }

    public void createParam() {
        mCategoryParam = "";
        for (int i = 0; i < mCategory.length; i++) {
            if (mCategory[i] == 1) {
                // Each selected tag gets a trailing comma, so the nature and dark flags give
                // "nature,dark,"; with nothing selected the value is an empty string.
                mCategoryParam +=  mTags[i] + ",";
            }
        }
        put(JSON_CATEGORY, mCategoryParam);
    }

    public boolean[] getFlg() {
        boolean[] flgs = new boolean[MAX_CATEGORY];
        for (int i = 0; i < MAX_CATEGORY; i++) {
            if (mCategory[i] == 1) {
                flgs[i] = true;
            } else {
                flgs[i] = false;
            }
        }
        return flgs;
    }

    public void setFlg(boolean[] flg) {
        for (int i = 0; i < MAX_CATEGORY; i++) {
            // flg needs at least five elements or this throws ArrayIndexOutOfBoundsException; any
            // extra elements are ignored.
            if (flg[i]) {
                mCategory[i] = 1;
            } else {
                mCategory[i] = 0;
            }
        }
    }
}
