/*
 * Shows an album's detail screen. It reads an Album or a TrackAlbumInfo from the launching intent
 * to learn the album id, asks the MusicRepository for the album detail on every resume, and fills
 * the header, buttons and track list from the result in albumLoadListener. The enter transition is
 * postponed in onCreate and started once that load succeeds or fails. Favorite toggling runs
 * through loadAlbum and favoriteListener, with a FavoriteDialog kept in progressDialog while the
 * request is pending. Scrolling drives updateScrollOffset. Pending requests are cleared in
 * onPause, and the favorite event subscription is disposed in onDestroy.
 */
package jp.co.zenvanex.skycompass.player.activity.detail

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.transition.Transition
import android.util.Pair
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.z0_2
import androidx.core.app.ActivityCompat
import androidx.core.view.c1_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBindings

import album.model.Album
import album.model.AlbumDetail

import app.albumdetail.AlbumDetailClickListener
import app.albumdetail.AlbumDetailFailureCallback
import app.albumdetail.AlbumDetailOffsetCalculator
import app.albumdetail.AlbumDetailScrollListener
import app.albumdetail.AlbumLayoutListener

import app.audio.AudioPlayerController
import app.audio.FavoriteEventBus

import player.ui.BaseActivity

import app.location.ResultCallback
import app.location.ResultConsumer

import checkin2.CheckInRunnable

import app.click.ClickDispatcher

import di.DependencyModule

import app.databinding.AlbumDetailBinding

import ui.decor.SelectiveDividerDecoration

import app.alravio.callbacks.ResultDispatcher

import app.error.dialog.ErrorHandler

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.EmptyResponse
import jp.co.zenvanex.skycompass.archive.ArchiveFactory
import jp.co.zenvanex.skycompass.player.activity.playlist.PlayListAddActivity
import jp.co.zenvanex.skycompass.player.view.HeaderObservableRecyclerView
import jp.co.zenvanex.skycompass.widget.AssetImageView
import jp.co.zenvanex.skycompass.widget.BlurAssetImageView

import app.dialog.MenuListener
import listeners.SimpleTransitionListener

import app.dialog2.PlaylistOptionsDialog
import app.dialog2.TrackDialog

import app.playqueue.PlayTrackQueue

import app.dialog.FavoriteDialog

import app.playlist.api.MusicRepository

import app.festival.BackgroundRequestCall

import compat.ColorResolver

import toolbar.ToolbarAlphaController

import track.Track
import track.TrackAlbumInfo

import app.livestream.epoxy.ActivityUtils

/**
 * アルバム詳細画面
 *
 */
