/*
 * Connects callers to a bound AudioPlayerService and republishes its events as RxJava subjects.
 * connect() starts and binds the service. When the connection arrives, the controller registers
 * itself, directly or through relay objects, as the listeners on the service's implementation. It
 * then either restores the snapshot kept in playerState or hands over a playlist queued by
 * setPlayList before binding. Service callbacks are re-posted to a main-thread handler. The
 * property getters read from the live service when bound and fall back to playerState otherwise.
 */
package app.audio

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import app.dispatch.IntArgRunnable
import app.playqueue.PlayTrackQueue
import app.playqueue.PlaybackState
import app.scan.TaskRunner
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import jp.co.zenvanex.skycompass.player.service.AudioPlayerService
import jp.co.zenvanex.skycompass.player.service.PlaybackStateRelay
import jp.co.zenvanex.skycompass.player.service.TrackChangeRelay
import jp.co.zenvanex.skycompass.player.service.TrackEventRelay
import track.Track
import app.response.ResponsePair
import player.ui.ActivityTaskRunnable
import ui.decor.Triple

class AudioPlayerController(val context: Context?) :
	AudioPlayerService.ProgressListener,
	AudioPlayerService.TrackChangeListener,
	AudioPlayerService.PlaybackStateListener,
	AudioPlayerService.TrackEventListener,
	AudioPlayerService.PlayerCallback {

	/**
	 * Callbacks from the service are posted through this handler so that they run on the main
	 * thread.
	 */
	val handler = Handler(Looper.getMainLooper())
	var service: AudioPlayerService? = null
	/**
	 * Behavior subjects replay their latest value to each new subscriber, so late observers still
	 * get the current track, position and state.
	 */
	var trackSubject = BehaviorSubject.create<ResponsePair<Track, Int>>()
	var positionSubject = BehaviorSubject.create<ResponsePair<Int, Int>>()
	var stateSubject = BehaviorSubject.create<Triple<Track, Boolean, Int>>()
	val errorSubject = PublishSubject.create<Exception>()
	val pendingQueue: MutableList<AudioPlayerService.PlaybackStateListener> = ArrayList()
	/**
	 * Snapshot used in place of the service while unbound, and restored into the service when a
	 * connection arrives.
	 */
	val playerState = PlaybackState()

	/**
	 * Set together by setPlayList while unbound and consumed once on connection, so pendingTrack
	 * is non-null whenever pendingPlayList is.
	 */
	var pendingPlayList: PlayTrackQueue? = null
	var pendingTrack: Track? = null

	val serviceConnection: ServiceConnection = object : ServiceConnection {
		override fun onServiceConnected(className: ComponentName, serviceBinder: IBinder) {
			// The also block writes the controller's service property, not the local one, and a
			// null service from the binder aborts the setup.
			val service = (serviceBinder as AudioPlayerService.LocalBinder).service
				.also { service = it } ?: return

			// Listeners are attached before any playlist is handed over, so events caused by the
			// calls below have a receiver.
			service.mServiceImpl.progressListener = this@AudioPlayerController
			service.mServiceImpl.trackEventListener = TrackChangeRelay(service, this@AudioPlayerController)
			service.mServiceImpl.playerEventListener = TrackEventRelay(service, this@AudioPlayerController)
			service.mServiceImpl.errorListener = this@AudioPlayerController
			service.mServiceImpl.playerCallback = PlaybackStateRelay(service, this@AudioPlayerController)

			// Restore the saved state, or hand over a playlist requested before the service was bound
			with(playerState) {
				// A saved queue takes precedence; setPlayList clears the queue whenever it queues
				// a pending playlist, so the pending branch can still be reached.
				when {
					queue != null -> {
						val track = currentTrack
						queue?.let(service::setPlaylist)
						if (track != null) {
							val impl = service.mServiceImpl
							synchronized(impl) {
								impl.playQueue?.let {
									// Reloads the saved track by its index in the queue the
									// service now holds, under the same lock the currentTrack
									// getter uses.
									impl.loadTracks(it.indexOf(track), false)
								}
							}
							// The saved position is restored only if it lies within 1..duration,
							// so a saved 0 or a position past the track's end is skipped.
							position.takeIf { it >= 1 && it <= service.mServiceImpl.getDuration() }?.let(service::seekTo)
							takeIf { it.isPrepared }?.let { service.pausePlayback() }
						}

						// Zero repeat mode and shuffle off match the reset values in setPlayList,
						// so only non-default settings are pushed to the service.
						repeatMode.takeIf { it != 0 }?.let(service::setRepeatMode)
						takeIf { it.shuffle }?.let { service.setShuffle(true) }
					}
					pendingPlayList != null -> {
						queue = pendingPlayList!!
						currentTrack = pendingTrack!!
						queue?.let(service::setPlaylist)
						currentTrack?.let(service::playTrack)

						// Cleared so the pending request is applied only once.
						pendingPlayList = null
						pendingTrack = null
					}
					else -> {}
				}
			}
		}

		// Unbinds and stops the service, and nulls the reference so a later connect() starts a
		// fresh one.
		override fun onServiceDisconnected(className: ComponentName) {
			service = null

			context?.let {
				it.unbindService(serviceConnection)
				it.stopService(Intent(it, AudioPlayerService::class.java))
			}
		}
	}

	override fun onPlaybackEvent(errorCode: Int, track: Track, withImage: Boolean) {
		handler.post(PlaybackEventRunnable(this, withImage, track, errorCode))
	}

	override fun onTrackChanged(duration: Track, progress: Int) {
		handler.post(ActivityTaskRunnable(1, this, duration))
	}

	/**
	 * Already on the main thread, the pair is emitted at once; from any other thread it is
	 * deferred through the handler.
	 */
	fun onProgress(seek: Int, index: Int) {
		if (Thread.currentThread() === handler.looper.thread) {
			positionSubject.onNext(ResponsePair(seek, index))
		} else {
			handler.post(IntArgRunnable(seek, this, index, 3))
		}
	}

	override fun onRepeatModeChanged(repeatMode: Int) {
		handler.post(RepeatModeRunnable(repeatMode, 1, this))
	}

	override fun onPlaylistChanged(list: PlayTrackQueue) {
		handler.post(TaskRunner(6, this, list))
	}

	/**
	 * hide() exposes a read-only Observable, so callers cannot push values into the subject.
	 */
	fun observeState(): Observable<Triple<Track, Boolean, Int>> = stateSubject.hide()

	/**
	 * Unbound, the index is looked up from the saved track in the saved queue, giving -1 when no
	 * queue is saved.
	 */
	val currentIndex: Int
		get() = service?.let { it.mServiceImpl.getCurrentIndex() } ?: with(playerState) {
			queue?.indexOf(currentTrack) ?: -1
		}

	val currentTrack: Track?
		get() {
			val service = service ?: return playerState.currentTrack
			val impl = service.mServiceImpl
			return synchronized(impl) { impl.currentTrack }
		}

	val duration: Long
		get() {
			// Only a bound service with a non-null context supplies the duration; a non-positive
			// result falls back to the saved position. For example, unbound with position 5000,
			// the result is 5000, and -1 if that is also non-positive.
			var duration = if (context != null) service?.let { it.mServiceImpl.getDuration() } ?: -1L else -1L
			if (duration <= 0L) {
				duration = playerState.position
				if (duration <= 0L) return -1L
			}
			return duration
		}

	/**
	 * Ignored without a context. While unbound, the request is queued and playerState is reset, so
	 * onServiceConnected takes the pending branch. While bound, the state is recorded and the
	 * service starts the track directly.
	 */
	fun setPlayList(playQueue: PlayTrackQueue, track: Track) {
		context ?: return

		service ?: run {
			with(playerState) {
				pendingPlayList = playQueue
				pendingTrack = track

				queue = null
				currentTrack = null
				position = 0
				isPrepared = false
				shuffle = false
				repeatMode = 0
			}
			return
		}

		with(playerState) {
			queue = playQueue
			currentTrack = track

			queue?.let(service!!::setPlaylist)
			currentTrack?.let(service!!::playTrack)
		}
	}

	fun seekTo(position: Long) {
		// No-op while unbound.
		service.let { it?.seekTo(position) }
	}

	fun connect() {
		val context = context ?: return
		// Runs only while unbound. startService keeps the service alive on its own, and binding
		// with flags 0 attaches to that started service without BIND_AUTO_CREATE.
		service ?: run {
			Intent(context, AudioPlayerService::class.java).let {
				context.startService(it)
				context.bindService(it, serviceConnection, 0)
			}
		}
	}
}
