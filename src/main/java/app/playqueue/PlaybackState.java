/*
 * Mutable holder grouping queue, current track, position, shuffle, repeat mode and prepared flag.
 */
package app.playqueue;

import track.Track;

public final class PlaybackState
{
	public PlayTrackQueue queue;
	public boolean isPrepared;
	public boolean shuffle;
	public long position;
	public Track currentTrack;
	public int repeatMode;
}
