/*
 * Gson maps the "animes" array of a response into a list of Anim entries, each holding station,
 * media, episode, title and start and end values as plain strings. The outer class stores the list
 * and exposes it through toString, and isValid accepts any content. Each Anim is fixed after
 * construction and exposes its seven values through getters.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class GetEventMediaScheduleResponse implements ApiResponseBody {
    /**
     * キーAnims.
     */
    @SerializedName("animes")
    private final List<Anim> mAnimList;

    /**
     * Used when building a body directly; Gson parses JSON by reflection and does not call this
     * constructor.
     */
    public GetEventMediaScheduleResponse(final List<Anim> animList) {
        mAnimList = animList;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String toString() {
        // The %s calls the list's toString, which calls each Anim's toString, giving {anim =>
        // [{station_id => ..., ...}]}; a null list prints as null.
        return String.format("{anim => %s}", mAnimList);
    }

    /**
     * One scheduled entry; all seven values, including start_at and end_at, are kept as unparsed
     * strings, and no date parsing happens in this class.
     */
    public static class Anim {

        /**
         * キーChannel Id.
         */
        @SerializedName("station_id")
        private final String mStationId;

        /**
         * キーChannel Name.
         */
        @SerializedName("station_name")
        private final String mStationName;

        /**
         * キーMedia ID.
         */
        @SerializedName("media_id")
        private final String mMediaId;

        /**
         * キーEpisode.
         */
        @SerializedName("episode")
        private final String mEpisode;

        /**
         * キーTitle.
         */
        @SerializedName("title")
        private final String mTitle;

        /**
         * キーStart At.
         */
        @SerializedName("start_at")
        private final String mStartAt;

        /**
         * キーEnd At.
         */
        @SerializedName("end_at")
        private final String mEndAt;

        /**
         * コンストラクタ.
         *
         * @param stationId   stationId
         * @param stationName station Name
         * @param mediaId     media ID
         * @param episode     episode
         * @param title       title
         * @param startAt     start
         * @param endAt       end
         */
        public Anim(
                final String stationId,
                final String stationName,
                final String mediaId,
                final String episode,
                final String title,
                final String startAt,
                final String endAt
        ) {
            mStationId = stationId;
            mStationName = stationName;
            mMediaId = mediaId;
            mEpisode = episode;
            mTitle = title;
            mStartAt = startAt;
            mEndAt = endAt;
        }

        public String getEndAt() {
            return mEndAt;
        }

        public String getEpisode() {
            return mEpisode;
        }

        public String getMediaId() {
            return mMediaId;
        }

        public String getStartAt() {
            return mStartAt;
        }

        public String getStationId() {
            return mStationId;
        }

        public String getStationName() {
            return mStationName;
        }

        public String getTitle() {
            return mTitle;
        }

        @Override
        public String toString() {
            // Prints the fields in declaration order as key => value pairs named after the JSON
            // keys; a null field prints as null.
            return String.format(
                    "{station_id => %s, station_name => %s, "
                            + "media_id => %s, episode => %s, title => %s, "
                            + "start_at => %s, end_at => %s}",
                    mStationId, mStationName,
                    mMediaId, mEpisode, mTitle,
                    mStartAt, mEndAt);
        }
    }
}
