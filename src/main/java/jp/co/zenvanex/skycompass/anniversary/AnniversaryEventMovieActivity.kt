/*
 * Plays the movie for an anniversary event item read from the "entity" intent extra. An HLS
 * (.m3u8) URL plays on a looping ExoPlayer with its controls hidden. Any other URL is shown as an
 * image instead. Playback starts on resume and when the window gains focus, and it pauses on pause
 * or focus loss. Pausing also pauses the app's audio service if that was playing when the activity
 * was created. Story clicks come through storyClickSubject, and onDestroy clears the subscriptions
 * and releases the player.
 */
package jp.co.zenvanex.skycompass.anniversary

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource

import app.anniversary.ui.MovieErrorListener
import app.databinding.AnniversaryMovieBinding
import app.livestream.epoxy.ActivityUtils

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.UrlBuilder
import jp.co.zenvanex.skycompass.archive.ArchiveStoryDetailActivity
import jp.co.zenvanex.skycompass.player.service.SkyCompassDataSource

class AnniversaryEventMovieActivity : AppCompatActivity() {
  lateinit var binding: AnniversaryMovieBinding
  private val disposables = CompositeDisposable()
  val storyClickSubject = PublishSubject.create<Int>()
  private val clickDelayMs: Long = 500
  // オーディオが再生中であるか
  private var audioServicePlaying = false
  /**
   * The audio controller is fetched from the application only on first access.
   */
  private val audioServiceHolder = lazy {
    val app = ActivityUtils.getMainApplication(this)
    app.audioPlayerController
  }

  override fun finish() {
    super.finish()
    // Passing 0 for both animations turns off the closing transition.
    overridePendingTransition(0, 0)
  }

  private fun pausePlayback() {
    binding.player.player?.playWhenReady = false
    if (audioServicePlaying) {
      val audioService = audioServiceHolder.value.service
      audioService?.pausePlayback()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    binding = DataBindingUtil.setContentView<AnniversaryMovieBinding>(this, R.layout.activity_anniversary_event_movie).apply {
      activity = this@AnniversaryEventMovieActivity
      movieItem = intent.getParcelableExtra("entity")
      lifecycleOwner = this@AnniversaryEventMovieActivity
    }

    // throttleFirst passes the first story id and drops the ones that follow within 500 ms, so a
    // double tap opens one detail page.
    storyClickSubject
      .throttleFirst(clickDelayMs, TimeUnit.MILLISECONDS)
      .subscribe {
        startActivity(
          Intent(this, ArchiveStoryDetailActivity::class.java)
            .putExtra("KEY_STORY_DATA", it)
        )
      }
      .addTo(disposables)

    audioServicePlaying = audioServiceHolder.value.service?.mServiceImpl?.isPlaying() ?: false

    if (binding.player.player == null) {
      // The movie item is required, and a missing extra throws here. movie_url wins over
      // image_url, and if both are empty, error() throws IllegalStateException.
      val urlPath = binding.movieItem!!.let {
        when {
          !it.movie_url.isNullOrEmpty() -> UrlBuilder.buildMediaUri(it.movie_url!!).toString()
          !it.image_url.isNullOrEmpty() -> it.image_url!!
          else -> error("not initialized")
        }
      }

      val player = ExoPlayer.Builder(this).build()
      val factory = SkyCompassDataSource.Factory()

      val uri = Uri.parse(urlPath)
      // The match ignores case, so ".M3U8" also counts as HLS. Any non-HLS path, including a
      // movie_url without that suffix, releases the new player and is loaded into leftImage.
      if (urlPath.endsWith(".m3u8", true)) {
        val media = MediaItem.Builder().apply {
          setUri(uri)
          setMimeType(MimeTypes.APPLICATION_M3U8)
        }.build()
        val mediaSource = HlsMediaSource.Factory(factory).createMediaSource(media)
        player.apply {
          setMediaSource(mediaSource)
          // REPEAT_MODE_ONE loops the single item.
          repeatMode = Player.REPEAT_MODE_ONE
          addListener(MovieErrorListener(this@AnniversaryEventMovieActivity))
          prepare()
        }
        binding.player.apply {
          this.player = player
          useController = false
        }
      } else {
        player.release()
        binding.player.visibility = View.INVISIBLE
        binding.leftImage.apply {
          visibility = View.VISIBLE
          imagePath = urlPath
        }
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    disposables.clear()
    // Releases the player after the subscriptions are cleared; this is skipped when no player was
    // attached.
    binding.player.player?.release()
  }

  private fun startPlayback() {
    binding.player.player?.playWhenReady = true
    binding.player.player?.play()
  }

  override fun onPause() {
    super.onPause()
    pausePlayback()
  }

  override fun onResume() {
    super.onResume()
    startPlayback()
  }

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    super.onWindowFocusChanged(hasFocus)
    // フォーカスを失っている間は再生を止める
    if (hasFocus) {
      startPlayback()
    } else {
      pausePlayback()
    }
  }
}
