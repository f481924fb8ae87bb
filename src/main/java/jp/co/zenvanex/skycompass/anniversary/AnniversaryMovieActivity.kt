/*
 * Plays one HLS movie, given by the "movie_url" intent extra, with the player controls hidden.
 * When the URL is missing, it shows an error icon and a popup instead. onCreate builds an
 * ExoPlayer, gives it an HlsMediaSource that loads through SkyCompassDataSource.Factory, attaches
 * a MovieActivityListener and hands the player to the bound PlayerView. Later callbacks reach the
 * player only through binding.playerView.player. Playback starts on resume or when the window
 * gains focus, pauses on pause or focus loss, and the player is released in onDestroy. Back is
 * ignored unless the "cancelable" extra is true, which is its default.
 */
package jp.co.zenvanex.skycompass.anniversary

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import app.databinding.PlayerBindingBase
import app.dialog.BasePopupDialogFragment
import app.dialog.DialogArguments
import app.dialog.PopupSimpleIconDialog
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.UrlBuilder
import jp.co.zenvanex.skycompass.player.service.SkyCompassDataSource
import app.anniversary.ui.MovieActivityListener
import java.util.Collections

class AnniversaryMovieActivity : AppCompatActivity(), BasePopupDialogFragment.PopupListener {
    lateinit var binding: PlayerBindingBase
    var cancelable: Boolean = false
    /**
     * Replaces the video surface with the error icon. The dialog is shown only when none with this
     * tag is attached, so a call while it is up adds no second one.
     */
    public fun showLoadError() {
        binding.playerView.visibility= View.INVISIBLE
        binding.posterImage.visibility=View.VISIBLE
        binding.posterImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
        binding.posterImage.setImageResource(R.drawable.icon_error)
        if (supportFragmentManager.findFragmentByTag("AnniversaryMovieErrorDialog") == null) {
            val args = DialogArguments()
            args.message = getString(R.string.message_failed_connection) ?: ""
            args.resourceId = R.drawable.icon_caution
            args.buttonTitles[ZERO] = R.string.label_ok
            PopupSimpleIconDialog()
                    .apply {
                        arguments = args.toBundle()
                        arguments?.putBoolean("REQUEST_CODE", false)
                    }
                    .apply { isCancelable = false }
                    .show(supportFragmentManager, "AnniversaryMovieErrorDialog")
        }
    }
    fun startPlayback() {
        // When no URL was given, no player was set on the view, so these safe calls do nothing.
        binding.playerView.player?.setPlayWhenReady(true)
        binding.playerView.player?.play()
    }

    override fun onButtonClick(id: Int) {
    }

    override fun onBackPressed() {
        if (cancelable) {
            // Skipping super when cancelable is false makes the back press do nothing.
            super.onBackPressed()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        cancelable = intent.getBooleanExtra(
                "cancelable",
                true
        )
        binding = DataBindingUtil.setContentView<PlayerBindingBase>(
                this,
                R.layout.activity_anniversary_movie
        )
        binding.setActivity(this)
        binding.lifecycleOwner = this
        binding.setPlaying(false)
        val builder = ExoPlayer.Builder(this)
        val player =builder.build()



        val mediaUrlString: String?
        mediaUrlString = intent.getStringExtra(
                "movie_url"
        )

        // On a null or empty URL, the player is released at once and never attached to the view.
        // Every later player?. call then becomes a no-op.
        if (mediaUrlString.isNullOrEmpty()) {
            player.release()
            showLoadError()
        } else {
            val uri = UrlBuilder.buildMediaUri(mediaUrlString)

            val builder = MediaItem.Builder()
            builder.setUri(uri)
            val options: MediaItem = builder.build()
            val dataSourceFactory =
                    SkyCompassDataSource.Factory();
            val factory = HlsMediaSource.Factory(dataSourceFactory);
            val media= factory.createMediaSource(options)
            val list = Collections.singletonList<MediaSource>(media)
            // Passing true resets the playback position to the start of the new source.
            player.setMediaSources(list, true)
            val listener = MovieActivityListener(this)
            player.addListener(listener)
            // The movie plays once and stops at its end.
            player.setRepeatMode(Player.REPEAT_MODE_OFF)
            player.prepare()
            binding.playerView.setPlayer(player)
            // With the controller hidden, play and pause follow only lifecycle and window focus.
            binding.playerView.setUseController(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view keeps the released player, so any later use of it here would act on a dead
        // instance.
        binding.playerView.player?.release()
    }

    override fun onPause() {
        super.onPause()
        binding.playerView.player?.setPlayWhenReady(false)
    }

    override fun onResume() {
        super.onResume()
        startPlayback()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            startPlayback()
        } else if (!hasFocus) {
            // Losing focus only pauses, so regaining it resumes from the same position.
            binding.playerView.player?.setPlayWhenReady(false)
        }
    }
    companion object {
        const val ZERO = 0
    }


}
