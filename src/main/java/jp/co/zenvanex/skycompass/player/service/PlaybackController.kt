/*
 * Wraps an ExoPlayer around a queue of tracks. loadTracks turns every queue track into an HLS
 * source, and the player's listener callbacks pass media-item changes, playback-state changes and
 * errors on to the service's listener fields. The getters for position, duration, playing state
 * and buffered percentage read the player only on the app's main thread. Each stores its result in
 * an atomic field, and other threads read that field instead, so off-main-thread values are only
 * as fresh as the last main-thread read. playQueue must be set before loadTracks does anything,
 * and a change of audio capabilities replaces the player and reloads the queue.
 */
package jp.co.zenvanex.skycompass.player.service

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.audio.AudioCapabilities
import androidx.media3.exoplayer.audio.AudioCapabilitiesReceiver
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ShuffleOrder
import app.audio.AudioPlayerController
import java.util.ArrayList
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.api.AssetCacheRepository
import track.Track
import app.audio.FavoriteEventBus
import app.playqueue.PlayTrackQueue

class PlaybackController(val context: Context) : Player.Listener, AudioCapabilitiesReceiver.Listener {

    /**
     * プレイキューの管理クラス
     */
    var playQueue: PlayTrackQueue? = null

    var initialIndex = 0

    /**
     * When true, loadTracks rebuilds every media source even if the requested index equals the
     * current one.
     */
    var forceReload = false

    var unusedFlag = false

    var progressListener: AudioPlayerService.ProgressListener? = null
    var trackEventListener: AudioPlayerService.TrackChangeListener? = null
    var playerEventListener: AudioPlayerService.TrackEventListener? = null
    var errorListener: AudioPlayerService.PlayerCallback? = null
    var playerCallback: AudioPlayerService.PlayerCallback? = null

    /** 0: repeat off, 1: repeat one, 2: repeat all */
    var repeatMode = 0
    var shuffle = false

    /**
     * Rebuilt on each full reload in loadTracks, sized to the number of tracks in the queue.
     */
    var mediaSourceBuilder: ShuffleOrder.DefaultShuffleOrder? = null

    var currentTrack: Track? = null
    var pendingTrack: Track? = null

    var player: ExoPlayer = ExoPlayer.Builder(this.context).build()
        private set
    val assetCache: AssetCacheRepository = AssetCacheRepository()

    /**
     * Values last read on the main thread, returned to other threads. Position and duration stay
     * -1 and the playing flag stays false until a main-thread read happens.
     */
    val cachedPlaying: AtomicBoolean = AtomicBoolean(false)
    val cachedPosition: AtomicLong = AtomicLong(-1L)
    /**
     * Holds the buffered percentage, written by getBufferedPercentage, not a playback state.
     */
    val cachedPlaybackState: AtomicInteger = AtomicInteger(0)
    val cachedDuration: AtomicLong = AtomicLong(-1L)

    init {
        // Re-sends the current track to trackEventListener on each favorite event, and does nothing
        // while no track is set.
        val favoriteStream = FavoriteEventBus.subject.hide()
        favoriteStream.subscribe { _ ->
            val track: Track = currentTrack ?: return@subscribe
            trackEventListener?.onTrackChanged(track, getDuration().toInt())
        }
    }

    override fun onAudioCapabilitiesChanged(audioCapabilities: AudioCapabilities) {
        player.stop()
        player.release()

        // The new player has no sources or listener yet, so forcing the reload makes loadTracks
        // rebuild everything even though the index is unchanged.
        forceReload = true
        // Both values come from currentTrack and the cached or last playWhenReady, which outlive
        // the released player.
        val reloadIndex: Int = getCurrentIndex()
        val playWhenReady: Boolean = isPlaying()
        player = ExoPlayer.Builder(this.context).build()

        loadTracks(reloadIndex, playWhenReady)
    }

    fun getBufferedPercentage(): Int {
        var percentage: Int
        // True on any thread other than the app's main looper thread. There the value comes from
        // the last main-thread call, and it is 0 before any such call.
        val isRequestThread: Boolean = Thread.currentThread() != context.applicationContext.mainLooper.thread
        if (isRequestThread) {
            percentage = cachedPlaybackState.get()
        } else {
            percentage = player.bufferedPercentage
            cachedPlaybackState.set(percentage)
        }
        return percentage
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        // Posted to the main looper so that the getters inside notifyProgress read the player
        // instead of the caches.
        Handler(Looper.getMainLooper()).post { notifyProgress() }
    }

