/*
 * Shows a compact player bound to the app-wide audio player controller: the current track and its
 * duration, play state, volume and progress. The view is inflated and the controller connected in
 * onCreateView; each resume reconnects if no service is present and subscribes to three streams,
 * all collected in one container that each pause clears. Clicks on the play button, icon and
 * container go to dispatcher objects with numeric action codes.
 */
package ui.album

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import kotlin.math.roundToInt
import app.audio.AudioPlayerController
import app.click.ActionClickListener
import app.click.ClickDispatcher
import app.click.DispatchClickListener
import app.databinding.AudioPlayerBinding
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.archive.ArchiveSwitchTouchListener
import app.response.ResponsePair
import track.Track
import ui.decor.Triple

internal class MiniPlayerFragment : Fragment() {
    lateinit var binding: AudioPlayerBinding
    lateinit var audioPlayerController: AudioPlayerController
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.mini_player, container, false)
        binding.seek.run {
            setPadding(0, 0, 0, 0)
            setOnTouchListener(ArchiveSwitchTouchListener(2))
        }

        binding.play.setOnClickListener(DispatchClickListener(this, 27))
        binding.icon.setOnClickListener(ClickDispatcher(this, 27))
        binding.container.setOnClickListener(ActionClickListener(this, 24))

        audioPlayerController = MainApplication.requireInstance().audioPlayerController
        // onResume repeats the connect only if no service is present by then.
        audioPlayerController.connect()

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // Ensure that service has connected.
        if (audioPlayerController.service == null) {
            audioPlayerController.connect()
        }

        // Subscriptions are made on each resume and dropped on each pause, so updates reach the
        // views only while resumed.
        disposables.add(
                audioPlayerController.trackSubject
                        .hide()
                        .subscribe(object : Consumer<ResponsePair<Track, Int>> {
                            override fun accept(response: ResponsePair<Track, Int>) {
                                val track = response.first
                                val duration = response.second
                                // Pairs missing either value are ignored, leaving the previous
                                // track shown.
                                if (track != null && duration != null) {
                                    binding.setTrack(track)
                                    binding.setDuration(duration)
                                    binding.backgroundImage.loadBlurredImage(25, track.thumbnailPath)
                                }
                            }
                        })
        )
        disposables.add(
                MainApplication.requireInstance().audioPlayerController.observeState()
                        .subscribe(object : Consumer<Triple<Track, Boolean, Int>> {
                            override fun accept(response: Triple<Track, Boolean, Int>) {
                                // Only the Boolean of the state triple is used, as the playing
                                // flag.
                                binding.setPlaying(response.second)
                            }
                        })
        )
        disposables.add(
                audioPlayerController.positionSubject
                        .hide()
                        .subscribe(object : Consumer<ResponsePair<Int, Int>> {
                            override fun accept(response: ResponsePair<Int, Int>) {
                                // Either value may be null and its view is then left unchanged.
                                response.first?.let { binding.setVolume(it) }
                                // The second value is treated as a percentage of mLimit: 40 with
                                // mLimit 500 gives 200.
                                response.second?.let { binding.setProgress((it / 100.0F * binding.mLimit).roundToInt()) }
                            }
                        })
        )
    }

    override fun onPause() {
        super.onPause()
        // clear, not dispose, so the same container accepts new subscriptions on the next resume.
        disposables.clear()
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