open class AlbumDetailActivity :
        BaseActivity(),
        TrackDialog.TrackDialogListener,
        PlaylistOptionsDialog.Listener,
        MenuListener {

    /**
     * Built in onCreate from views looked up one by one; every other method reads views through
     * it, so none of them may run before onCreate has finished.
     */
    lateinit var binding: AlbumDetailBinding

    /**
     * Holds the player-state subscription that albumLoadListener adds when the track list is
     * unchanged; onPause clears it, so each resume starts without the previous one's subscription.
     */
    val disposables = CompositeDisposable()

    /**
     * Null until the intent carries an Album or the first load succeeds; the play, options menu,
     * track dialog and album favorite actions do nothing while it is null.
     */
    var album: Album? = null
    /**
     * Sent to the repository on each resume; stays 0 when the intent carries neither extra.
     */
    var albumId: Int = 0

    /**
     * Set from album.isEditable on each load; onCreateOptionsMenu inflates the menu only while it
     * is true, so before the first load there is no menu.
     */
    var hasMenu = false

    lateinit var colorHelper: AlbumDetailOffsetCalculator

    lateinit var toolbarAnimator: ToolbarAlphaController

    /**
     * Non-null while a favorite request is pending; favoriteListener sets it back to null on
     * either outcome.
     */
    var progressDialog: FavoriteDialog? = null

    lateinit var archiveViewModel: MusicRepository

    lateinit var playerController: AudioPlayerController

    lateinit var playerSubscription: Disposable

    /**
     * Last track list applied to the screen; null before the first load, and compared with each
     * new list to decide whether the list must be set up again.
     */
    var trackList: ArrayList<Track>? = null

    lateinit var itemDecoration: SelectiveDividerDecoration

    lateinit var purchaseButton: Button

    /**
     * Receives the result of the album favorite toggle started in loadAlbum.
     */
    val favoriteListener = object : ResultCallback<Any> {
        override fun onSuccess(response: Any) {
            response as EmptyResponse

            // The response carries no state, so the local flag is flipped instead of read back;
            // e.g. false becomes true, and the icon switches to icon_favorite_on on the emphasized
            // background.
            album?.let {
                it.isFavorite = !it.isFavorite
                binding.iconFavorite.setImageResource(if (it.isFavorite) R.drawable.icon_favorite_on else R.drawable.icon_favorite_off)
                binding.favoriteButton.background = ColorResolver.getDrawable(this@AlbumDetailActivity, if (it.isFavorite) R.drawable.selector_button_emphasized else R.drawable.selector_button_border)

                // Hands the new state to the open dialog and drops the reference, so a later
                // request starts with a fresh dialog.
                progressDialog?.run {
                    setFavorite(it.isFavorite)
                    progressDialog = null
                }
            }
        }

        override fun onFailure(throwable: Throwable) {
            progressDialog?.let {
                // Dismissing with state loss allowed keeps a failure that arrives after the state
                // was saved from throwing.
                it.dismissAllowingStateLoss()
                progressDialog = null
            }
            ErrorHandler.showErrorOrFallback(this@AlbumDetailActivity, throwable, CheckInRunnable(this@AlbumDetailActivity, 3))
        }
    }

    /**
     * Receives the album detail requested in onResume; the response must be an AlbumDetail or the
     * cast throws.
     */
    val albumLoadListener = object : ResultCallback<Any> {
        override fun onSuccess(response: Any) {
            val result = response as AlbumDetail

            val album = result.albumInfo
            val tracks = result.tracks

            this@AlbumDetailActivity.album = album

            // Set before invalidateOptionsMenu so the rebuilt menu reflects the editable flag of
            // this album.
            hasMenu = album.isEditable

            // メニューの表示更新
            invalidateOptionsMenu()

            val title = album.title
            val albumName = album.name

            // For a null or empty title, the window title falls back to label_album, while the
            // header text below uses label_no_title.
            this@AlbumDetailActivity.title = if (!TextUtils.isEmpty(title)) title else getString(R.string.label_album)

            binding.playerAudioPlaylistOnlyTitleText.text = if (TextUtils.isEmpty(title)) getString(R.string.label_no_title) else title

            // アルバムタイトル画像の設定
            binding.playerAudioAlbumOnlyImage.imagePath = albumName
            // 背景画像の設定
            binding.background.loadBlurredImage(25, album.thumbnailPath)

            // 曲数
            val trackCount = album.trackCount
            // A count of 0 gives empty text; e.g. 12 fills format_tracks with 12.
            binding.playerAudioPlaylistOnlyTracksText.text =
                    trackCount.takeIf { it != 0 }?.let {
                        getString(R.string.format_tracks, it)
                    } ?: ""

            // 未開放の場合は説明文を表示する
            if (album.isLocked) {
                binding.unlockDescription.setVisibility(View.VISIBLE)
            } else {
                binding.unlockDescription.setVisibility(View.GONE)
            }

            // 未開放の説明文を設定する
            val unlockDescription = album.unlockDescription
            // A null description leaves the previous text in place.
            if (unlockDescription != null) {
                binding.unlockDescription.text = unlockDescription
            }

            // IsEditableはお気に入りON/OFF可能か
            if (album.isEditable) {
                binding.iconFavorite.setImageResource(if (album.isFavorite) R.drawable.icon_favorite_on else R.drawable.icon_favorite_off)
                binding.favoriteButton.background = ColorResolver.getDrawable(this@AlbumDetailActivity, if (album.isFavorite) R.drawable.selector_button_emphasized else R.drawable.selector_button_border)
            } else {
                // Non-editable albums hide the favorite button; nothing in this method makes it
                // visible again on a later load.
                binding.favoriteButton.visibility = View.GONE
            }

            // 未開放のものは再生ボタンを表示しない
            if (album.isLocked) {
                binding.playButton.visibility = View.GONE
            } else {
                binding.playButton.visibility = View.VISIBLE
            }

            // 購入リンクがある場合のみ購入ボタンを表示する
            if (album.purchaseUrl != null) {
                // With a URL, only the click listener is set; without one, the button is hidden
                // and this method never shows it again.
                purchaseButton.setOnClickListener(AlbumDetailClickListener(this@AlbumDetailActivity, 1))
            } else {
                purchaseButton.visibility = View.GONE
            }

            // If == is false for the stored and new tracks, the new list is kept and list
            // setup waits for the header's next global layout; otherwise only the player state is
            // subscribed again.
            if (trackList != tracks) {
                // On the first load trackList is null, so any non-null list takes this branch.
                trackList = tracks

                binding.headerContainer.viewTreeObserver.addOnGlobalLayoutListener(
                        AlbumLayoutListener(this@AlbumDetailActivity, tracks, hasMenu))
            } else {
                // An unchanged list only renews the player-state subscription; adding it to
                // disposables lets onPause end it.
                val disposable = playerController.observeState()
                        .subscribe(ResultDispatcher(this@AlbumDetailActivity, 3))
                disposables.add(disposable)
            }

            // Started here and in onFailure, so the transition postponed in onCreate is not left
            // waiting on either outcome.
            ActivityCompat.startPostponedEnterTransition(this@AlbumDetailActivity)
        }

        override fun onFailure(throwable: Throwable) {
            // Starting the transition before the error lets the screen appear even without album
            // data.
            ActivityCompat.startPostponedEnterTransition(this@AlbumDetailActivity)
            ErrorHandler.showErrorOrFallback(this@AlbumDetailActivity, throwable, z0_2(this@AlbumDetailActivity, 22))
        }
    }

    /**
     * Opens TrackDialog in mode 1 for the tapped track, with the album name as thumbnail path. The
     * "TAG_MENU" check is shared with the options dialog, so repeated taps cannot stack dialogs.
     * It does nothing before the album is known.
     */
    override fun onTrackSelected(track: Track) {
        if (supportFragmentManager.findFragmentByTag("TAG_MENU") == null) {
            album?.run {
                val bundle = Bundle()
                val dialog = TrackDialog()
                bundle.putString("KEY_THUMBNAIL_PATH", name)
                bundle.putParcelable("KEY_PLAYLIST", track)
                bundle.putInt("KEY_MODE", 1)
                dialog.setArguments(bundle)
                dialog.setCancelable(true)
                dialog.show(supportFragmentManager, "TAG_MENU")
                dialog.setShowsDialog(true)
            }
        }
    }

    override fun onAddToPlaylist(track: Track) {
        // putParcelableArrayListExtra requires an ArrayList, so the single track is wrapped, and
        // PlayListAddActivity receives a one-element list.
        val intent = Intent(this, PlayListAddActivity::class.java)
                .putParcelableArrayListExtra("KEY_PLAYLIST", ArrayList<Track>(listOf(track) as Collection<Track>))

        startActivity(intent)
    }

    fun onReleaseViews() {
        // Detaches the divider decoration; onBackPressed does the same before finishing.
        binding.playlistDetailRecyclerView.removeItemDecoration(itemDecoration)
    }

    override fun onFavorite(track: Track) {
        // Shows the progress dialog and passes the track to setTrackFavorite; the result goes to
        // an AlbumDetailFailureCallback built with this activity and the track.
        progressDialog = FavoriteDialog.Launcher.showFromActivity(this@AlbumDetailActivity)
        archiveViewModel.setTrackFavorite(
                AlbumDetailFailureCallback(this, track), track)
    }

    override fun onCancel() {
        /* Do nothing */
    }

    override fun onBackPressed() {
        // The decoration is removed before super finishes the activity.
        binding.playlistDetailRecyclerView.removeItemDecoration(itemDecoration)
        super.onBackPressed()
    }

    /**
     * The play container starts a queue of the album and trackList from tracks[0], only when the
     * album is set and the list is not empty. The favorite button runs loadAlbum, which toggles
     * the album favorite. Other ids are ignored.
     */
    fun onClickButton(view: View) {
        when (view.id) {
            R.id.play_button_container -> {
                trackList?.takeIf { it.isNotEmpty() }?.let { tracks ->
                    album?.let {
                        playerController.setPlayList(
                                PlayTrackQueue(it, tracks), tracks[0])
                    }
                }
            }
            R.id.favorite_button -> {
                loadAlbum()
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The shared-element entry waits until albumLoadListener reports, so the animation runs
        // over filled content.
        ActivityCompat.postponeEnterTransition(this)

        val v = LayoutInflater.from(this).inflate(R.layout.activity_player_list_album, null, false)
        // id always names the view currently being looked up; if any lookup returns null, control
        // falls through to the throw at the end with that id.
        var id: Int = R.id.background
        val background = ViewBindings.findChildViewById<BlurAssetImageView>(v, R.id.background)
        if (background != null) {
            id = R.id.background_container
            val backgroundContainer = ViewBindings.findChildViewById<FrameLayout>(v, R.id.background_container)
            if (backgroundContainer != null) {
                id = R.id.favorite_button
                val favoriteButton = ViewBindings.findChildViewById<RelativeLayout>(v, R.id.favorite_button)
                if (favoriteButton != null) {
                    id = R.id.header_container
                    val headerContainer = ViewBindings.findChildViewById<RelativeLayout>(v, R.id.header_container)
                    if (headerContainer != null) {
                        id = R.id.icon_favorite
                        val iconFavorite = ViewBindings.findChildViewById<ImageView>(v, R.id.icon_favorite)
                        if (iconFavorite != null) {
                            id = R.id.list_background
                            val listBackground = ViewBindings.findChildViewById<View>(v, R.id.list_background)
                            if (listBackground != null) {
                                id = R.id.list_track
                                val listTrack = ViewBindings.findChildViewById<HeaderObservableRecyclerView>(v, R.id.list_track)
                                if (listTrack != null) {
                                    id = R.id.mini_player_container
                                    val miniPlayerContainer = ViewBindings.findChildViewById<FrameLayout>(v, R.id.mini_player_container)
                                    if (miniPlayerContainer != null) {
                                        id = R.id.play_button
                                        val playButton = ViewBindings.findChildViewById<ImageView>(v, R.id.play_button)
                                        if (playButton != null) {
                                            id = R.id.play_button_container
                                            val playButtonContainer = ViewBindings.findChildViewById<FrameLayout>(v, R.id.play_button_container)
                                            if (playButtonContainer != null) {
                                                id = R.id.player_audio_album_only_image
                                                val playerAudioAlbumOnlyImage = ViewBindings.findChildViewById<AssetImageView>(v, R.id.player_audio_album_only_image)
                                                if (playerAudioAlbumOnlyImage != null) {
                                                    id = R.id.player_audio_playlist_only_title_text
                                                    val playerAudioPlaylistOnlyTitleText = ViewBindings.findChildViewById<TextView>(v, R.id.player_audio_playlist_only_title_text)
                                                    if (playerAudioPlaylistOnlyTitleText != null) {
                                                        id = R.id.player_audio_playlist_only_tracks_text
                                                        val playerAudioPlaylistOnlyTracksText = ViewBindings.findChildViewById<TextView>(v, R.id.player_audio_playlist_only_tracks_text)
                                                        if (playerAudioPlaylistOnlyTracksText != null) {
                                                            id = R.id.purchase_link
                                                            val purchaseLink = ViewBindings.findChildViewById<Button>(v, R.id.purchase_link)
                                                            if (purchaseLink != null) {
                                                                id = R.id.tool_bar
                                                                val toolBar = ViewBindings.findChildViewById<Toolbar>(v, R.id.tool_bar)
                                                                if (toolBar != null) {
                                                                    id = R.id.unlock_description
                                                                    val unlockDescription = ViewBindings.findChildViewById<TextView>(v, R.id.unlock_description)
                                                                    if (unlockDescription != null) {
                                                                        // purchase_link is required here but is not part of
                                                                        // the binding; purchaseButton fetches it again after
                                                                        // setContentView.
                                                                        binding = AlbumDetailBinding((v as RelativeLayout), background, favoriteButton, headerContainer, iconFavorite, listBackground, listTrack, playButton, playButtonContainer, playerAudioAlbumOnlyImage, playerAudioPlaylistOnlyTitleText, playerAudioPlaylistOnlyTracksText, toolBar, unlockDescription)
                                                                        setContentView(v)

                                                                        // The application must be MainApplication with a
                                                                        // DependencyModule component, or these casts throw.
                                                                        archiveViewModel = ArchiveFactory.createComponent(((application as MainApplication).applicationComponent as DependencyModule).networkUtils)

                                                                        var trackAlbum: TrackAlbumInfo? = null

                                                                        // 引き渡し用データの取得
                                                                        if (Build.VERSION.SDK_INT >= 33) {
                                                                            album = intent.getParcelableExtra("KEY_PLAYLIST", Album::class.java)
                                                                            trackAlbum = intent.getParcelableExtra("KEY_TRACK_ALBUM", TrackAlbumInfo::class.java)
                                                                        } else {
                                                                            album = intent.getParcelableExtra<Album>("KEY_PLAYLIST")
                                                                            trackAlbum = intent.getParcelableExtra<TrackAlbumInfo>("KEY_TRACK_ALBUM")
                                                                        }

                                                                        // The Album wins: run's block ends in an assignment
                                                                        // and returns Unit, so the elvis branch runs only
                                                                        // when album is null. createIntent supplies only
                                                                        // KEY_TRACK_ALBUM, so that path takes albumId and
                                                                        // the thumbnail from the TrackAlbumInfo.
                                                                        album?.run {
                                                                            this@AlbumDetailActivity.albumId = this.id
                                                                            binding.playerAudioAlbumOnlyImage.imagePath = name
                                                                        } ?: trackAlbum?.run {
                                                                            this@AlbumDetailActivity.albumId = this.albumId
                                                                            binding.playerAudioAlbumOnlyImage.imagePath = this.thumbnailPath
                                                                        }

                                                                        ActivityUtils.setupToolbar(this)

                                                                        binding.playlistDetailRecyclerView.setScrollViewCallbacks(
                                                                                AlbumDetailScrollListener(this))
                                                                        binding.playlistDetailRecyclerView.setButtonDetector(
                                                                                BackgroundRequestCall<EmptyResponse>(this, 6))

                                                                        toolbarAnimator = ToolbarAlphaController(binding.toolBar)
                                                                        // The toolbar starts fully transparent;
                                                                        // updateScrollOffset raises its alpha as the list
                                                                        // scrolls.
                                                                        toolbarAnimator.setAlpha(0F)

                                                                        colorHelper = AlbumDetailOffsetCalculator(this, this)
                                                                        binding.listBackground.setBackgroundResource(R.color.background_black)
                                                                        binding.toolBar.setBackgroundColor(colorHelper.transparentTitleColor)

                                                                        binding.playlistDetailRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

                                                                        itemDecoration = SelectiveDividerDecoration(this)
                                                                        binding.playlistDetailRecyclerView.addItemDecoration(itemDecoration)

                                                                        // Must come after setContentView so that
                                                                        // findViewById can reach the inflated layout.
                                                                        purchaseButton = findViewById(R.id.purchase_link)

                                                                        playerController = (application as MainApplication).audioPlayerController
                                                                        // onResume connects again if the controller has no
                                                                        // service.
                                                                        playerController.connect()

                                                                        // 遷移アニメーションの設定
                                                                        window.sharedElementEnterTransition
                                                                                .setDuration(200L)
                                                                                .interpolator = AccelerateInterpolator()
                                                                        window.sharedElementExitTransition
                                                                                .setDuration(200L)
                                                                                .interpolator = AccelerateInterpolator()

                                                                        window.enterTransition.addListener(object : SimpleTransitionListener() {
                                                                            override fun onTransitionEnd(transition: Transition) {
                                                                                // The listener removes itself at the first
                                                                                // transition end, so its check runs at most once.
                                                                                window.enterTransition.removeListener(this)

                                                                                // 再生中のトラックがこのアルバムのものなら再生ボタンを非表示にする
                                                                                val requestCode = DEFAULT_REQUEST_CODE
                                                                                val nowPlayingTrack = BaseActivity.audioPlayerController().currentTrack
                                                                                val addToPlaylistContainer = binding.playButtonContainer
                                                                                val currentAlbumId = album?.id ?: -1
                                                                                // e.g. a playing track of kind 1 with albumId 7 on
                                                                                // album 7 hides the container; on album 8, or with
                                                                                // no playing track, the container goes to c1_2.k.
                                                                                // With no album loaded the id compared is -1.
                                                                                if (nowPlayingTrack == null || nowPlayingTrack.kind != 1 || nowPlayingTrack.albumId != currentAlbumId) {
                                                                                    c1_2.k(addToPlaylistContainer)
                                                                                } else {
                                                                                    addToPlaylistContainer.visibility = View.GONE
                                                                                }
                                                                            }
                                                                        })

                                                                        // Only Track items from the event bus reach
                                                                        // ResultConsumer; the subscription lives until
                                                                        // onDestroy.
                                                                        playerSubscription = FavoriteEventBus.subject.hide().ofType(Track::class.java).subscribe(ResultConsumer(this, 3))

                                                                        binding.playButtonContainer.setOnClickListener(AlbumDetailClickListener(this, 0))
                                                                        binding.favoriteButton.setOnClickListener(ClickDispatcher(this, 26))
                                                                        return
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing; getResourceName gives the full name of the
        // last id tried.
        throw NullPointerException("Missing required view with ID: ".plus(v.resources.getResourceName(id)))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Called before the first load with hasMenu false, then again after each
        // invalidateOptionsMenu.
        if (hasMenu) menuInflater.inflate(R.menu.menu_menu, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposed after super.onDestroy; it was created unconditionally at the end of onCreate.
        playerSubscription.dispose()
        ActivityUtils.clearTransitionCache(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Opens the options dialog for the album under the shared "TAG_MENU" tag, and returns
        // super's result even when the dialog opened.
        if (item.itemId == R.id.action_menu && supportFragmentManager.findFragmentByTag("TAG_MENU") == null) {
            album?.run {
                val bundle = Bundle()
                val dialog = PlaylistOptionsDialog()
                bundle.putString("KEY_THUMBNAIL_PATH", name)
                bundle.putParcelable("KEY_PLAYLIST", this)
                dialog.setArguments(bundle)
                dialog.setCancelable(true)
                dialog.show(supportFragmentManager, "TAG_MENU")
                dialog.setShowsDialog(true)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Cancels pending repository work and drops the player-state subscription; since onResume
        // requests a fresh load, each pause and resume pair runs one load.
        archiveViewModel.clear()
        disposables.clear()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // A restored scroll position needs the toolbar colour, text alpha and header offsets
        // applied again, because onCreate left the toolbar transparent at offset 0.
        super.onRestoreInstanceState(savedInstanceState)

        // スクロール位置に合わせて表示を復元する
        val scrollY = binding.playlistDetailRecyclerView.currentScrollY
        updateScrollOffset(scrollY)
    }

    override fun onResume() {
        super.onResume()
        val playerController = playerController

        // Connects first, then loads; the load runs on every resume, including the first after
        // onCreate.
        if (playerController.service == null) {
            playerController.connect()
        }

        // Passes albumLoadListener, which expects an AlbumDetail, together with albumId.
        archiveViewModel.removePlaylist(albumLoadListener, albumId)
    }

    override fun onTrackClick(view: View, track: Track) {
        album?.run {
            // Plays the album queue starting at the tapped track; trackList is still null before
            // the first load.
            playerController.setPlayList(PlayTrackQueue(this, trackList), track)
        }
    }

    override fun onGoToAlbum(track: Track) {
        /* Do nothing */
    }

    /**
     * お気に入り状態変更
     */
    override fun onFavoriteClicked() {
        loadAlbum()
    }

    /**
     * プレイリストの曲追加ボタン押下
     */
    override fun onAddPlaylist() {
        // Passes a copy of the whole list, not the list the screen holds.
        val items = Track.copyList(trackList)
        val intent = Intent(this, PlayListAddActivity::class.java)
                .putParcelableArrayListExtra("KEY_PLAYLIST", items)

        startActivity(intent)
    }

    /**
     * スクロールされた時の位置に基づく描画更新を行う
     *
     * @param scrollY スクロールY値
     */
    fun updateScrollOffset(scrollY: Int) {
        // 背景色の変更
        val picture = binding.toolBar
        // The toolbar colour and the text alpha below both come from colorHelper for the same
        // scrollY.
        val intValue = colorHelper.colorForScroll(scrollY)
        picture.setBackgroundColor(intValue)

        // テキストの透過度の変更
        val textAlpha = colorHelper.toRatio(scrollY.toFloat())
        // The header then moves up at half the scroll, and Int division truncates, so scrollY 101
        // gives -50. The list background sits at the header bottom minus the scroll, clamped at 0:
        // bottom 600 with scrollY 200 gives 400, and scrollY 700 gives 0, so it never rises past
        // the top.
        toolbarAnimator.setAlpha(textAlpha)
        // ヘッダーの移動
        binding.headerContainer.translationY = (-scrollY / 2).toFloat()
        // リストの背景の移動は画面から外れないようにする
        binding.listBackground.translationY = (Math.max(binding.headerContainer.bottom - scrollY, 0)).toFloat()
    }

    fun loadAlbum() {
        album?.run {
            // Shows the progress dialog and toggles the album favorite with favoriteListener as
            // callback. The menu is invalidated at once, not after the response.
            progressDialog = FavoriteDialog.Launcher.showFromActivity(this@AlbumDetailActivity)

            archiveViewModel.toggleAlbumFavorite(favoriteListener, this)
            // メニューの表示更新
            invalidateOptionsMenu()
        }
    }

    companion object {

        @JvmStatic
        fun createIntent(activity: Activity, track: TrackAlbumInfo?): Intent {
            // Carries only the track album extra, so album stays null until the first load
            // succeeds.
            val intent = Intent(activity, AlbumDetailActivity::class.java).putExtra("KEY_TRACK_ALBUM", track)
            return intent
        }

        @JvmStatic
        fun createTransitionOptions(activity: Activity, imageView: View?): ActivityOptions {
            val list = ArrayList<Pair<View, String>>()

            // The system bar backgrounds go in under the framework's own transition names, and
            // only when the window has them.
            val statusBar = activity.findViewById<View>(android.R.id.statusBarBackground)
            if (statusBar != null) list.add(Pair.create(statusBar, "android:status:background"))

            val navigationBar = activity.findViewById<View>(android.R.id.navigationBarBackground)
            if (navigationBar != null) list.add(Pair.create(navigationBar, "android:navigation:background"))

            // The thumbnail is matched by the transition_thumbnail name, which the receiving view
            // must share; a null imageView is skipped, and an empty list still yields options.
            if (imageView != null) list.add(Pair.create(imageView, activity.getString(R.string.transition_thumbnail)))

            return ActivityOptions.makeSceneTransitionAnimation(activity, *list.toTypedArray())
        }

        @JvmField
        val DEFAULT_REQUEST_CODE = 0
    }
}