    override fun onEvents(player: Player, events: Player.Events) {
        // Refreshed on every batch of events so that isPlaying on other threads sees the latest
        // playWhenReady.
        cachedPlaying.set(this.player.playWhenReady)

        // プレイリストのトラックが変更された？
        if (events.contains(Player.EVENT_MEDIA_ITEM_TRANSITION)) {
            playQueue ?: return
            // Sources were added in queue order by loadTracks, so the new media item index is also
            // the queue index.
            val track: Track = playQueue!!.getTrack(player.currentMediaItemIndex) ?: return
            currentTrack = track
            // Neither listener is told of the change unless playerEventListener is set, even when
            // trackEventListener is.
            if (playerEventListener != null) {
                trackEventListener?.onTrackChanged(track, this.player.getDuration().toInt())
                playerEventListener!!.onPlaybackEvent(this.player.getPlaybackState(), currentTrack!!,
                        this.player.isPlaying())
            }
        }

        // プレイバック状態が変化した？
        if (events.contains(Player.EVENT_PLAYBACK_STATE_CHANGED)) {
            val playbackState: Int = player.getPlaybackState()
            when (playbackState) {
                // State 2 ends handling, state 4 always reports false, and state 3 reports
                // playWhenReady.
                2 -> return
                4 -> {
                    playerEventListener ?: return
                    currentTrack ?: return
                    playerEventListener!!.onPlaybackEvent(playbackState, currentTrack!!, false)
                }
                3 -> {
                    playerEventListener ?: return
                    currentTrack ?: return
                    playerEventListener!!.onPlaybackEvent(playbackState, currentTrack!!, this.player.playWhenReady)
                }
            }
        }
    }

    /**
     * プレイキュー上の再生中の曲のインデックス
     *
     * @return インデックスが返ってくるらしい
     */
    @Synchronized
    fun getCurrentIndex(): Int = playQueue?.indexOf(currentTrack) ?: -1

    override fun onPlayWhenReadyChanged(flag: Boolean, value: Int) {
        val callback: AudioPlayerService.TrackEventListener = playerEventListener ?: return
        val track: Track = currentTrack ?: return

        // Reports the current state together with the new playWhenReady. This is skipped while no
        // listener or no current track is set.
        callback.onPlaybackEvent(player.playbackState, track, player.playWhenReady)
    }

