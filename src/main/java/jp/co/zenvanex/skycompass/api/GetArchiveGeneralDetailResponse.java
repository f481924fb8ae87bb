/*
 * Base for archive detail responses, holding the content parts that subclasses pass into their
 * detail objects.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import java.util.List;

import jp.co.zenvanex.skycompass.archive.ArchiveContentPart;

@Keep
public class GetArchiveGeneralDetailResponse implements ApiResponseBody {

    /**
     * Because the field is transient, Gson neither reads nor writes it, so it stays null until
     * setContents supplies it.
     */
    protected transient List<ArchiveContentPart> mContents;

    public GetArchiveGeneralDetailResponse() {
    }

    public List<ArchiveContentPart> getContents() { return mContents; }

    public void setContents(final List<ArchiveContentPart> contents) {
        mContents = contents;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
