/*
 * Runs a player screen that shows the current playlist as swipeable pages, with transport buttons,
 * a seek bar and elapsed and total times. It passes user actions to the shared PlaybackController
 * and mirrors its events back into the views. onCreateView binds the views, connects the
 * controller, builds the pager adapter from the service's playlist and starts a self-reposting
 * handler task that drives press-and-hold seeking. onResume subscribes to play-state, error,
 * progress and track-change streams and registers this fragment as a controller listener, and
 * onPause undoes that registration. When the code moves the pager itself, it first detaches the
 * page listener so that onPageSelected does not skip tracks in response.
 */
package jp.co.zenvanex.skycompass.player.fragment.playlist;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.ServiceLocator;
import jp.co.zenvanex.skycompass.checkin.ResultCallback;
import jp.co.zenvanex.skycompass.common.refresh.RefreshRegistry;
import jp.co.zenvanex.skycompass.player.PlaybackState;
import jp.co.zenvanex.skycompass.player.model.Playlist;
import track.Track;
import jp.co.zenvanex.skycompass.player.adapter.pager.PlaylistPagerAdapter;
import jp.co.zenvanex.skycompass.player.controller.PlaybackController;
import jp.co.zenvanex.skycompass.player.controller.TimeFormatter;
import jp.co.zenvanex.skycompass.player.repository.AlbumRepository;
import jp.co.zenvanex.skycompass.player.error.ErrorDialogs;
import jp.co.zenvanex.skycompass.player.service.AudioPlayerService;
import jp.co.zenvanex.skycompass.player.view.PlayerTrackDialog;
import jp.co.zenvanex.skycompass.widget.BlurAssetImageView;
import jp.co.zenvanex.skycompass.widget.FavoriteDialog;
import rx.functions.Action1;

/**
 * シングルモードプレイヤーフラグメント
 */
