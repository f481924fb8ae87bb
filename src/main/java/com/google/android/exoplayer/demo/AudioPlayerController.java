/*
 * Wraps the binding to AudioPlayerService and gives callers one place to start, feed and query
 * audio playback. startService starts the service, then binds to it; mService is set only when
 * onServiceConnected fires later. If playWithData is called before that, the request is held in
 * the reservation fields and handed to the service once it connects. Most queries first check
 * getLength(), so they return false, 0 or INVALID_LENGTH until the service is bound and its player
 * reports a positive length. Callers must call init first, because every entry point except
 * hasStartedService needs mContext.
 */
package com.google.android.exoplayer.demo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class AudioPlayerController {
	public interface Listener {
		public int getBufferPercentage();
		public long getLength();
		public long getPosition();
		public boolean hasStartedService();
		public void init(@NonNull Context context);
		public boolean isPaused();
		public boolean isPlaying();
		public boolean killService();
		public boolean pause();
		public boolean play();
		public boolean playWithData(@NonNull Uri contentUri, int contentType, @NonNull String contentId, @Nullable String provider, boolean forcePlay);
		public boolean prepare();
		public boolean setPosition(long msec);
		public void startService();
	}

	// メディア長の取得に失敗した場合に使用
	static public final long INVALID_LENGTH = -1;
	static public final int INVALID_CONTENT_TYPE = -1;
	private Context mContext = null;
	/**
	 * True from the moment bindService is requested. killService uses it to decide whether
	 * unbindService must be called.
	 */
	private boolean mIsStartedService = false;
	private AudioPlayerService mService = null;

	/**
	 * These five fields hold a pending playback request. A non-null mContentUri marks one as
	 * present (see isReserved), and clearReserve resets all of them.
	 */
	private Uri mContentUri = null;
	private int mContentType = -1;
	private String mContentId = null;
	private String mProvider = null;
	private boolean mbForcePlay = false;

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = ((AudioPlayerService.ExoServiceBinder)service).getService();
			mService.setPlayerInterface(audioPlayerInterface);

			// サービスをバインドし終えたら、予約情報から再生準備を行う
			if (isReserved()){
				// forcePlay is passed both as reset and as playWhenReady. So a pending request
				// rebuilds the player only when it should also start playing; otherwise the
				// service only stores the data.
				mService.setData(mContentUri, mContentType, mContentId, mProvider, mbForcePlay, mbForcePlay);
				clearReserve();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clears the same state as killService, so hasStartedService reports false and
			// startService will start and bind again.
			mService = null;
			mIsStartedService = false;
			mContext.unbindService(this);
			mContext.stopService(new Intent(mContext, AudioPlayerService.class));
		}
	};

	/**
	 * AudioPlayerServiceのイベントハンドラ
	 */
	private AudioPlayerService.AudioPlayerInterface audioPlayerInterface = new AudioPlayerService.AudioPlayerInterface() {
		@Override
		public void onServiceFinished() {
		}

		@Override
		public void onPlayFinished() {
		}
	};

	private void clearReserve(){
		mContentUri = null;
		mContentType = -1;
		mContentId = null;
		mProvider = null;
		mbForcePlay = false;
	}

	private boolean isReserved(){
		return mContentUri != null;
	}

	public void init(@NonNull Context context) {
		clearReserve();
		mContext = context;
	}

	public boolean setPosition(long msec) {
		// getLength gives INVALID_LENGTH (-1) while unbound, and the service gives 0 when it has
		// no player, so this guard covers both cases. For example, before binding this returns
		// false without touching mService.
		if (getLength() <= 0) {
			return false;
		}

		return mService.setPosition(msec);
	}

	public boolean isPaused() {
		if (getLength() <= 0) {
			return false;
		}
		return mService.isPaused();
	}

	public boolean isPlaying() {
		if (getLength() <= 0) {
			return false;
		}

		return mService.isPlaying();
	}

	public boolean prepare() {
		// Needs only a bound service, not a positive length, because preparePlayer creates the
		// player when none exists.
		if (mContext == null || mService == null){
			return false;
		}

		mService.preparePlayer(false);
		return true;
	}

	public boolean play() {
		if (getLength() <= 0) {
			return false;
		}

		mService.play();
		return true;
	}

	public boolean pause() {
		if (getLength() <= 0) {
			return false;
		}

		mService.pause();
		return true;
	}

	public boolean playWithData(@NonNull Uri contentUri, int contentType, @NonNull String contentId, @Nullable String provider, boolean forcePlay) {
		if (mContext == null){
			return false;
		}

		// Not yet bound: the request is stored and replayed by onServiceConnected, and true is
		// still returned.
		if (mService == null) {
			setReserve(contentUri, contentType, contentId, provider, forcePlay);
		} else {
			mService.setData(contentUri, contentType, contentId, (provider != null)? provider : "", forcePlay, forcePlay);
		}

		return true;
	}

	private void setReserve(@NonNull Uri contentUri, int contentType, @NonNull String contentId, @Nullable String provider, boolean forcePlay) {
		mContentUri = contentUri;
		mContentType = contentType;
		mContentId = contentId;
		mProvider = provider;
		mbForcePlay = forcePlay;
	}

	public long getLength() {
		if (mContext == null || mService == null) {
			return INVALID_LENGTH;
		}

		return mService.getLength();
	}

	public long getPosition() {
		if (getLength() <= 0) {
			return INVALID_LENGTH;
		}

		return mService.getPosition();
	}

	public boolean killService() {
		if (mContext == null) {
			return false;
		}
		// unbindService is called only after a bind was requested.
		if (mIsStartedService) {
			mContext.unbindService(serviceConnection);
		}
		mService = null;
		mIsStartedService = false;
		mContext.stopService(new Intent(mContext, AudioPlayerService.class));
		return true;
	}

	public boolean hasStartedService() {
		// Unlike mIsStartedService, this becomes true only after onServiceConnected has delivered
		// the service.
		return mContext != null && mService != null;
	}

	public boolean startService() {
		if (mContext == null) {
			return false;
		}

		// Already bound, so no second start or bind is issued.
		if (mService != null) {
			return true;
		}

		Intent intent = new Intent(mContext, AudioPlayerService.class);
		mContext.startService(intent);

		mIsStartedService = true;
		// With flags 0, bindService does not create the service, which is why startService is
		// called first. The connection arrives asynchronously in onServiceConnected.
		mContext.bindService(intent, serviceConnection, 0);
		return true;
	}

	public int getBufferPercentage() {
		if (getLength() <= 0) {
			return 0;
		}

		return mService.getBufferPercentage();
	}
}
