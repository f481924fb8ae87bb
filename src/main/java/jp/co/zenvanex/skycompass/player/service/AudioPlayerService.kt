/*
 * Runs audio playback as a bound Android service and keeps a media notification in step with the
 * current track. Clients bind through LocalBinder, hand over a PlayTrackQueue with setPlaylist,
 * and then drive playback through the play, skip, seek, repeat and shuffle methods, which pass the
 * work on to the PlaybackController held in mServiceImpl. Queue, track, repeat and shuffle state
 * are read and written while holding a lock on mServiceImpl. Notification buttons send
 * PendingIntents back to this service with a "control_player" string, and onStartCommand maps that
 * string to the same methods. Artwork arrives in two steps: updateAlbumArt shows a blank
 * placeholder and starts a thumbnail load, then onBitmapReady redraws the notification with the
 * loaded bitmap. onCreate must run before any other member, because it creates mServiceImpl, the
 * progress timer, the image loader and the noisy-audio receiver.
 */
package jp.co.zenvanex.skycompass.player.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.widget.RemoteViews

import android.media.session.MediaSession
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media3.ui.PlayerNotificationManager
import android.support.v4.media.session.MediaSessionCompat

import checkin.ImageLoader
import checkin.ThumbnailLoader

import java.util.Timer

import jp.co.zenvanex.skycompass.MainActivity
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.AssetCacheRepository

import app.player.ui.NotificationDescriptionAdapter

import playback.AudioFocusListener
import playback.MediaSessionCallback

import app.playqueue.PlayTrackQueue

import app.audio.AudioPlayerController

import track.Track

/**
 * Implements the image loader's bitmap callback, which arrives in onBitmapReady, and the
 * noisy-audio callback, which arrives in onNoisy.
 */
class AudioPlayerService : Service(), ThumbnailLoader.BitmapCallback, AudioBecomingNoisyObserver.NoisyCallback {
    /** Receives playback progress */
    interface ProgressListener

    fun interface TrackChangeListener {
        fun onTrackChanged(track: Track, index: Int)
    }

    interface PlaybackStateListener : PlayerCallback

    fun interface TrackEventListener {
        fun onPlaybackEvent(event: Int, track: Track, error: Boolean)
    }

    /** Receives repeat mode and playlist changes */
    interface PlayerCallback {
        /**
         * Called from setRepeatMode while the lock on mServiceImpl is held, so implementations run
         * inside that lock.
         */
        fun onRepeatModeChanged(repeatMode: Int)
        /**
         * Called from setShuffle with the current queue inside the same lock, even when the queue
         * has no tracks.
         */
        fun onPlaylistChanged(queue: PlayTrackQueue)
    }

    /**
     * Turns a track's thumbnailPath into the URL passed to assetImageLoader.
     */
    private val assetCacheRepository = AssetCacheRepository()
    /**
     * The same binder instance is returned for every bind.
     */
    private val binder = LocalBinder()
    /**
     * Bound to the main looper, so that postNotificationUpdate can be called from any thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /** Timer for periodic progress updates */
    private lateinit var timer: Timer
    /** Music player delegate impl */
    lateinit var mServiceImpl: PlaybackController
    /** Image loader */
    private lateinit var assetImageLoader: ImageLoader
    /** true if notification is shown */
    var notificationShown: Boolean = false
    /** Previous track */
    private var lastTrack: Track? = null
    /** Receiver for headset unplugged event */
    private lateinit var headsetUnplugReceiver: AudioBecomingNoisyObserver


    /**
     * Assigned in onCreate and used only by requestAudioFocus.
     */
    private lateinit var audioManager: AudioManager
    private var bound = false
    private var killed = false
    /**
     * Created lazily the first time a notification is shown on API 31 or higher, and then reused;
     * onDestroy releases it only if it was created.
     */
    private lateinit var mediaSession: MediaSession
    /**
     * Assigned only on the API 33+ path; cancelNotification detaches its player.
     */
    private var mediaNotification: PlayerNotificationManager? = null
    /**
     * Assigned only on the paths below API 33, so cancelNotification's cancel call does nothing
     * until one of those paths has run.
     */
    private var notificationManager: NotificationManagerCompat? = null
    /**
     * The same listener is passed on every focus request.
     */
    private val audioFocusListener: AudioFocusListener = AudioFocusListener(this)

