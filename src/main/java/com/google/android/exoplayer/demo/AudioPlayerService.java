/*
 * Foreground service that owns one DemoPlayer and plays audio from a URI. A client binds, gets
 * this instance through ExoServiceBinder, registers an AudioPlayerInterface, and calls setData.
 * With reset true, setData releases the player and rebuilds it through preparePlayer, which picks
 * a renderer builder from contentType. DemoPlayer state callbacks keep bNowPlaying and bPause up
 * to date for isPlaying and isPaused. Each bind, rebind or start re-posts a media notification;
 * every one of its actions sends a start intent carrying the kill extra, which onStartCommand
 * handles by stopping the service.
 */
package com.google.android.exoplayer.demo;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.demo.player.DemoPlayer;
import com.google.android.exoplayer.demo.player.ExtractorRendererBuilder;
import com.google.android.exoplayer.demo.player.HlsRendererBuilder;
import com.google.android.exoplayer.metadata.id3.GeobFrame;
import com.google.android.exoplayer.metadata.id3.Id3Frame;
import com.google.android.exoplayer.metadata.id3.PrivFrame;
import com.google.android.exoplayer.metadata.id3.TxxxFrame;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.util.Util;

import java.util.List;

import jp.co.zenvanex.skycompass.MainActivity;
import jp.co.zenvanex.skycompass.R;

public class AudioPlayerService extends Service implements DemoPlayer.CaptionListener, DemoPlayer.Id3MetadataListener, AudioCapabilitiesReceiver.Listener, DemoPlayer.Listener {
	private static final int ID_OFFSET = 2;
	private static final int ACTIVITY_REQUEST_CODE = 555236;
	private static final int SERVICE_REQUEST_CODE = 666786;
	private static final String TAG = "PlayerService";
	private static final String CONTENT_EXT_EXTRA = "type";
	private static final int NOTIFICATION_ID = 2562567;
	/**
	 * メニュー用プライベート定義
	 */
	private static final int MENU_GROUP_TRACKS = 1;

	/**
	 * 音声再生のサービス化に必要となる、コンテンツ情報一式のExtra項目
	 */
	public static final String CONTENT_TYPE_EXTRA = "content_type";
	public static final String CONTENT_ID_EXTRA = "content_id";
	public static final String PROVIDER_EXTRA = "provider";

	/**
	 * インテントで制御を受け取るためのリソースやキーワード
	 */
	public static final String CONTROL_PLAYER = "control_player";
	public static final String CONTROL_SERVICEPLAYER_KILL = "kill";

	/**
	 * 再生コンポーネント用コールバック
	 */
	public interface AudioPlayerInterface {
		/**
		 * 停止指示のインテントを受け取った場合に呼び出されます
		 */
		public void onServiceFinished();

		/**
		 * 音声の再生終了
		 */
		public void onPlayFinished();
	}

	/**
	 * 再生制御インタフェース
	 */
	public class ExoServiceBinder extends Binder {
		public AudioPlayerService getService() {
			return AudioPlayerService.this;
		}
	}

	@Nullable
	private NotificationManager mNotificationManager;

	@Nullable
	private EventLogger eventLogger;
	@Nullable
	private DemoPlayer mPlayer;
	/**
	 * Set when a new DemoPlayer is built; preparePlayer clears it after calling prepare, so each
	 * player instance is prepared once.
	 */
	private boolean playerNeedsPrepare;

	/**
	 * Position in ms restored by the next player built. releasePlayer saves it and setData resets
	 * it to 0 for new content.
	 */
	private long playerPosition;
	private boolean enableBackgroundAudio;

	@Nullable
	private Uri contentUri;
	private int contentType;
	@Nullable
	private String contentId;
	@Nullable
	private String provider;

	@Nullable
	private AudioCapabilitiesReceiver audioCapabilitiesReceiver;
	/**
	 * bNowPlaying mirrors the last playWhenReady. bPause is true only when the player is READY
	 * while playWhenReady is false.
	 */
	private boolean bNowPlaying = false;
	private boolean bPause = false;

	@NonNull
	private final IBinder mBinder = new ExoServiceBinder();
	@Nullable
	private AudioPlayerInterface audioPlayerInterface;

	// 以降、サービスに必要なライフサイクルイベント処理群

