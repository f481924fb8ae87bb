/*
 * Gson maps the "jobs" array into Job entries. Each entry carries an id, a name, a thumbnail URL,
 * an image URL and a list of shadow entries of the type nested in CharacterPoseResponse. The outer
 * body only stores and returns that list, and isValid accepts any content.
 */
package jp.co.zenvanex.skycompass.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetJobResponse implements ApiResponseBody {
    /**
     * キーmJobList.
     */
    @SerializedName("jobs")
    private final List<Job> mJobs;

    public GetJobResponse(final List<Job> jobs) {
        mJobs = jobs;
    }

    public List<Job> getJobs() {
        return mJobs;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * Fixed once built; field names differ from the JSON keys: mImageUrl is read from "job_url"
     * while mThumbnailUrl comes from "job_thumbnail_url".
     */
    public static class Job {
        /**
         * キーmJobId.
         */
        @SerializedName("job_id")
        private final String mId;

        /**
         * キーmJobName.
         */
        @SerializedName("job_name")
        private final String mName;

        /**
         * キーmJobThumbnailUrl.
         */
        @SerializedName("job_thumbnail_url")
        private final String mThumbnailUrl;

        /**
         * キーmJobImageUrl.
         */
        @SerializedName("job_url")
        private final String mImageUrl;

        /**
         * キーmShadows.
         */
        @SerializedName("shadows")
        private final List<CharacterPoseResponse.ShadowResponse> mShadows;

        /**
         * コンストラクタ.
         *
         * @param id           ID
         * @param name         名前
         * @param thumbnailUrl ジョブアイコン画像URL
         * @param imageUrl     ジョブ画像URL
         * @param shadows      シャドー
         */
        public Job(
                final String id,
                final String name,
                final String thumbnailUrl,
                final String imageUrl,
                final List<CharacterPoseResponse.ShadowResponse> shadows
        ) {
            // Arguments are stored as given, so a null shadows list stays null and getShadows
            // returns it as is.
            mId = id;
            mName = name;
            mThumbnailUrl = thumbnailUrl;
            mImageUrl = imageUrl;
            mShadows = shadows;
        }

        public String getId() {
            return mId;
        }

        public String getImageUrl() {
            return mImageUrl;
        }

        public String getName() {
            return mName;
        }

        /**
         * Returns the stored list itself, so changes a caller makes to it are seen by this Job.
         */
        public List<CharacterPoseResponse.ShadowResponse> getShadows() {
            return mShadows;
        }

        public String getThumbnailUrl() {
            return mThumbnailUrl;
        }
    }
}
