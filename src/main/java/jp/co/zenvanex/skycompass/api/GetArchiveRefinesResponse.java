/*
 * Gson-mapped list of archive filter options read from the "refines" array and exposed unchanged
 * through getRefines.
 */
package jp.co.zenvanex.skycompass.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.zenvanex.skycompass.archive.ArchiveFilter;

public class GetArchiveRefinesResponse implements ApiResponseBody {

    @SerializedName("refines")
    private final List<ArchiveFilter> mRefines;

    public GetArchiveRefinesResponse(List<ArchiveFilter> refines) {
        mRefines = refines;
    }

    public List<ArchiveFilter> getRefines() {
        return mRefines;
    }

    /**
     * 値が存在しない事を正しいと判定する
     * @return 常にtrue
     */
    @Override
    public boolean isValid() {
        return true;
    }

}
