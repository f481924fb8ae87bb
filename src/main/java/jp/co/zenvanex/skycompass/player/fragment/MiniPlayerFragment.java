/*
 * A compact player bar that shows the current track's title, artist, blurred artwork and progress,
 * with play/pause and next buttons; tapping the bar opens PlayerActivity. It uses the
 * application's PlaybackController, which is bound in onCreateView. onResume subscribes to the
 * controller's track-info, play-state and progress streams, and onPause clears those
 * subscriptions, so the views update only while the fragment is resumed.
 */
package jp.co.zenvanex.skycompass.player.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.Pair;
import android.transition.Slide;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.player.PlaybackState;
import track.Track;
import jp.co.zenvanex.skycompass.player.activity.player.PlayerActivity;
import jp.co.zenvanex.skycompass.player.playback.PlaybackController;
import jp.co.zenvanex.skycompass.widget.BlurAssetImageView;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class MiniPlayerFragment extends Fragment {

    @BindView(R.id.background)
    BlurAssetImageView mBackground;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.artist)
    TextView mArtist;

    @BindView(R.id.play)
    ImageButton mPlay;

    @BindView(R.id.progress_bar)
    SeekBar progressBar;

    /**
     * Mirrors the latest play state. It is false until the first state arrives, so an earlier tap
     * on play calls play().
     */
    boolean playing;

    private PlaybackController playback;
    /**
     * Holds the three onResume subscriptions. clear() releases them but keeps the composite usable
     * for the next onResume.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public static void attach(FragmentActivity activity) {
        // The tag lookup keeps a second bar from being added to the same activity.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("mini_player");
        if (fragment != null) {
            return;
        }

        fragment = new MiniPlayerFragment();
        // Slide is a framework transition class that exists only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fragment.setEnterTransition(new Slide());
        }
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.mini_player_container, fragment, "mini_player")
                .commitAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mini_player, container, false);
        ButterKnife.bind(this, view);
        // Removing padding lets the bar span its full width.
        progressBar.setPadding(0, 0, 0, 0);
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch makes the seek bar display-only, so the user cannot drag
                // it.
                return true;
            }
        });
        // The same controller instance is read again in onResume for the play-state stream.
        playback = ((MainApplication) MainApplication.getInstance()).playbackController;
        playback.bind();
        return view;
    }

    @OnClick({R.id.container, R.id.play, R.id.next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play:
                // Toggles using the last known state rather than asking the controller.
                if (playing) {
                    playback.pause();
                } else {
                    playback.play();
                }
                break;
            case R.id.next:
                playback.next();
                break;
            case R.id.container:
                Intent intent = PlayerActivity.createIntent(getActivity());
                getActivity().startActivity(intent);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        subscriptions.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        subscriptions.add(playback.trackInfo.asObservable().subscribe(new Action1<Pair<Track, Integer>>() {
            @Override
            public void call(final Pair<Track, Integer> pair) {
                Track track = pair.first;
                int duration = pair.second;
                mTitle.setText(track.title);
                mArtist.setText(track.artist);
                // Blurs the track artwork with radius 25 for the background.
                mBackground.blur(track.getArtwork(), 25);
                // Sets max to the duration, so progress values share the duration's unit.
                progressBar.setMax(duration);
            }
        }));

        subscriptions.add(((MainApplication) MainApplication.getInstance()).playbackController.playState.asObservable().subscribe(new Action1<PlaybackState>() {
            @Override
            public void call(final PlaybackState state) {
                playing = (Boolean) state.isPlaying;
                if (playing) {
                    mPlay.setImageResource(R.drawable.icon_play_stop);
                } else {
                    mPlay.setImageResource(R.drawable.icon_play);
                }
            }
        }));

        subscriptions.add(playback.progress.asObservable().subscribe(new Action1<Pair<Integer, Integer>>() {
            @Override
            public void call(final Pair<Integer, Integer> pair) {
                int progress = pair.first;
                progressBar.setProgress(progress);
                int buffering = pair.second;
                // buffering is a percentage of max. For example, with max 90 and buffering 50,
                // this is 50*90/100 = 45. Multiplying before dividing keeps small maxima exact.
                progressBar.setSecondaryProgress(buffering * progressBar.getMax() / 100);
            }
        }));
    }
}