public class PlayerFragment extends Fragment
    implements
    ViewPager.OnPageChangeListener,
    PlaylistPagerAdapter.TrackPagerListener,
    AudioPlayerService.PlayerServiceListener,
    PlayerTrackDialog.PlayerTrackListener {
    /**
     * 長押し中に早送り・巻き戻しを繰り返す間隔(ミリ秒)
     */
    static long REPEAT_INTERVAL_MS = 500L;
    /**
     * Distance moved per repeat tick while a seek button is held; with the 500 ms interval this
     * advances or rewinds 2000 ms every half second.
     */
    private static long SEEK_INTERVAL_MS = 2000L;
    /**
     * Step read by the repeating task on each tick, initialised from SEEK_INTERVAL_MS.
     */
    long seekStepMs = SEEK_INTERVAL_MS;
    
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the fragment. onDestroyView and onDetach clear every task posted to it.
     */
    @NonNull
    Handler handler = new Handler();
    /**
     * Set by onLongClick and cleared by onTouch on press, release or cancel. The repeating task in
     * onCreateView polls it every tick.
     */
    boolean isFastForwardHeld = false;
    /**
     * Set by a long click on the rewind button only while fast-forward is not held. The repeating
     * task clears it when both flags are up, so forward wins.
     */
    boolean isRewindHeld = false;
    /**
     * ButterKnife fills these views in onCreateView and releases them through unbinder in
     * onDestroyView, so they are only usable while the view exists.
     */
    @BindView(R.id.background)
    BlurAssetImageView mBackground;
    @BindView(R.id.control_container)
    LinearLayout mControlContainer;
    @BindView(R.id.single_player_text_current_time)
    TextView mCurrentTimeView;
    @BindView(R.id.single_player_fw_button)
    ImageButton mFwButton;
    @BindView(R.id.single_player_text_music_length)
    TextView mLengthTimeView;
    @BindView(R.id.single_player_pause_button)
    ImageButton mPauseButton;
    @BindView(R.id.single_player_repeat_button)
    ImageButton mRepeatButton;
    @BindView(R.id.single_player_rw_button)
    ImageButton mRwButton;
    @BindView(R.id.single_player_seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.single_player_shuffle_button)
    ImageButton mShuffleButton;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * True only when a playlist was available in onCreateView and it is not readOnly. It is passed
     * to the track dialog opened from the overflow menu.
     */
    private boolean allowEdit;

    /**
     * お気に入りの切り替え状態をUIに反映させたり、そのためのダイアログを表示するへるぱー
     */
    @Nullable
    private FavoriteDialog favoriteDialog;
    /**
     * Created in onAttach and used by the progress subscription to format the elapsed and total
     * times.
     */
    private TimeFormatter timeFormatter;
    /**
     * toggleFavorite returns at once while this is null, and onPause calls cancel on it.
     */
    AlbumRepository playbackRegistry;
    /**
     * Seeks only for drags by the user, so progress set from the progress subscription never feeds
     * back into a seek.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }

            // A duration of zero or less means no length is known yet, and it would also make the
            // position below meaningless.
            if (playerController.getDuration() <= 0L) {
                return;
            }

            // Multiplying before dividing keeps precision. For example, duration 200000, max 1000
            // and progress 250 give 200000*250/1000 = 50000.
            long pos = playerController.getDuration() * progress / mSeekBar.getMax();
            playerController.seekTo(pos);
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    private Unbinder unbinder;

    private PlaylistListener listener;

    /**
     * Collects the four subscriptions made in onResume, and onPause calls a() on it.
     */
    private rx.i.b subscriptions = new rx.i.b();

    /**
     * Shared controller taken from MainApplication in onCreateView; most handlers here read or
     * command playback through it.
     */
    PlaybackController playerController;

    /**
     * Attaches an empty argument Bundle; the fragment reads nothing from it.
     */
    public static PlayerFragment newInstance() {
        Bundle bundle = new Bundle();
        PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadBackground(String albumArtPath) {
        // Resets the background to the blank icon first, so the previous track's artwork does not
        // stay visible while the blurred image for the new path loads.
        mBackground.setImageResource(R.drawable.icon_blank);
        mBackground.loadBlurred(albumArtPath, 25);
    }

    private void playNext() {
        playerController.skipToNext();
    }

    /**
     * シャッフルボタンの見た目を更新する
     */
    private void updateShuffleButton() {
        // Emphasized colour when shuffle is on and the pressed basic colour when off, applied as
        // an SRC_ATOP tint over the shuffle icon.
        int color = playerController.isShuffleEnabled() ? R.color.button_emphasized_normal : R.color.button_basic_pressed;
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_player_shuffle, null);
        int tint = ResourcesCompat.getColor(getResources(), color, null);

        if (drawable != null) {
            drawable.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
        }

        mShuffleButton.setImageDrawable(drawable);
    }

    /**
     * 繰り返しボタンの表示を現在の状態で更新する
     */
    private void updateRepeatButton() {
        // Mode 2 and mode 3 each get their own blue icon, and any other value keeps the plain
        // repeat icon. onClick cycles the mode through 1, 2 and 3.
        int repeatMode = playerController.getRepeatMode();
        int repeat = R.drawable.icon_player_repeat;

        switch (repeatMode) {
            case 2:
                repeat = R.drawable.icon_player_repeat1_blue;
                break;
            case 3:
                repeat = R.drawable.icon_player_repeat_blue;
                break;
            default:
                break;
        }

        Drawable drawable = ResourcesCompat.getDrawable(getResources(), repeat, null);
        mRepeatButton.setImageDrawable(drawable);
    }

    /**
     * 繰り返し
     */
    @Override
    public final void onRepeatModeChanged(int repeatMode) {
        updateRepeatButton();
    }

    /**
     * お気に入りをトグル
     */
    @Override
    public final void onTrackFavoriteRequested(Track track) {
        toggleFavorite(track);
    }

    @Override
    public final void onPlaylistChanged(Playlist playlist) {
        // Reads the current track before swapping the playlist, so the pager can jump to that
        // track's index in the new order.
        Track track = playerController.getCurrentTrack();
        ((PlaylistPagerAdapter) mViewPager.getAdapter()).currentPlaylist = playlist;
        // Listeners are removed while the adapter refreshes and the page is set programmatically,
        // so that onPageSelected does not treat the jump as a swipe and skip tracks. The fragment
        // is re-added as listener afterwards.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.getAdapter().notifyDataSetChanged();
        mViewPager.setCurrentItem(((PlaylistPagerAdapter) mViewPager.getAdapter()).indexOf(track), false);
        mViewPager.addOnPageChangeListener(PlayerFragment.this);
        updateShuffleButton();
    }

    @Override
    public final void onFavoriteClick(Track track) {
        toggleFavorite(track);
    }

    @Override
    public final void onAddToPlaylistClick(Track track) {
        listener.onAddToPlaylistRequested(track);
    }

    @Override
    public final void onGoToAlbumClick(Track track) {
        mViewPager.getAdapter();
        // Goes to the album only if the current page's view can be found by its tag, meaning the
        // page is currently laid out.
        Object tag = PlaylistPagerAdapter.tagFor(mViewPager.getCurrentItem());
        if (mViewPager.findViewWithTag(tag) == null) {
            return;
        }

        listener.onGoToAlbumRequested(track);
    }

    /**
     * Shows a FavoriteDialog, asks the repository to toggle the track and, on success, updates
     * every equal track and any visible page that shows it. The page position is captured before
     * the request, so the pages patched on success are the ones around where the track was at
     * request time.
     */
    public final void toggleFavorite(final Track track) {
        if (playbackRegistry == null) {
            return;
        }

        final PlaylistPagerAdapter adapter = (PlaylistPagerAdapter) mViewPager.getAdapter();
        final int position = adapter.indexOf(track);
        favoriteDialog = FavoriteDialog.showFromFragment(this);
        playbackRegistry.toggleFavorite(new ResultCallback() {
            @Override
            public final void onSuccess(Object any) {
                ViewPager mViewPager = PlayerFragment.this.mViewPager;
                int i = position;
                final Track source = track;

                /*
                 * 元の曲の状態を基準にするためコピーを作り、
                 * アダプタ内の同じ曲のお気に入り状態を反転させる。
                 */
                Track copy = new Track(source);
                // Compares against a copy made before any change, so that every duplicate entry
                // flips from the same starting value. If the source object were itself in the
                // list, flipping it first would make later duplicates flip back.
                for (int j = 0; adapter.currentPlaylist != null && j < adapter.currentPlaylist.tracks.size(); j++) {
                    Track track = adapter.currentPlaylist.tracks.get(j);
                    if (track.equals(copy)) {
                        track.favorite = !copy.favorite;
                    }
                }
                // The original (unshuffled) list is updated as well, so its favorite state matches
                // the current list after shuffle is turned on or off.
                for (int k = 0; k < adapter.originalPlaylist.tracks.size(); k++) {
                    Track track = adapter.originalPlaylist.tracks.get(k);
                    if (track.equals(copy)) {
                        track.favorite = !copy.favorite;
                    }
                }

                // Neighbouring pages may hold the same track and may already be laid out next to
                // the current one, so they are patched too. copy.favorite is the state before
                // toggling, so a previously favorite track gets the "off" icon and border
                // background.
                if (i > 0 && copy.equals(adapter.getTrack(i - 1))) {
                    View view = mViewPager.findViewWithTag(PlaylistPagerAdapter.tagFor(i - 1));

                    ((ImageView) view.findViewById(R.id.icon_favorite))
                        .setImageResource(copy.favorite ? R.drawable.icon_favorite_off : R.drawable.icon_favorite_on);
                    view.findViewById(R.id.favorite_button).setBackground(
                        ContextCompat.getDrawable(adapter.context, copy.favorite ? R.drawable.selector_button_border
                            : R.drawable.selector_button_emphasized));
                }

                if (i < adapter.getCount() - 1 && copy.equals(adapter.getTrack(i + 1))) {
                    View view = mViewPager.findViewWithTag(PlaylistPagerAdapter.tagFor(i + 1));

                    ((ImageView) view.findViewById(R.id.icon_favorite))
                        .setImageResource(copy.favorite ? R.drawable.icon_favorite_off : R.drawable.icon_favorite_on);
                    view.findViewById(R.id.favorite_button).setBackground(
                        ContextCompat.getDrawable(adapter.context, copy.favorite ? R.drawable.selector_button_border
                            : R.drawable.selector_button_emphasized));
                }

                // The current page is always patched, using the same old-state rule: favorite
                // before means the "off" icon afterwards.
                View view = mViewPager.findViewWithTag(PlaylistPagerAdapter.tagFor(i));
                ((ImageView) view.findViewById(R.id.icon_favorite))
                    .setImageResource(copy.favorite ? R.drawable.icon_favorite_off : R.drawable.icon_favorite_on);

                view.findViewById(R.id.favorite_button).setBackground(
                    ContextCompat.getDrawable(adapter.context, copy.favorite ? R.drawable.selector_button_border
                        : R.drawable.selector_button_emphasized));

                // Passes the negated favorite flag of the track given to toggleFavorite so the
                // dialog shows the resulting state.
                if (favoriteDialog != null) {
                    favoriteDialog.updateFavoriteView(!track.favorite);
                }

            }

            @Override
            public final void onError(Throwable throwable) {
                // Skips all UI work once the fragment is detached, since there is no activity to
                // host a dialog.
                if (getActivity() == null) {
                    return;
                }

                if (favoriteDialog != null) {
                    favoriteDialog.dismissAllowingStateLoss();
                }

                // The retry action calls toggleFavorite again with the same track, which shows a
                // new FavoriteDialog and repeats the whole request.
                ErrorDialogs.showRetryDialog(getActivity(), throwable, new Runnable() {
                    @Override
                    public final void run() {
                        toggleFavorite(track);
                    }
                });
            }

        }, track);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = ServiceLocator.find(context, PlaylistListener.class);
        timeFormatter = new TimeFormatter();
    }

    @OnClick({R.id.single_player_fw_button,
        R.id.single_player_pause_button,
        R.id.single_player_repeat_button,
        R.id.single_player_rw_button,
        R.id.single_player_shuffle_button
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.single_player_repeat_button: {
                // Cycles the mode as 1 -> 2 -> 3 -> 1. For example, 3 % 3 + 1 = 1 and 2 % 3 + 1 =
                // 3.
                int repeatMode = playerController.getRepeatMode() % 3 + 1;
                if (playerController.service != null) {
                    playerController.service.setRepeatMode(repeatMode);
                }

                updateRepeatButton();
                // The button is redrawn and state saved even when no service is connected and the
                // mode was not applied.
                playerController.saveState();
                return;
            }
            case R.id.single_player_shuffle_button: {
                // With no connected service this computes true but applies nothing; only the
                // button redraw and save run.
                boolean toBeShuffled = !(playerController.service != null && playerController.service.player.isShuffleEnabled());
                if (playerController.service != null) {
                    playerController.service.setShuffleEnabled(toBeShuffled);
                }

                updateShuffleButton();
                playerController.saveState();
                return;
            }
            case R.id.single_player_rw_button: {

                playerController.skipToPrevious(false);
                return;
            }
            case R.id.single_player_pause_button: {
                PlaybackController playbackController = playerController;
                boolean triggersPause = false;
                // With no connected service, playback counts as not playing, so the button calls
                // play and shows the stop icon.
                if (playbackController.service != null) {
                    boolean isPlaying = playbackController.service.player.isPlaying();
                    triggersPause = isPlaying;
                }
                if (triggersPause) {
                    playerController.pause();
                    mPauseButton.setImageResource(R.drawable.icon_play_l);
                }
                else {
                    playerController.play();
                    mPauseButton.setImageResource(R.drawable.icon_play_stop_l);
                }

                playerController.saveState();
                return;
            }
            case R.id.single_player_fw_button: {
                playNext();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the "more" item; selecting it opens the track dialog in onOptionsItemSelected.
        inflater.inflate(R.menu.action_more, menu);
        menu.findItem(R.id.action_more).setVisible(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_player, container, false);

        unbinder = ButterKnife.bind(this, view);

        setHasOptionsMenu(true);

        // Obtains and connects the shared controller before reading its service. The service can
        // still be null here, which leaves the pager with a null playlist.
        playerController = ((MainApplication) getActivity().getApplication()).playbackController;
        playerController.connect();

        AudioPlayerService mPlaybackService = playerController.service;

        Playlist playlist = mPlaybackService != null ? mPlaybackService.player.getPlaylist() : null;
        mViewPager.setAdapter(new PlaylistPagerAdapter(getContext(), playlist, PlayerFragment.this));
        // Starts the pager at the controller's current index. The page listener is attached only
        // in onResume, so this jump does not trigger a skip.
        mViewPager.setCurrentItem(playerController.getCurrentIndex());
        allowEdit = playlist != null && !playlist.readOnly;
        mSeekBar.setOnSeekBarChangeListener(seekBarListener);
        /*
         * 長押し中の早送り・巻き戻しを一定間隔で繰り返す
         */
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // If both flags are up, rewind is dropped for this tick, so fast-forward wins.
                if (isFastForwardHeld && isRewindHeld) {
                    isRewindHeld = false;
                }

                boolean isHeld = isFastForwardHeld;
                if (isHeld) {
                    long duration = playerController.getDuration();
                    if (duration > 0L) {
                        long position = playerController.getPosition();
                        // If one more step would reach the end, playback pauses and returns to the
                        // start instead of running past the end. For example, duration 180000 and
                        // position 179000 give 181000 >= 180000, which means pause and seek to 0.
                        if (duration <= position + seekStepMs) {
                            playerController.pause();
                            playerController.seekTo(0L);
                            mPauseButton.setImageResource(R.drawable.icon_play_l);
                        }
                        else {
                            playerController.seekTo(position + seekStepMs);
                        }
                    }
                }

                isHeld = isRewindHeld;
                if (isHeld) {
                    long duration = playerController.getDuration();
                    if (duration > 0L) {
                        long position = playerController.getPosition();
                        // Rewinding to zero or below pauses and seeks to 0. For example, position
                        // 1500 gives 1500 - 2000 = -500 <= 0, which pauses at the start.
                        if (position - seekStepMs <= 0L) {
                            playerController.pause();
                            playerController.seekTo(0L);
                            mPauseButton.setImageResource(R.drawable.icon_play_l);
                        }
                        else {
                            playerController.seekTo(position - seekStepMs);
                        }
                    }
                }

                // The runnable reposts itself every tick whether or not a button is held; it stops
                // when onDestroyView or onDetach clears the handler.
                handler.postDelayed(this, REPEAT_INTERVAL_MS);
            }
        }, REPEAT_INTERVAL_MS);
        updateRepeatButton();
        updateShuffleButton();
        // The registry is read only while an activity is attached; registration is skipped
        // otherwise.
        RefreshRegistry registry = null;
        if (getActivity() != null) {
            registry = ((MainApplication) getActivity().getApplication()).refreshRegistry;
        }
        if (registry != null) {
            registry.register(this);
        }

        mControlContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The controls start 250 px below their place and slide up over 300 ms after a 300 ms
        // delay, decelerating into position.
        mControlContainer.setTranslationY(250f);
        mControlContainer.animate().translationY(0f).setDuration(300L)
            .setInterpolator(new LinearOutSlowInInterpolator())
            .setStartDelay(300L)
            .start();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The repeating seek runnable is posted again when the view is recreated.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 長押しでの早送りなど
     */
    @OnLongClick({R.id.single_player_fw_button, R.id.single_player_rw_button})
    public boolean onLongClick(View v) {
        // Long press only raises a flag; the actual seeking happens on the next ticks of the
        // repeating task in onCreateView.
        switch (v.getId()) {
            case R.id.single_player_fw_button: {
                isRewindHeld = false;
                isFastForwardHeld = true;
                break;
            }
            case R.id.single_player_rw_button: {
                // Rewind is not started while fast-forward is already held.
                if (!isFastForwardHeld) {
                    isRewindHeld = true;
                }
                break;
            }
            default: {
                break;
            }
        }

        // Returning true consumes the long press, so a plain click does not also fire on release.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_more) {
            Track track = playerController.getCurrentTrack();
            // The "menu" tag lookup prevents stacking a second dialog on repeated taps, and no
            // dialog opens when there is no current track.
            if (getChildFragmentManager().findFragmentByTag("menu") == null && track != null) {
                PlayerTrackDialog dialog = PlayerTrackDialog.newLockedInstance(track.getTitle(), track, allowEdit);
                dialog.setCancelable(true);
                dialog.show(getChildFragmentManager(), "menu");
                dialog.setShowsDialog(true);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * ViewPager
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * ViewPager
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    /**
     * ViewPager
     */
    @Override
    public void onPageSelected(int position) {
        // Uses the current (possibly shuffled) playlist when present, otherwise the original one.
        PlaylistPagerAdapter adapter = (PlaylistPagerAdapter) mViewPager.getAdapter();
        Playlist p;

        if (adapter.currentPlaylist != null) {
            p = adapter.currentPlaylist;
        }
        else {
            p = adapter.originalPlaylist;
        }

        Track track = p.getTrack(position);
        loadBackground(track.getArtworkPath());

        // A swipe is turned into one step of playback. A page after the controller's index plays
        // the next track, and a page before it calls skipToPrevious(true). The rewind button calls
        // skipToPrevious(false) instead.
        if (playerController.getCurrentIndex() < position) {
            playNext();
        }
        else if (playerController.getCurrentIndex() > position) {
            playerController.skipToPrevious(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        subscriptions.a();
        playbackRegistry.cancel();
        // Matches the add in onResume so the controller stops calling back into a paused fragment;
        // the page listener is removed for the same reason.
        playerController.listeners.remove(this);
        mViewPager.clearOnPageChangeListeners();
    }

    @Override
    public void onResume() {
        super.onResume();

        subscriptions.a(
            ((MainApplication) MainApplication.getInstance()).playbackController.playStateChanges.asObservable().subscribe(new Action1() {
                @Override
                public final void call(Object playbackEvent) {
                    // The event's value is a Boolean; true shows the stop icon while playing and
                    // false shows the play icon.
                    boolean isPlaying = (Boolean) ((PlaybackState) playbackEvent).value;
                    int image = R.drawable.icon_play_l;
                    if (isPlaying) {
                        image = R.drawable.icon_play_stop_l;
                        mPauseButton.setImageResource(image);
                    }
                    else {
                        mPauseButton.setImageResource(image);
                    }
                }
            }));
        subscriptions.a(
            ((MainApplication) MainApplication.getInstance()).playbackController.errorEvents.asObservable().subscribe(new Action1() {
                @Override
                public final void call(Object playbackFailure) {
                    ErrorDialogs.showPlaybackError(PlayerFragment.this);
                }
            }));
        subscriptions.a(
            playerController.progressChanges.asObservable().subscribe(new Action1() {
                @Override
                public final void call(Object pair) {
                    @SuppressWarnings("unchecked")
                    int position = ((android.support.v4.util.Pair<Integer, Integer>) pair).first;
                    @SuppressWarnings("unchecked")
                    int buffer = ((android.support.v4.util.Pair<Integer, Integer>) pair).second;
                    long length = playerController.getDuration();
                    // The bar maximum is widened to long before multiplying, so a long position
                    // does not overflow int. For example, max 1000, position 45000 and length
                    // 180000 give 250.
                    long progress = length > 0L ? (long) mSeekBar.getMax() * position / length : 0L;
                    mSeekBar.setProgress((int) progress);
                    // The second pair value is multiplied by ten to set the secondary (buffer)
                    // progress.
                    mSeekBar.setSecondaryProgress(buffer * 10);
                    String currentTime = timeFormatter.format(getContext(), position);
                    String lengthTime = timeFormatter.format(getContext(), length);
                    mCurrentTimeView.setText(currentTime);
                    mLengthTimeView.setText(lengthTime);
                }
            }));
        subscriptions.a(
            playerController.trackChanges.asObservable().subscribe(new Action1() {
                @Override
                public final void call(Object playlistEvent) {
                    loadBackground(((Track) ((Pair) playlistEvent).first).getArtworkPath());
                    // The page listener is detached while following the controller to the new
                    // track, so this programmatic move does not trigger another skip.
                    mViewPager.clearOnPageChangeListeners();
                    mViewPager.setCurrentItem(((PlaylistPagerAdapter) mViewPager.getAdapter())
                        .indexOf((Track) ((Pair) playlistEvent).first));
                    mViewPager.addOnPageChangeListener(PlayerFragment.this);
                }
            }));

        playerController.listeners.add(this);
        // Clearing first ensures the fragment is registered exactly once, even if a listener
        // remained from onCreateView or an earlier resume.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(this);
    }

    @OnTouch({R.id.single_player_fw_button, R.id.single_player_rw_button})
    public boolean onTouch(View view, MotionEvent event) {
        // Every path returns false, so the button still receives the event and can fire its click
        // and long-click handlers.
        int action = event.getAction();
        int color;
        switch (view.getId()) {
            case R.id.single_player_fw_button: {
                switch (action) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        isRewindHeld = false;
                        isFastForwardHeld = false;
                        color = ContextCompat.getColor(getContext(), android.R.color.transparent);
                        mFwButton.setColorFilter(color);
                        return false;
                    }
                    // A new press clears both held flags, so holding only starts once onLongClick
                    // fires, and tints the button blue as press feedback.
                    case MotionEvent.ACTION_DOWN: {
                        isRewindHeld = false;
                        isFastForwardHeld = false;
                        color = ContextCompat.getColor(getContext(), R.color.blue_1);
                        mFwButton.setColorFilter(color);
                        return false;
                    }
                    default:
                        break;
                }
                break;
            }
            case R.id.single_player_rw_button:
                // On the rewind button, cancel and release clear only the rewind flag and remove
                // the tint. Unlike the forward button, they leave a held fast-forward untouched.
                if (action == MotionEvent.ACTION_CANCEL) {
                    mRwButton.setColorFilter(ContextCompat.getColor(getContext(), android.R.color.transparent));
                    isRewindHeld = false;
                    return false;
                }

                if (action == MotionEvent.ACTION_DOWN) {
                    isRewindHeld = false;
                    color = ContextCompat.getColor(getContext(), R.color.blue_1);
                    mRwButton.setColorFilter(color);
                }

                if (action == MotionEvent.ACTION_UP) {
                    mRwButton.setColorFilter(ContextCompat.getColor(getContext(), android.R.color.transparent));
                    isRewindHeld = false;
                }

                return false;
            default:
                break;
        }

        return false;
    }

    /**
     * Callbacks the host provides, looked up in onAttach, for the add-to-playlist and go-to-album
     * actions chosen in the track dialog.
     */
    public interface PlaylistListener {
        void onAddToPlaylistRequested(Track track);

        void onGoToAlbumRequested(Track track);
    }
}
