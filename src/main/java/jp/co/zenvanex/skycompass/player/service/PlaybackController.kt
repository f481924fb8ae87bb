package jp.co.zenvanex.skycompass.player.service

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.media3.exoplayer.hls.HlsMediaSource
import e3.e0_2
import e3.s_2
import java.util.ArrayList
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.api.AssetCacheRepository
import media.Track
import o2.d0_2
import o2.i0_2
import o2.o_2
import o2.t_2
import o2.v_2
import app.audio.FavoriteEventBus
import playerevents.PlayerEventDispatcher
import app.playqueue.PlayTrackQueue
import app.archive.g0_2
import app.archive.l_2

/**
 * Bridges the player and the play queue, and caches player state so that callers off the main
 * thread never touch the player.
 */
class PlaybackController(val context: Context) : d0_2.c_2, x2.b_2.e_2 {

    /**
     * プレイキューの管理クラス
     */
    var playQueue: PlayTrackQueue? = null

    var initialIndex = 0

    var forceReload = false

    var unusedFlag = false

    var progressListener: AudioPlayerService.ProgressListener? = null
    var trackListener: AudioPlayerService.TrackChangeListener? = null
    var stateListener: AudioPlayerService.TrackEventListener? = null
    var errorListener: AudioPlayerService.PlayerCallback? = null
    var eventListener: AudioPlayerService.PlaybackStateListener? = null

    var mediaSourceBuilder: e0_2.a_2? = null

    var currentTrack: Track? = null
    var pendingTrack: Track? = null

    val player: g0_2 = v2.s_2(this.context).a()
    val assetCache: AssetCacheRepository = AssetCacheRepository()

    val cachedPlaying: AtomicBoolean = AtomicBoolean(false)
    val cachedPosition: AtomicLong = AtomicLong(-1L)
    /**
     * Holds the value getBufferedPercentage last read on the main thread, not a playback state.
     */
    val cachedPlaybackState: AtomicInteger = AtomicInteger(0)
    val cachedDuration: AtomicLong = AtomicLong(-1L)

    init {
        // Re-sends the current track to trackListener on each favorite event, and does nothing
        // while no track is set.
        val favoriteStream = FavoriteEventBus.subject.hide()
        favoriteStream.subscribe { _ ->
            val track: Track = currentTrack ?: return@subscribe
            trackListener?.onTrackChanged(track, getDuration().toInt())
        }
    }

    /**
     * forceReload makes loadTracks rebuild every source even though the index is unchanged.
     */
    override fun D(audioCapabilities: x2.a_2) {
        player.stop()
        player.release()

        forceReload = true
        val reloadIndex: Int = getCurrentIndex()
        val playWhenReady: Boolean = isPlaying()

        loadTracks(reloadIndex, playWhenReady)
    }

    fun getBufferedPercentage(): Int {
        var percentage: Int
        // Off the main thread this returns the last main-thread reading, which stays 0 until one
        // happens.
        val isRequestThread: Boolean = Thread.currentThread() != context.applicationContext.mainLooper.thread
        if (isRequestThread) {
            percentage = cachedPlaybackState.get()
        } else {
            percentage = player.r()
            cachedPlaybackState.set(percentage)
        }
        return percentage
    }

    override fun H(timeline: i0_2, reason: Int) {
        // Posted so that notifyProgress reads live player values rather than the caches.
        Handler(Looper.getMainLooper()).post { notifyProgress() }
    }