    /**
     * Registered in onCreate for ACTION_AUDIO_BECOMING_NOISY. It pauses playback but does not give
     * up audio focus.
     */
    override fun onNoisy() {
        pausePlayback()
    }

    /**
     * Show the current track in the player notification, with the default artwork
     * if the album changed, and start loading its thumbnail
     */
    fun updateAlbumArt() {
        // Returns before doing anything when no track is loaded, so no notification is shown
        // before playback has a track.
        val track = synchronized(mServiceImpl) { mServiceImpl.currentTrack } ?: return
        val previousTrack = lastTrack
        // When lastTrack is null (the first call, or any call after "kill"), the check is false
        // and the placeholder is shown. Two tracks with equal thumbnail paths count as the same
        // album even when isSameAlbum returns false.
        val isSameAlbum = previousTrack != null && (track.isSameAlbum(previousTrack) ||
                TextUtils.equals(previousTrack.thumbnailPath, track.thumbnailPath))

        // default artwork
        if (!isSameAlbum) {
            // The placeholder is replaced when onBitmapReady receives the real artwork. For the
            // same album, the notification is not redrawn here; only the thumbnail load runs.
            val albumThumbnail: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_blank_l)
            showNotification(
                albumThumbnail,
                track,
                mServiceImpl.isPaused,
                synchronized(mServiceImpl) { mServiceImpl.shuffle }
            )
        }

