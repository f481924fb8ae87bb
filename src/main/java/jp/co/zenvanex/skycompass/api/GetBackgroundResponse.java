/*
 * Gson-mapped list of selectable backgrounds, each with an id, thumbnail and image URLs, a lock
 * flag and unlock text. The nested Background class holds one entry, and both classes format
 * themselves for logging through toString.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class GetBackgroundResponse implements ApiResponseBody {
    @SerializedName("backgrounds")
    private final List<Background> mBackground;

    public GetBackgroundResponse(List<Background> info){
        mBackground = info;
    }

    public List<Background> getBackgrounds() {
        return mBackground;
    }

    /**
     * 値が存在しない事を正しいと判定する
     * @return 常にtrue
     */
    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String toString() {
        // A null list formats as "null"; otherwise each Background prints through its own toString
        // inside the list's brackets.
        return String.format("{background => %s}",
                mBackground);
    }

    /**
     * One background entry, read from JSON or built through the constructor; all fields are final
     * and exposed only through getters.
     */
    public static class Background {
        @SerializedName("id")
        private final String mId;

        @SerializedName("thumbnail_url")
        private final String mIcon;

        @SerializedName("image_url")
        private final String mUrl;

        /**
         * Holds the JSON is_locked value unchanged, and getAvailable returns it as is, so true
         * here means the entry is locked.
         */
        @SerializedName("is_locked")
        private final boolean mAvailable;

        /**
         * Text from unlock_description, returned by getContent.
         */
        @SerializedName("unlock_description")
        private final String mContent;

        public Background(String id, String icon, String url, boolean available, String content) {
            mId = id;
            mIcon = icon;
            mUrl = url;
            mAvailable = available;
            mContent = content;
        }

        public boolean getAvailable() {
            return mAvailable;
        }

        public String getContent() {
            return mContent;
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
            return String.format("{id => %s, icon => %s, url => %s, available => %s, content => %s}",
                    mId,
                    mIcon,
                    mUrl,
                    mAvailable,
                    mContent);
        }
    }
}