    override fun I(player: d0_2, events: d0_2.b_2) {
        // Refreshed on every event batch so that other threads see a recent value.
        cachedPlaying.set(this.player.n())

        val flag: o_2 = events.a

        // プレイリストのトラックが変更された？
        if (flag.a.get(1)) {
            playQueue ?: return
            // Stops when the queue has no track at the player's index.
            val track: Track = playQueue!!.getTrack(player.i0()) ?: return
            currentTrack = track
            if (stateListener != null) {
                trackListener!!.onTrackChanged(track, this.player.getDuration().toInt())
                stateListener!!.onPlaybackEvent(this.player.getPlaybackState(), currentTrack,
                        this.player.isPlaying())
            }
        }

        // プレイバック状態が変化した？
        if (flag.a.get(4)) {
            val playbackState: Int = player.getPlaybackState()
            when (playbackState) {
                // State 2 ends handling, state 4 always reports false, and state 3 reports
                // player.n().
                2 -> return
                4 -> {
                    stateListener ?: return
                    currentTrack ?: return
                    stateListener!!.onPlaybackEvent(playbackState, currentTrack, false)
                }
                3 -> {
                    stateListener ?: return
                    currentTrack ?: return
                    stateListener!!.onPlaybackEvent(playbackState, currentTrack, this.player.n())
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

    override fun L(value: Int, flag: Boolean) {
        val callback: AudioPlayerService.TrackEventListener = stateListener ?: return
        val track: Track = currentTrack ?: return

        callback.onPlaybackEvent(player.playbackState, track, player.n())
    }

    /**
     * 現在再生中の曲のトータルの長さを取得する
     *
     * @return 再生時間
     */
    fun getDuration(): Long {
        // Off the main thread this returns the cached value, which is -1 until the main thread has
        // read it.
        val isRequestThread: Boolean = Thread.currentThread() != context.applicationContext.mainLooper.thread
        return if (isRequestThread) {
            cachedDuration.get()
        } else {
            player.getDuration().also { cachedDuration.set(it) }
        }
    }

    override fun O(error: l_2) {
        val callback: AudioPlayerService.PlayerCallback? = errorListener
        if (callback != null) {
            // errorListener must be a PlayerEventDispatcher, or this cast throws. The error is
            // logged whether or not a listener is set.
            val dispatcher: PlayerEventDispatcher = callback as PlayerEventDispatcher
            dispatcher.handler.post { dispatcher.dispatchError(error) }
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
            player.n().also {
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
        // Same cache rule as getDuration: -1 until the main thread has read the position.
        val isRequestThread: Boolean = Thread.currentThread() != context.applicationContext.mainLooper.thread
        val position: Long
        if (isRequestThread) {
            position = cachedPosition.get()
        } else {
            position = player.getCurrentPosition()
            cachedPosition.set(position)
        }
        return position
    }

    /**
     * Runs on the timer thread, so isPlaying reads the cache. The post lets the position be read
     * live on the main thread.
     */
    inner class ProgressTask : TimerTask() {
        override fun run() {
            if (isPlaying() && progressListener != null) {
                Handler(Looper.getMainLooper()).post {
                    // Read again inside the post because the listener may have been cleared in the
                    // meantime.
                    val listener: AudioPlayerService.ProgressListener = progressListener ?: return@post
                    (listener as PlayerEventDispatcher).postPosition(getPosition().toInt(), getBufferedPercentage())
                }
            }
        }
    }

    @Synchronized
    fun loadTracks(playIndex: Int, playWhenReady: Boolean) {
        playQueue ?: return

        // The source list is rebuilt only when forced or when the index differs. Otherwise the
        // current item is kept and only K0(5, 0) is applied.
        if (forceReload || getCurrentIndex() != playIndex) {
            currentTrack = playQueue!!.getTrack(playIndex)
            val builder: ArrayList<s_2> = ArrayList()

            playQueue!!.tracks.forEach {
                val mediaSource: HlsMediaSource = this.createMediaSource(it)
                builder.add(mediaSource)
            }

            player.q1()
            player.h1(builder, playIndex, 0, false)

            // Sized to the number of tracks in the queue.
            mediaSourceBuilder = e0_2.a_2(playQueue!!.tracks.size)
            player.j1(mediaSourceBuilder!!)
            player.l.a(this)

            player.K0(5, getPosition())
            player.prepare()

            player.q1()
            if (!player.d0) {
                player.z.a(true)
            }
        } else {
            player.K0(5, 0)
        }
        player.T(playWhenReady)
    }

    fun createMediaSource(track: Track): HlsMediaSource {
        val uri: Uri = track.getContentUri(this.assetCache)
        val builder: SkyCompassDataSource.Factory = SkyCompassDataSource.Factory()

        // URIs for which f2 with "/" is true are rejected with IllegalStateException.
        if (!jc.l_2.f2(uri.toString(), "/", false)) {
            val metadata: v_2 = v_2(v_2.a_2().apply {
                a = track.getTitle()
                b = track.getArtistName()
                l = AssetCacheRepository().getAssetUrl(track.getArtworkId())
            })

            val options: t_2 = t_2.b_2().run {
                b = uri
                // Every source is built as HLS.
                c = "application/x-mpegURL"
                k = metadata

                a()
            }

            return HlsMediaSource.Factory(builder).d(options)
        } else {
            throw IllegalStateException("Unsupported content type")
        }
    }

    /**
     * True only when isPlaying is false and the state is 3.
     */
    fun isActivelyPlaying(): Boolean = !isPlaying() && player.getPlaybackState() == 3

    fun notifyProgress() {
        player.T(false)

        val pObserver: AudioPlayerService.ProgressListener? = progressListener
        pObserver ?: return

        // The result is discarded, but on the main thread the call refreshes cachedPlaying.
        isPlaying()

        (pObserver as PlayerEventDispatcher).postPosition(getPosition().toInt(), getBufferedPercentage())
    }
}
