package app.playlist;

import android.os.Parcel;
import android.os.Parcelable;

import track.Track;

import java.util.ArrayList;

/**
 * Pairs a playlist with its tracks.
 */
public final class PlaylistDetail implements Parcelable {

    public final PlayList playList;

    public final ArrayList<Track> tracks;

    public PlaylistDetail(Parcel in) {
        playList = in.readParcelable(PlayList.class.getClassLoader());
        tracks = in.createTypedArrayList(Track.CREATOR);
    }

    /**
     * Mutates the passed tracks: trackIndex becomes the list index and sourceId the playlist id. The
     * caller's list is stored, not copied. The parcel constructor does no tagging.
     */
    public PlaylistDetail(PlayList playList, ArrayList<Track> tracks) {
        this.playList = playList;
        this.tracks = tracks;

        // Tag each track with its position and the playlist it came from.
        for (int idx = 0; idx < this.tracks.size(); ++idx) {
            Track track = this.tracks.get(idx);
            int playListId = playList.getId();
            track.trackIndex = idx;
            track.sourceType = 2;
            track.sourceId = playListId;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "PlaylistDetail{" +
                "mPlayLists=" + playList +
                ", mTracks=" + tracks +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor.
        dest.writeParcelable(playList, flags);
        dest.writeTypedList(tracks);
    }

    public static final Creator<PlaylistDetail> CREATOR = new PlaylistDetailCreator();
}
