/*
 * API response body that Gson fills from the "image" array. getArtworkItems wraps the same list in
 * a new ArtworkItemList on each call, and isValid accepts every response.
 */
package jp.co.zenvanex.skycompass.schedule;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.schedule.ArtworkItemList;
import jp.co.zenvanex.skycompass.api.ApiResponseBody;

@Keep
public class ArtworkItemsResponse implements ApiResponseBody {

    @SerializedName("image")
    private List<ArtworkItem> mItems;

    public ArtworkItemsResponse(final List<ArtworkItem> mItems) {
        this.mItems = mItems;
    }

    public ArtworkItemList getArtworkItems() {
        return new ArtworkItemList(mItems);
    }

    @NonNull
    public List<ArtworkItem> getItems() {
        return mItems;
    }

    @Override
    public boolean isValid() {
        return true;
    }

}