        // Only a non-empty thumbnail path is loaded. The result arrives asynchronously in
        // onBitmapReady.
        synchronized(mServiceImpl) { mServiceImpl.currentTrack }?.thumbnailPath?.apply {
            if (isNotEmpty()) assetImageLoader.loadUri(assetCacheRepository.getAssetUrl(synchronized(mServiceImpl) { mServiceImpl.currentTrack }!!.thumbnailPath))
        }
    }

    /**
     * A null bitmap is ignored.
     */
    override fun onBitmapReady(bitmap: Bitmap?) {
        bitmap ?: return
        // Skips bitmaps that arrive while no notification is shown, such as after "kill".
        if (!notificationShown) return
        val track = synchronized(mServiceImpl) { mServiceImpl.currentTrack } ?: return

        showNotification(bitmap, track, mServiceImpl.isPaused, synchronized(mServiceImpl) { mServiceImpl.shuffle })
        // lastTrack is updated only here, so updateAlbumArt compares each new track against the
        // last track whose real artwork was drawn.
        lastTrack = track
    }

    /**
     * Show player notification
     *
     * @param artwork  track artwork
     * @param track    track
     * @param paused   true while playback is paused
     * @param shuffle  true if shuffle mode is enabled
     */
    private fun showNotification(artwork: Bitmap?, track: Track, paused: Boolean, shuffle: Boolean) {
        val sdkInt = Build.VERSION.SDK_INT
        // Three paths: API 33+ uses PlayerNotificationManager, API 31–32 builds a MediaStyle
        // notification, and lower levels build custom RemoteViews that add repeat, shuffle and
        // kill buttons.
        if (sdkInt >= Build.VERSION_CODES.S) {
            // The session is created only once and its token is reused by both API 31+ paths.
            if (!::mediaSession.isInitialized) {
                val context = applicationContext

                // MediaSession refuses an empty tag.
                mediaSession = MediaSession(context, "AudioPlayerService")
            }
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // A fixed request code combined with FLAG_UPDATE_CURRENT makes each call update the
            // same PendingIntent, which opens MainActivity in a fresh task.
            val pendingIntent =
                PendingIntent.getActivity(this, 555236, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            // Paused shows the play icon, playing shows the stop icon; only the API 31–32 path
            // uses this value.
            val iconId = if (paused) R.drawable.icon_play else R.drawable.icon_play_stop
            if (Build.VERSION_CODES.TIRAMISU <= sdkInt) {
                // Detaches the previous manager's player and cancels the old notification before a
                // new manager is built, so two managers never drive the same notification.
                cancelNotification()
                val context = applicationContext
                val playerNotificationAdapter: NotificationDescriptionAdapter = NotificationDescriptionAdapter()
                playerNotificationAdapter.contentIntent = pendingIntent
                playerNotificationAdapter.artwork = artwork
                playerNotificationAdapter.subtitle = track.artist
                playerNotificationAdapter.title = track.title
                val notificationListener = MediaSessionCallback(this)
                // Always true inside this branch. Creating a channel that already exists with the
                // same id does not add a second channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val notificationManager = context.getSystemService(
                        "notification")
                        as NotificationManager
                    val channel = NotificationChannel(
                        "notification",
                        context.getString(R.string.application_name),
                        NotificationManager.IMPORTANCE_LOW
                    )
                    notificationManager.createNotificationChannel(channel)
                }
                // Uses notification id 2562567, the same id as the other paths and
                // cancelNotification, on channel "notification".
                val builder: PlayerNotificationManager = PlayerNotificationManager.Builder(context, 2562567, "notification")
                    .setMediaDescriptionAdapter(playerNotificationAdapter)
                    .setNotificationListener(notificationListener)
                    .setSmallIconResourceId(R.drawable.exo_notification_small_icon)
                    .setPlayActionIconResourceId(R.drawable.exo_notification_play)
                    .setPauseActionIconResourceId(R.drawable.exo_notification_pause)
                    .setStopActionIconResourceId(R.drawable.exo_notification_stop)
                    .setRewindActionIconResourceId(R.drawable.exo_notification_rewind)
                    .setFastForwardActionIconResourceId(R.drawable.exo_notification_fastforward)
                    .setPreviousActionIconResourceId(R.drawable.exo_notification_previous)
                    .setNextActionIconResourceId(R.drawable.exo_notification_next)
                    .build()
                mediaNotification = builder
                val token = mediaSession.sessionToken

                // attach the session token; the manager refreshes a notification that is already shown
                builder.setMediaSessionToken(token)
                // Once the player is attached, the manager posts the notification and follows the
                // player's state; the adapter supplies the title, artist and artwork.
                builder.setPlayer(mServiceImpl.player)

            } else {
                val context = applicationContext
                // Despite its name, this is a NotificationCompat builder.
                val playerNotificationAdapter = NotificationCompat.Builder(context, "notification")
                playerNotificationAdapter.setContentTitle(track.title)
                playerNotificationAdapter.setContentText(track.artist)
                playerNotificationAdapter.setSmallIcon(R.drawable.icon_push_48x48)
                playerNotificationAdapter.setLargeIcon(artwork)
                // Linking the session token makes the system treat this as a media notification.
                val builder = MediaStyle().setMediaSession(MediaSessionCompat.Token.fromToken(mediaSession.sessionToken))
                // control button of expanded view
                playerNotificationAdapter.addAction(R.drawable.icon_player_back_l, "back", createControlIntent(2, "rw"))
                // The actions get indices in the order they are added: 0 back, 1 play, 2 next.
                playerNotificationAdapter.addAction(iconId, "play", createControlIntent(0, "play"))
                playerNotificationAdapter.addAction(R.drawable.icon_player_next_l, "next", createControlIntent(3, "ff"))
                // All three actions stay visible in the collapsed view.
                builder.setShowActionsInCompactView(0, 1, 2)
                playerNotificationAdapter.setStyle(builder)

                playerNotificationAdapter.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                playerNotificationAdapter.setContentIntent(pendingIntent)

                notificationManager = NotificationManagerCompat.from(applicationContext)
                // Posts the notification and then promotes the service to the foreground under the
                // same id, which keeps a single notification on screen.
                notificationManager!!.notify(2562567, playerNotificationAdapter.build())
                startForeground(2562567, playerNotificationAdapter.build())
            }

        } else {
            // icon asset
            val repeat = synchronized(mServiceImpl) { mServiceImpl.repeatMode }
            // 0: repeat off, 1: repeat one, otherwise repeat all
            val oldRepeatIconRes: Int = if (repeat == 0) R.drawable.icon_player_repeat else if (repeat == 1) R.drawable.icon_player_repeat1_blue else R.drawable.icon_player_repeat_blue
            // Paused shows the play icon, playing shows the stop icon, the same rule as the API
            // 31+ path.
            val oldPlayIconL: Int = if (paused) R.drawable.icon_play_l else R.drawable.icon_play_stop_l
            // The blue icon marks shuffle as enabled.
            val newShuffleIconRestRes = if (shuffle) R.drawable.icon_player_shuffle_blue else R.drawable.icon_player_shuffle
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            val pendingIntent =
                PendingIntent.getActivity(this, 555236, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            // The large layout is the expanded view; the small layout is the collapsed view.
            val playerNotificationLargeRemoteView = RemoteViews(packageName, R.layout.notification_player_l)
            val playerNotificationVerySmallRemoteView = RemoteViews(packageName, R.layout.notification_player_s)

            playerNotificationLargeRemoteView.setImageViewBitmap(R.id.imageView, artwork)
            playerNotificationVerySmallRemoteView.setImageViewBitmap(R.id.imageViewS, artwork)

            // track info of expanded view
            playerNotificationLargeRemoteView.setTextViewText(R.id.textTitle, track.title)
            playerNotificationLargeRemoteView.setTextViewText(R.id.textArtist, track.artist)

            // control button of expanded view
            playerNotificationLargeRemoteView.setImageViewResource(R.id.buttonKill, R.drawable.icon_menu_close)
            // Each button uses its own request code, so the intents do not overwrite each other's
            // action extra. For example, kill is 16 + 666786 = 666802 and play is 0 + 666786 =
            // 666786.
            playerNotificationLargeRemoteView.setOnClickPendingIntent(R.id.buttonKill, createControlIntent(16, "kill"))
            playerNotificationLargeRemoteView.setImageViewResource(R.id.buttonRepeat, oldRepeatIconRes)
            playerNotificationLargeRemoteView.setOnClickPendingIntent(R.id.buttonRepeat, createControlIntent(1, "repeat"))
            playerNotificationLargeRemoteView.setImageViewResource(R.id.buttonShuffle, newShuffleIconRestRes)
            playerNotificationLargeRemoteView.setOnClickPendingIntent(R.id.buttonShuffle, createControlIntent(4, "shuffle"))
            playerNotificationLargeRemoteView.setImageViewResource(R.id.buttonRW, R.drawable.icon_player_back_l)
            playerNotificationLargeRemoteView.setOnClickPendingIntent(R.id.buttonRW, createControlIntent(2, "rw"))
            playerNotificationLargeRemoteView.setImageViewResource(R.id.buttonPlay, oldPlayIconL)
            playerNotificationLargeRemoteView.setOnClickPendingIntent(R.id.buttonPlay, createControlIntent(0, "play"))
            playerNotificationLargeRemoteView.setImageViewResource(R.id.buttonFF, R.drawable.icon_player_next_l)
            playerNotificationLargeRemoteView.setOnClickPendingIntent(R.id.buttonFF, createControlIntent(3, "ff"))

            // control button of collapsed view
            playerNotificationVerySmallRemoteView.setTextViewText(R.id.textTitleS, track.title)
            playerNotificationVerySmallRemoteView.setTextViewText(R.id.textArtistS, track.artist)
            playerNotificationVerySmallRemoteView.setImageViewResource(R.id.buttonPlayS, oldPlayIconL)
            playerNotificationVerySmallRemoteView.setOnClickPendingIntent(R.id.buttonPlayS, createControlIntent(0, "play"))
            playerNotificationVerySmallRemoteView.setImageViewResource(R.id.buttonFFS, R.drawable.icon_player_next_l)
            playerNotificationVerySmallRemoteView.setOnClickPendingIntent(R.id.buttonFFS, createControlIntent(3, "ff"))
            playerNotificationVerySmallRemoteView.setImageViewResource(R.id.buttonKillS, R.drawable.icon_menu_close)
            playerNotificationVerySmallRemoteView.setOnClickPendingIntent(R.id.buttonKillS, createControlIntent(16, "kill"))
            // This path posts on channel "channel_music", which is not created in this code.
            val newPlayerNotificationBuilder = NotificationCompat.Builder(applicationContext, "channel_music")

            newPlayerNotificationBuilder.setSmallIcon(R.drawable.icon_push_48x48)
            newPlayerNotificationBuilder.setLargeIcon(artwork)
            newPlayerNotificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            newPlayerNotificationBuilder.setContentIntent(pendingIntent)
            newPlayerNotificationBuilder.setCustomContentView(playerNotificationVerySmallRemoteView)
            newPlayerNotificationBuilder.setCustomBigContentView(playerNotificationLargeRemoteView)
            notificationManager = NotificationManagerCompat.from(applicationContext)
            notificationManager!!.notify(2562567, newPlayerNotificationBuilder.build())
            startForeground(2562567, newPlayerNotificationBuilder.build())
        }
        // Set on all three paths, which lets onBitmapReady redraw the notification.
        notificationShown = true
    }
    /**
     * Create a pending intent for control notification
     *
     * @param requestCode request code
     * @param action      [Intent.putExtra] action
     * @return [PendingIntent]
     */
    private fun createControlIntent(requestCode: Int, action: String?): PendingIntent {
        // Targets this service, so a tap reaches onStartCommand with the action stored under
        // "control_player".
        val intent = Intent(this, AudioPlayerService::class.java)
        intent.putExtra("control_player", action)
        // The extra is not part of Intent equality, so the offset request code is what keeps one
        // PendingIntent per action. For example, rw becomes 666788.
        return PendingIntent.getService(this, requestCode + 666786, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Refreshes the notification for the current track on each first bind.
     */
    override fun onBind(intent: Intent): IBinder {
        updateAlbumArt()
        return binder
    }

    /**
     * mServiceImpl must be assigned first, because the timer task and every later member depend on
     * it.
     */
    override fun onCreate() {
        // player delegate
        mServiceImpl = PlaybackController(applicationContext)
        // schedule periodic progress updates for seek bar
        timer = Timer()
        // Runs ProgressTask every 1000 ms after a 1000 ms delay, on the Timer's own thread;
        // onDestroy cancels it.
        timer.schedule(mServiceImpl.ProgressTask(), 1000, 1000)

        // asset image loader
        assetImageLoader = ImageLoader(applicationContext)
        // Routes loaded bitmaps into onBitmapReady.
        assetImageLoader.callback = this

        // headset unplug
        notificationShown = false
        headsetUnplugReceiver = AudioBecomingNoisyObserver(this)

        // Registered on the application instance; onDestroy unregisters the receiver from the same
        // instance.
        val context = MainApplication.instance
        context.registerReceiver(headsetUnplugReceiver.receiver, IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        audioManager = MainApplication.instance.getSystemService("audio") as AudioManager
    }

    override fun onDestroy() {
        // Stops the notification and the timer before releasing the session and the player.
        cancelNotification()
        timer.cancel()
        MainApplication.instance.unregisterReceiver(headsetUnplugReceiver.receiver)
        if (::mediaSession.isInitialized) {
            // Any exception from release is swallowed so that teardown continues to the player.
            try {
                mediaSession.release()
            } catch (ignored: Exception) {
            }
        }

        val player = mServiceImpl.player
        player.stop()
        player.release()
        // After the player is released, skipPrevious and skipNext take the loadTracks path instead
        // of seeking.
        mServiceImpl.forceReload = true
    }

    override fun onRebind(intent: Intent) {
        updateAlbumArt()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // An intent without the control extra returns START_REDELIVER_INTENT; every control intent
        // returns START_NOT_STICKY.
        val controlSettings = intent.getStringExtra("control_player") ?: return Service.START_REDELIVER_INTENT
        when (controlSettings) {
            "play" -> if (mServiceImpl.isPaused) {
                resumePlayback()
            } else {
                pausePlayback()
            }
            "rw" -> skipPrevious(false)
            "ff" -> skipNext()
            "repeat" -> {
                // Cycles 0→1→2→0; any other value leaves the mode unchanged.
                val repeatMode = synchronized(mServiceImpl) { mServiceImpl.repeatMode }
                when (repeatMode) {
                    0 -> setRepeatMode(1)
                    1 -> setRepeatMode(2)
                    2 -> setRepeatMode(0)
                }
            }
            "shuffle" -> setShuffle(!synchronized(mServiceImpl) { mServiceImpl.shuffle })
            "kill" -> {
                // Removes the notification and the foreground state and pauses playback, but does
                // not stop the service. Clearing lastTrack forces the placeholder on the next
                // updateAlbumArt, and clearing notificationShown makes late bitmaps be ignored.
                killed = true
                cancelNotification()
                pausePlayback()
                stopForeground(1)
                lastTrack = null
                notificationShown = false
            }
        }
        return Service.START_NOT_STICKY
    }

    override fun onUnbind(intent: Intent): Boolean {
        // Drops listener references so the service stops calling into clients that have unbound.
        mServiceImpl.progressListener = null
        mServiceImpl.trackEventListener = null
        mServiceImpl.playerCallback = null
        // The default returns false, so later binds arrive through onBind rather than onRebind.
        return super.onUnbind(intent)
    }

    /**
     * Detach the player from the media notification and cancel the player notification
     */
    private fun cancelNotification() {
        // Detaches the player from the API 33+ manager, then cancels id 2562567 if a compat
        // manager was created.
        mediaNotification?.setPlayer(null)
        notificationManager?.let { it.cancel(null, 2562567) }
    }

    /**
     * Request audio focus for music playback
     *
     * @return [AudioManager.AUDIOFOCUS_REQUEST_GRANTED] if succeed
     */
    private fun requestAudioFocus(): Int {
        // Requests permanent focus on the music stream. The caller treats any result other than
        // AUDIOFOCUS_REQUEST_GRANTED as a refusal.
        return audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
    }

    /**
     * Class to provide binding
     */
    inner class LocalBinder : Binder() {
        /**
         * In-process clients cast the IBinder to LocalBinder and receive this service directly.
         */
        val service: AudioPlayerService
            get() = this@AudioPlayerService
    }

    /**
     * Set repeat mode
     *
     * @param repeat repeat mode
     */
    fun setRepeatMode(repeat: Int) {
        // The field, the player and the callback are updated under one lock, so a reader that
        // holds the lock never sees them disagree. Values 0, 1 and 2 match onStartCommand's cycle
        // and the icon choice.
        synchronized(mServiceImpl) {
            mServiceImpl.repeatMode = repeat
            mServiceImpl.player.setRepeatMode(repeat)
            mServiceImpl.playerCallback?.onRepeatModeChanged(repeat)
        }
    }

    /**
     * Set shuffle mode
     *
     * @param shuffle shuffle mode
     */
    fun setShuffle(shuffle: Boolean) {
        synchronized(mServiceImpl) {
            mServiceImpl.shuffle = shuffle
            // Requires setPlaylist to have been called first; a null queue throws.
            val queue = mServiceImpl.playQueue!!
            // The flag is always stored, but the player's shuffle changes only when the queue has
            // tracks.
            if (queue.tracks.isNotEmpty()) {
                mServiceImpl.player.shuffleModeEnabled = shuffle
            }
            mServiceImpl.playerCallback?.onPlaylistChanged(queue)
        }
    }

    /**
     * Pause track playback
     */
    fun pausePlayback() {
        // Pausing does not touch audio focus or the lock.
        mServiceImpl.pause()
    }

    /**
     * Start track playback
     *
     * @param track track to be played
     */
    fun playTrack(track: Track?) {
        // If focus is refused or no queue is set, nothing happens.
        if (requestAudioFocus() == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            synchronized(mServiceImpl) {
                val queue = mServiceImpl.playQueue
                if (queue != null) {
                    // The index comes from the queue's own lookup; loadTracks then rebuilds
                    // playback from that position, and playWhenReady starts it.
                    val index = queue.indexOf(track)
                    mServiceImpl.loadTracks(index, true)
                    mServiceImpl.player.playWhenReady = true
                }
            }
        }
    }

    /**
     * Set tracks to play
     *
     * @param queue play queue
     */
    fun setPlaylist(queue: PlayTrackQueue?) {
        // A null queue throws.
        val playQueue = queue!!
        synchronized(mServiceImpl) {
            mServiceImpl.playQueue = playQueue
            // Clears currentTrack, so updateAlbumArt returns early until a current track is set
            // again.
            mServiceImpl.currentTrack = null
        }
    }

    /**
     * Refresh the player notification on the main thread
     */
    fun postNotificationUpdate() {
        // Moves the refresh onto the main thread, so it can be called from threads such as the
        // timer's.
        handler.post { updateAlbumArt() }
    }

    /**
     * Resume playing tracks.
     */
    fun resumePlayback(): Boolean {
        // Only resumes the existing player state. The result reports whether focus was granted.
        return if (requestAudioFocus() == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mServiceImpl.player.playWhenReady = true
            true
        } else {
            false
        }
    }

    /**
     * Skip to previous track.
     */
    fun skipPrevious(force: Boolean): Boolean {
        // Returns false without changing anything if focus is refused.
        if (requestAudioFocus() != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) return false
        val replayIndex = synchronized(mServiceImpl) {
            var index = -1
            if (mServiceImpl.playQueue != null) {
                // Example with 5 tracks: at 5000 ms into index 3 without force, the current track
                // restarts at index 3. At 1500 ms, or with force, playback moves to index 2. At
                // index 0, it wraps to 5 - 1 = 4.
                index = if (mServiceImpl.getPosition() > 2000L && !force) {
                    // if more than 2 seconds played, play the current track again
                    mServiceImpl.getCurrentIndex()
                } else {
                    // play previous track, or the last one from the first track
                    (if (mServiceImpl.getCurrentIndex() - 1 >= 0) mServiceImpl.getCurrentIndex() else mServiceImpl.playQueue!!.tracks.size) - 1
                }
            }
            // Stays -1 when there is no queue, and also when an empty queue is at index 0.
            index
        }
        if (replayIndex >= 0) {
            // After onDestroy has set forceReload, tracks are reloaded from the index; otherwise
            // the existing player seeks to the start of that item.
            if (mServiceImpl.forceReload) {
                mServiceImpl.loadTracks(replayIndex, true)
            } else {
                mServiceImpl.player.seekTo(replayIndex, 0L)
                mServiceImpl.player.playWhenReady = true
            }
            return true
        }
        return false
    }

    /**
     * Skip to next track.
     */
    fun skipNext(): Boolean {
        if (requestAudioFocus() != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) return false
        // Wraps to 0 past the end and is -1 without a queue. Example: with 4 tracks at index 3,
        // the result is 0.
        val nextIndex = synchronized(mServiceImpl) {
            val queue = mServiceImpl.playQueue
            if (queue != null) {
                if (mServiceImpl.getCurrentIndex() + 1 < queue.tracks.size) mServiceImpl.getCurrentIndex() + 1 else 0
            } else {
                -1
            }
        }
        // if next index is not valid, do nothing
        if (nextIndex >= 0) {
            // A repeat mode of 2 means repeat all.
            val isLooping = synchronized(mServiceImpl) { mServiceImpl.repeatMode == 2 }
            val shuffle = synchronized(mServiceImpl) { mServiceImpl.shuffle }
            // In shuffle mode, the end is detected by comparing mediaSourceBuilder.lastIndex with
            // the current index; otherwise it is detected by queue position.
            val isLastTrack = if (shuffle) {
                val shuffleOrder = mServiceImpl.mediaSourceBuilder
                shuffleOrder != null && shuffleOrder.lastIndex == mServiceImpl.getCurrentIndex()
            } else {
                val queue = mServiceImpl.playQueue
                queue != null && mServiceImpl.getCurrentIndex() + 1 == queue.tracks.size
            }
            // without repeat-all, stay on the last track
            if (isLooping || !isLastTrack) {
                if (mServiceImpl.forceReload) {
                    mServiceImpl.loadTracks(nextIndex, true)
                } else {
                    // Without a reload, the move follows the player's own next item, not
                    // nextIndex, and then seeks to 0 ms.
                    mServiceImpl.player.seekToNextMediaItem()
                    mServiceImpl.player.seekTo(0L)
                    mServiceImpl.player.playWhenReady = true
                }
            }
            return true
        }
        return false
    }

    /**
     * Start seek to new position
     *
     * @param position seek position in ms
     */
    fun seekTo(position: Long) {
        synchronized(mServiceImpl) {
            val duration = mServiceImpl.getDuration()
            // Clamps to the duration. Example: a 200000 ms request on a 180000 ms track seeks to
            // 180000.
            mServiceImpl.player.seekTo(if (duration < position) duration else position)

            // Reports the new position at once instead of waiting for the next timer tick. The
            // listener is cast to AudioPlayerController, so it must be one when a seek happens.
            val listener = mServiceImpl.progressListener
            if (listener != null) {
                (listener as AudioPlayerController).onProgress(mServiceImpl.getPosition().toInt(), mServiceImpl.getBufferedPercentage())
            }
        }
    }
}