	@Override
	public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
		if (mPlayer == null) {
			return;
		}
		// The player is rebuilt for new audio capabilities. playWhenReady and the backgrounded
		// flag are read first so they survive, and releasePlayer stores the position that
		// preparePlayer seeks back to.
		boolean backgrounded = mPlayer.getBackgrounded();
		boolean playWhenReady = mPlayer.getPlayWhenReady();
		releasePlayer();
		preparePlayer(playWhenReady);
		mPlayer.setBackgrounded(backgrounded);
	}

	@Override
	public void onCreate() {
	}

	@NonNull
	@Override
	public IBinder onBind(@NonNull Intent intent) {
		setForeground("曲名","グラパス","音再生テスト中", R.mipmap.ic_launcher);
		return mBinder;
	}

	@Override
	public void onRebind(@NonNull Intent intent) {
		setForeground("曲名","グラパス","音再生テスト中", R.mipmap.ic_launcher);
	}

	@Override
	public int onStartCommand(@NonNull Intent intent, int flags, int startId) {
		String ctrlPlayer = intent.getStringExtra(CONTROL_PLAYER);
		// A kill request, as sent by the notification actions. The client is told first, then the
		// service stops, and START_NOT_STICKY keeps the system from restarting it.
		if (ctrlPlayer != null && ctrlPlayer.equals(CONTROL_SERVICEPLAYER_KILL)){
			if (audioPlayerInterface != null){
				audioPlayerInterface.onServiceFinished();
			}

			this.stopSelf();
			return START_NOT_STICKY;
		}

		setForeground("曲名","グラパス","音再生テスト中", R.mipmap.ic_launcher);

		// The null check registers the receiver only once across repeated start commands;
		// onDestroy unregisters it.
		if (audioCapabilitiesReceiver == null) {
			audioCapabilitiesReceiver = new AudioCapabilitiesReceiver(this, this);
			audioCapabilitiesReceiver.register();
		}

		// Without a kill extra, this intent is redelivered if the process is killed.
		return START_REDELIVER_INTENT;
	}

	@Override
	public boolean onUnbind(@NonNull Intent intent) {
		// Stops callbacks to the client once it unbinds. super returns false, so a later bind goes
		// through onBind again rather than onRebind.
		audioPlayerInterface = null;
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		if (audioCapabilitiesReceiver != null) {
			audioCapabilitiesReceiver.unregister();
			audioCapabilitiesReceiver = null;
		}
		if (mPlayer != null){
			mPlayer.release();
		}
	}

	// 以降、サービスの生成に必要なクラスのコールバック群
	@Override
	public void onStateChanged(boolean playWhenReady, int playbackState) {
		// Trace: playWhenReady false with STATE_READY gives bNowPlaying false and bPause true. Any
		// callback with playWhenReady true gives bNowPlaying true and bPause false.
		bNowPlaying = playWhenReady;
		bPause = false;

		// 再生が終了
		if (playbackState == ExoPlayer.STATE_ENDED  && audioPlayerInterface != null){
			audioPlayerInterface.onPlayFinished();
			return;
		}

		if (bNowPlaying){
			return;
		}

		switch (playbackState) {
			case ExoPlayer.STATE_IDLE:
			case ExoPlayer.STATE_PREPARING:
			case ExoPlayer.STATE_BUFFERING:
				break;
			case ExoPlayer.STATE_READY:
				bPause = true;
				break;
			case ExoPlayer.STATE_ENDED:
				break;
			default:
				new StringBuilder("謎なコード:").append(Integer.toString(playbackState));
				break;
		}
	}

	@Override
	public void onError(Exception e) {
		Object[] obj = {
			e.toString()
		};
	}

	@Override
	public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
	}

	@Override
	public void onId3Metadata(List<Id3Frame> id3Frames) {
		for (Id3Frame id3Frame : id3Frames) {
			if (id3Frame instanceof TxxxFrame) {
				TxxxFrame txxxFrame = (TxxxFrame) id3Frame;
				Object[] obj = {
					txxxFrame.id,
					txxxFrame.description,
					txxxFrame.value
				};
			} else if (id3Frame instanceof PrivFrame) {
				PrivFrame privFrame = (PrivFrame) id3Frame;
				Object[] obj = {
					privFrame.id,
					privFrame.owner
				};
			} else if (id3Frame instanceof GeobFrame) {
				GeobFrame geobFrame = (GeobFrame) id3Frame;
				Object[] obj = {
					geobFrame.id,
					geobFrame.mimeType,
					geobFrame.filename,
					geobFrame.description
				};
			} else {
				Object[] obj = {
					id3Frame.id
				};
			}
		}
	}

	@Override
	public void onCues(List<Cue> cues) {
		Object[] obj = {
			"onCues()"
		};
	}

	// 以降、サービス内で再生処理としてかかわる処理群

	/**
	 * 再生処理の終了を行う
	 */
	private void releasePlayer() {
		if (mPlayer != null) {
			// The position is read before release, so a rebuilt player can resume from it.
			playerPosition = mPlayer.getCurrentPosition();
			mPlayer.release();
			mPlayer = null;
			eventLogger.endSession();
			eventLogger = null;
		}
	}

	private static int inferContentType(@NonNull Uri contentUri, @NonNull String overrideExtension) {
		// A non-empty override extension wins and gets a leading dot; for example "mp3" becomes
		// ".mp3". Otherwise the URI's last path segment is used.
		String lastPathSegment = !TextUtils.isEmpty(overrideExtension) ? "." + overrideExtension : contentUri.getLastPathSegment();
		return Util.inferContentType(lastPathSegment);
	}

	public void setPlayerInterface(@NonNull AudioPlayerInterface audioPlayerInterface) {
		this.audioPlayerInterface = audioPlayerInterface;
	}

	/*
	 * 再生コントロール用パブリック処理群
	 */
	public boolean setPosition(long msec) {
		if (mPlayer == null) {
			return false;
		}

		long length = getLength();
		// Seeks past the end are clamped. For example, length 180000 and msec 200000 seeks to
		// 180000. If no duration is known yet, the clamp uses whatever getLength returns.
		if (length < msec) {
			msec = length;
		}

		mPlayer.seekTo(msec);
		return true;
	}

	public boolean pause() {
		if (mPlayer == null){
			return false;
		}

		mPlayer.setPlayWhenReady(false);
		return true;
	}

	public boolean play() {
		if (mPlayer == null){
			return false;
		}

		mPlayer.setPlayWhenReady(true);
		return true;
	}

	/**
	 * 再生データの設定
	 * 変更を反映させる場合はresetにtrue
	 * @param contentUri		: 再生コンテンツURI
	 * @param contentType		: 再生コンテンツ種別
	 * @param contentId			: 再生コンテンツID
	 * @param provider			: 再生コンテンツプロバイダ
	 * @param reset				: 適用の有無
	 * @param playWhenReady		: 適用時の再生の有無
	 */
	public void setData(@NonNull Uri contentUri, int contentType, @NonNull String contentId, @Nullable String provider, boolean reset, boolean playWhenReady){
		this.contentUri = contentUri;
		this.contentType = contentType;
		this.contentId = contentId;
		if (provider != null){
			this.provider = provider;
		} else {
			this.provider = "";
		}

		// Only with reset does the new content take effect. The old player is released, and the
		// position is set to 0 so the new player starts from the beginning.
		if (reset){
			releasePlayer();
			playerPosition = 0;
			preparePlayer(playWhenReady);
		}
	}

	/**
	 * 再生準備
	 */
	public void preparePlayer(boolean playWhenReady) {
		if (mPlayer == null) {
			// contentType and contentUri must already be set through setData, because
			// getRendererBuilder reads them and throws for unsupported types.
			mPlayer = new DemoPlayer(getRendererBuilder());
			// バックグラウンドフラグを立てる
			mPlayer.setBackgrounded(true);

			mPlayer.addListener(this);
			mPlayer.setCaptionListener(this);
			mPlayer.setMetadataListener(this);
			// The seek happens before prepare, so playback begins at playerPosition.
			mPlayer.seekTo(playerPosition);
			playerNeedsPrepare = true;

			// 再生ログを取る
			eventLogger = new EventLogger();
			eventLogger.startSession();
			mPlayer.addListener(eventLogger);
			mPlayer.setInfoListener(eventLogger);
			mPlayer.setInternalErrorListener(eventLogger);
		}

		// The backgrounded flag is applied on every call, including calls that reuse an existing
		// player.
		mPlayer.setBackgrounded(true);

		if (playerNeedsPrepare) {
			mPlayer.prepare();
			playerNeedsPrepare = false;
		}
		mPlayer.setBackgrounded(true);
		// A call on an already prepared player only changes playWhenReady; play and pause do the
		// same directly.
		mPlayer.setPlayWhenReady(playWhenReady);
	}

	/**
	 * 再生時間
	 * @return : msec
	 */
	public long getLength(){
		if (mPlayer == null){
			// Returns 0 with no player, which the controller's length guard treats like not bound.
			return 0;
		}
		return mPlayer.getDuration();
	}

	/**
	 * 現在の再生時間
	 * @return : msec
	 */
	public long getPosition(){
		if (mPlayer == null){
			return 0;
		}
		return mPlayer.getCurrentPosition();
	}

	/**
	 * 再生状態の取得
	 * @return : 再生中か否か
	 */
	public boolean isPlaying(){
		// Cached from onStateChanged instead of asking the player, so it can lag behind play and
		// pause until the next state callback arrives.
		return bNowPlaying;
	}

	/**
	 * 停止状態の取得
	 * @return : 停止中か否か
	 */
	public boolean isPaused(){
		return bPause;
	}

	/**
	 * バッファ状態の取得
	 * @return : 更新状態をパーセント指定で記述
	 */
	public int getBufferPercentage(){
		if (mPlayer == null){
			return 0;
		}
		return mPlayer.getBufferedPercentage();
	}

	/**
	 * 自身の再生コンポーネントをビルドして戻します
	 * @return	     RendererBuilder
	 */
	private DemoPlayer.RendererBuilder getRendererBuilder() {
		String userAgent = Util.getUserAgent(this, "ExoPlayerDemo");

		// Only HLS and TYPE_OTHER are supported; any other contentType throws
		// IllegalStateException, propagating out of preparePlayer.
		switch (contentType) {
			case Util.TYPE_HLS:
				return new HlsRendererBuilder(this, userAgent, contentUri.toString());

			case Util.TYPE_OTHER:
				return new ExtractorRendererBuilder(this, userAgent, contentUri, "01234567890123456789012345678901", "0123456789ABCDEF0123456789ABCDEF");
			default: {
				throw new IllegalStateException("Unsupported type: " + contentType);
			}
		}
	}

	private void setForeground(@NonNull String epName, @NonNull String serviceName, @NonNull String songName, int iconId){
		Intent intent = new Intent(this, MainActivity.class);
		// Tapping the notification opens MainActivity. FLAG_UPDATE_CURRENT with a fixed request
		// code reuses the same PendingIntent on each call.
		PendingIntent replyIntent = PendingIntent.getActivity(this, ACTIVITY_REQUEST_CODE, intent,  PendingIntent.FLAG_UPDATE_CURRENT);

		// AudioPlayerServiceを制御するintent 停止指示でキルされる
		Intent ctrlIntent = new Intent(this, AudioPlayerService.class);
		ctrlIntent.putExtra(CONTROL_PLAYER, CONTROL_SERVICEPLAYER_KILL);

		// Every action button below uses this same PendingIntent, so any button stops the service
		// through onStartCommand.
		PendingIntent svController = PendingIntent.getService(this, SERVICE_REQUEST_CODE, ctrlIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder replyNotificationBuilder = new NotificationCompat.Builder(this.getApplicationContext());
		replyNotificationBuilder.setContentIntent(replyIntent);
		replyNotificationBuilder.setTicker(epName);
		replyNotificationBuilder.setContentTitle(serviceName);
		replyNotificationBuilder.setContentText(songName);
		replyNotificationBuilder.setSmallIcon(iconId);

		Bitmap picture = BitmapFactory.decodeResource(this.getResources(), iconId);
		replyNotificationBuilder.setLargeIcon(picture);

		// On API level M and above, actions are built with Action.Builder; older levels use the
		// plain addAction overload.
		if (Build.VERSION_CODES.M <= Util.SDK_INT){
			replyNotificationBuilder.addAction(new NotificationCompat.Action.Builder(android.R.drawable.ic_media_previous, "Previous", svController).build());
			replyNotificationBuilder.addAction(new NotificationCompat.Action.Builder(android.R.drawable.ic_media_rew, "Rewind",svController).build());
			replyNotificationBuilder.addAction(new NotificationCompat.Action.Builder(android.R.drawable.ic_media_play, "Play",svController).build());
			replyNotificationBuilder.addAction(new NotificationCompat.Action.Builder(android.R.drawable.ic_media_ff, "Fast Foward",svController).build());
			replyNotificationBuilder.addAction(new NotificationCompat.Action.Builder(android.R.drawable.ic_media_next, "Next",svController).build());
		} else {
			replyNotificationBuilder.addAction(android.R.drawable.ic_media_previous, "Previous", svController);
			replyNotificationBuilder.addAction(android.R.drawable.ic_media_rew, "Rewind",svController);
			replyNotificationBuilder.addAction(android.R.drawable.ic_media_play, "play",svController);
			replyNotificationBuilder.addAction(android.R.drawable.ic_media_ff, "Fast Foward",svController);
			replyNotificationBuilder.addAction(android.R.drawable.ic_media_next, "Next",svController);
		}
		replyNotificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

		replyNotificationBuilder.setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle());

		mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted, then the same ID is passed to startForeground, so each call
		// replaces the existing notification rather than adding a second one.
		mNotificationManager.notify(NOTIFICATION_ID, replyNotificationBuilder.build());

		startForeground(NOTIFICATION_ID, replyNotificationBuilder.build());
	}
}
