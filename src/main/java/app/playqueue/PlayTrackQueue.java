/*
 * Parcelable ordered list of tracks with an editable flag. It is built from a list copied through
 * Track.copyList, taking editability from the album or defaulting to true, or rebuilt from a
 * Parcel. writeToParcel writes the flag as one byte and then the typed list, and the Parcel
 * constructor reads them back in that order, so both must change together.
 */
package app.playqueue;

import album.model.Album;
import track.Track;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class PlayTrackQueue implements Parcelable
{
	public static final Parcelable.Creator<PlayTrackQueue> CREATOR = new PlayTrackQueueCreator();
	
	public final boolean editable;
	public final ArrayList<Track> tracks;
	
	public PlayTrackQueue(Parcel parcel) {
		// Any nonzero byte reads as true.
		this.editable = parcel.readByte() != 0;
		this.tracks = parcel.createTypedArrayList(Track.CREATOR);
	}

	public PlayTrackQueue(Album album, ArrayList<Track> list) {
		tracks = Track.copyList(list);
		editable = album.isEditable();
	}
	
	public PlayTrackQueue(ArrayList<Track> list) {
		tracks = Track.copyList(list);
		editable = true;
	}

	public final Track getTrack(int index) {
		return tracks.get(index);
	}

	public final int indexOf(Track track) {
		return Track.indexOf(tracks, track);
	}

	@Override
	public String toString() {
		return "PlayTrackQueue{" +
				"isEditable=" + editable +
				", mTracks=" + tracks +
				'}';
	}

	@Override
	public final int describeContents() { return 0; }

	final @Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(this.editable ? (byte) 1 : (byte) 0);
		dest.writeTypedList(this.tracks);
	}

}