    /**
     * 現在再生中の曲のトータルの長さを取得する
     *
     * @return 再生時間
     */
    fun getDuration(): Long {
        val isRequestThread: Boolean = Thread.currentThread() != context.applicationContext.mainLooper.thread
        return if (isRequestThread) {
            cachedDuration.get()
        } else {
            player.getDuration().also { cachedDuration.set(it) }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        val callback: AudioPlayerService.PlayerCallback? = errorListener
        if (callback != null) {
            // errorListener must be an AudioPlayerController, or this cast throws. The error is
            // logged whether or not a listener is set.
            val dispatcher: AudioPlayerController = callback as AudioPlayerController
            // Posted so that errorSubject emits on the dispatcher's handler thread.
            dispatcher.handler.post { dispatcher.errorSubject.onNext(error) }
        }
        CrashLogger.logWithCauses(PlaybackController::class.java, error)
    }

    /**
     * 再生中か否かを取得する
     *
     * @return 再生中なら true
     */
    fun isPlaying(): Boolean {
        val isRequestThread: Boolean = Thread.currentThread() != context.applicationContext.mainLooper.thread
        return if (isRequestThread) {
            cachedPlaying.get()
        } else {
            player.playWhenReady.also {
                cachedPlaying.set(it)
            }
        }
    }

    /**
     * 現在の再生ポジションを取得する
     *
     * @return 現在の再生ポジション
     */
    @Synchronized
    fun getPosition(): Long {
        val isRequestThread: Boolean = Thread.currentThread() != context.applicationContext.mainLooper.thread
        val position: Long
        if (isRequestThread) {
            position = cachedPosition.get()
        } else {
            position = player.currentPosition
            cachedPosition.set(position)
        }
        return position
    }

    inner class ProgressTask : TimerTask() {
        override fun run() {
            // Runs on the timer's thread, so isPlaying reads cachedPlaying here. The posted block
            // then reads position and buffer on the main thread, straight from the player.
            if (isPlaying() && progressListener != null) {
                Handler(Looper.getMainLooper()).post {
                    // Read again inside the post because the listener may have been cleared after
                    // this task ran.
                    val listener: AudioPlayerService.ProgressListener = progressListener ?: return@post
                    (listener as AudioPlayerController).onProgress(getPosition().toInt(), getBufferedPercentage())
                }
            }
        }
    }

    @Synchronized
    fun loadTracks(playIndex: Int, playWhenReady: Boolean) {
        // Without a queue nothing happens, and playWhenReady is not applied either.
        playQueue ?: return

        // The source list is rebuilt only when forced or when the index differs. Otherwise the
        // current item is kept and only seekTo(0) is applied.
        if (forceReload || getCurrentIndex() != playIndex) {
            // Set before the sources are built, so getCurrentIndex already reports playIndex
            // during the rest of this method.
            currentTrack = playQueue!!.getTrack(playIndex)
            val builder: ArrayList<MediaSource> = ArrayList()

            playQueue!!.tracks.forEach {
                val mediaSource: HlsMediaSource = this.createMediaSource(it)
                builder.add(mediaSource)
            }

            // Sources follow the queue order, with playback starting at playIndex from position 0.
            player.setMediaSources(builder, playIndex, 0)

            mediaSourceBuilder = ShuffleOrder.DefaultShuffleOrder(playQueue!!.tracks.size)
            player.setShuffleOrder(mediaSourceBuilder!!)
            // The listener is added again on every full reload.
            player.addListener(this)

            // On the main thread this seeks to the new player's current position. On other threads
            // it seeks to the last cached position, or -1 if none was cached.
            player.seekTo(getPosition())
            player.prepare()

            // ExoPlayer then pauses when audio output becomes noisy, such as when headphones are
            // unplugged.
            player.setHandleAudioBecomingNoisy(true)
        } else {
            player.seekTo(0)
        }
        // Applied in both branches, so a same-index call restarts the track at 0 with the given
        // play flag.
        player.playWhenReady = playWhenReady
    }

    fun createMediaSource(track: Track): HlsMediaSource {
        // The content URI is resolved through this.assetCache, while the artwork URL below comes
        // from a separate new AssetCacheRepository.
        val uri: Uri = track.getContentUri(this.assetCache)
        val builder: SkyCompassDataSource.Factory = SkyCompassDataSource.Factory()

        // URIs ending in "/" are rejected with IllegalStateException.
        if (!uri.toString().endsWith("/")) {
            val metadata: MediaMetadata = MediaMetadata.Builder()
                .setTitle(track.getTitle())
                .setArtist(track.getArtist())
                .setArtworkUri(AssetCacheRepository().getAssetUrl(track.getThumbnailPath()))
                .build()

            val options: MediaItem = MediaItem.Builder()
                .setUri(uri)
                .setMimeType("application/x-mpegURL")
                .setMediaMetadata(metadata)
                .build()

            return HlsMediaSource.Factory(builder).createMediaSource(options)
        } else {
            throw IllegalStateException("Unsupported content type")
        }
    }

    /**
     * True only when isPlaying is true and the state is 3.
     */
    fun isActivelyPlaying(): Boolean = isPlaying() && player.getPlaybackState() == 3

    fun notifyProgress() {
        val pObserver: AudioPlayerService.ProgressListener? = progressListener
        pObserver ?: return

        // The result is discarded. On the main thread the call refreshes cachedPlaying.
        isPlaying()

        (pObserver as AudioPlayerController).onProgress(getPosition().toInt(), getBufferedPercentage())
    }

    val isPaused: Boolean
        get() = !isPlaying()

    fun pause() {
        // Changing playWhenReady triggers onPlayWhenReadyChanged, which reports the paused state
        // to playerEventListener.
        player.playWhenReady = false
    }
}
