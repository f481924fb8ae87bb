/*
 * Gson maps the "logos" array into Stamp entries, each with an id, a thumbnail URL and an image
 * URL; the outer body stores the list, returns it from getStamps and prints it.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class GetStampResponse implements ApiResponseBody {
    /**
     * キーStamps.
     */
    @SerializedName("logos")
    private final List<Stamp> mStamps;

    public GetStampResponse(final List<Stamp> stamps) {
        mStamps = stamps;
    }

    public List<Stamp> getStamps() {
        return mStamps;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String toString() {
        // The list's toString calls each Stamp's toString, giving {stamp => [{id => ..., icon =>
        // ..., url => ...}]}.
        return String.format("{stamp => %s}", mStamps);
    }

    /**
     * The JSON key "thumbnail_url" fills mIcon and "image_url" fills mUrl, so getter names differ
     * from the wire names.
     */
    public static class Stamp {

        /**
         * キーID.
         */
        @SerializedName("id")
        private final String mId;

        /**
         * キーThumbnail_url.
         */
        @SerializedName("thumbnail_url")
        private final String mIcon;

        /**
         * キーImage_url.
         */
        @SerializedName("image_url")
        private final String mUrl;

        /**
         * コンストラクタ.
         *
         * @param id    id
         * @param icon  icon
         * @param url   url
         */
        public Stamp(final String id, final String icon, final String url) {
            // Values are kept exactly as given; a null argument stays null.
            mId = id;
            mIcon = icon;
            mUrl = url;
        }

        public String getIcon() {
            return mIcon;
        }

        public String getId() {
            return mId;
        }

        public String getUrl() {
            return mUrl;
        }

        @Override
        public String toString() {
            // Prints under the labels icon and url rather than the JSON key names.
            return String.format(
                    "{id => %s, icon => %s, url => %s}",
                    mId, mIcon, mUrl);
        }
    }
}
