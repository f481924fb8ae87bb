package listener

/** Marks PlaylistSelectActivity as the host of the track-picking lists; no call goes through it. */
interface TrackListListener
