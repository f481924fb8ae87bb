/*
 * Runs one of ten callbacks for an RxJava stream, chosen by kind, against a target object that the
 * chosen branch casts to the class it expects. Kind 0 passes a success signal to a repository
 * listener. Kinds 1 to 4 and 8 handle a Throwable, variously by logging it or by showing an error
 * dialog, an API error or an offline snackbar on the target screen. Kinds 5, 6 and 7, and every
 * other value, bind emitted data to a playlist screen, the player pager, a private schedule screen
 * or the artwork picker. kind and target must be created as a matching pair, and the emitted value
 * must have the type that branch casts it to, or accept throws ClassCastException.
 */
package jp.co.zenvanex.skycompass.api;

import android.view.View;

import androidx.recyclerview.widget.SimpleItemAnimator;

import app.checkin.AssetPackLoader;
import app.checkin.LocationCallback2;
import app.dialog.SnackbarFactory;
import app.error.dialog.ErrorHandler;
import app.livestream.epoxy.FragmentNavKt;
import app.player.PlayerFragment;
import app.player.ui.PlaylistAdapter;
import app.playqueue.PlayTrackQueue;
import app.schedule.PrivateDetailClickListener;
import app.schedule.PrivateEditClickListener;
import app.schedule.ScheduleArtworkClickListener;

import checkin.EventCheckInSource;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.util.ArrayList;

import jp.co.zenvanex.skycompass.CrashLogger;
import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.alravio.AlraVioFavoriteActivity;
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectStampActivity;
import jp.co.zenvanex.skycompass.alravio.customview.MyPager;
import jp.co.zenvanex.skycompass.player.activity.detail.PlaylistDetailActivity;
import jp.co.zenvanex.skycompass.schedule.ArtworkItem;
import jp.co.zenvanex.skycompass.schedule.ArtworkItemsResponse;
import jp.co.zenvanex.skycompass.schedule.ArtworkSelectFragment;
import jp.co.zenvanex.skycompass.schedule.ScheduleDetailFragment2;
import jp.co.zenvanex.skycompass.schedule.SchedulePrivateDetailActivity;
import jp.co.zenvanex.skycompass.schedule.SchedulePrivateEditActivity;
import jp.co.zenvanex.skycompass.schedule.ScheduleSelectArtworkActivity;
import jp.co.zenvanex.skycompass.widget.BlurAssetImageView;

import app.response.ResponsePair;

import player.tracks.TrackPagerAdapter;

import track.Track;

import ui.decor.Triple;

public final class ActionConsumer implements Consumer {
    /**
     * Selects the branch in accept: 0 to 8 have their own case, and any other value runs the
     * artwork-list branch.
     */
    public final int kind;

    /**
     * The screen, callback or listener that the branch acts on; its class has to match kind.
     */
    public final Object target;

    public ActionConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        // Holds the pager position computed in kind 6; no other branch reads it.
        int placedViewId = 0;
        switch (this.kind) {
            case 0:
                // Kind 0 tells the repository listener held as target that the result arrived;
                // the Boolean itself is dropped, as in AlraVioRepository.setUpAlraVioData.
                ((AlraVioRepository.Listener) this.target).onSuccess();
                return;
            case 1:
                // Error path of the asset pack loader. Every error is logged with its causes. The
                // four check-in error types show their own message, while anything else is logged
                // again with the user id and shown with the auth-failed text.
                AssetPackLoader locator = (AssetPackLoader) this.target;
                Throwable wrapped = (Throwable) obj;
                int i = AssetPackLoader.flags;
                CrashLogger.logWithCauses(locator.getClass(), wrapped);
                // The poster lives at <files dir>/poster/file.png; mkdir creates only the poster
                // folder itself, not any missing parent.
                String baseDir = locator.getContext().getFilesDir().getAbsolutePath() + "/poster";
                File directory = new File(baseDir);
                if (!directory.exists()) {
                    directory.mkdir();
                }
                String path = baseDir + "/file.png";
                if (wrapped instanceof EventCheckInSource.NetworkError || 
                    (wrapped instanceof EventCheckInSource.TimeoutError)
                        || wrapped instanceof EventCheckInSource.AuthError
                        || wrapped instanceof EventCheckInSource.ServerError) {
                    AssetPackLoader.ErrorDialogHost.show(locator.errorHost, wrapped.getMessage());
                    File posterFile = new File(path);
                    // The delete and the poster-path update happen together, and only when the
                    // file exists, so with no file the stored path is left unchanged.
                    if (posterFile.exists()) {
                        posterFile.delete();
                        String emptyPath = "";
                        MainApplication.requireInstance().getAppDataModel().setPosterPath(emptyPath);
                    }
                } else {
                    CrashLogger.logWithUserId(wrapped);
                    AssetPackLoader.ErrorDialogHost.show(locator.errorHost,
                            locator.requireContext().getString(R.string.message_auth_failed));
                }
                return;
            case 2:
                // Error path of a location callback: an ApiException shows its own message in the
                // owner's error host, and any other error shows the failed-connection text instead
                // of its message.
                LocationCallback2 callback = (LocationCallback2) this.target;
                Throwable err = (Throwable) obj;
                callback.getClass();
                CrashLogger.logWithCauses(LocationCallback2.class, err);
                if (err instanceof ApiException) {
                    AssetPackLoader.ErrorDialogHost.show(callback.owner.errorHost, err.getMessage());
                } else {
                    String message = err.getMessage();
                    AssetPackLoader.ErrorDialogHost.show(callback.owner.errorHost, callback.owner.getString(R.string.message_failed_connection));
                }
                return;
            case 3:
                // Only an ApiException reaches the user, through ErrorHandler.showApiError; other
                // errors end here with nothing shown or logged.
                AlraVioFavoriteActivity screen = (AlraVioFavoriteActivity) this.target;
                Throwable er = (Throwable) obj;
                int[] identifiers = AlraVioFavoriteActivity.favoriteViewIds;
                screen.getClass();
                if (er instanceof ApiException) {
                    ErrorHandler.showApiError(screen, (ApiException) er);
                }
                return;
            case 4:
                AlraVioSelectStampActivity stampScreen = (AlraVioSelectStampActivity) this.target;
                Throwable error = (Throwable) obj;
                int println = AlraVioSelectStampActivity.RESULT_CANCELED;
                stampScreen.getClass();
                // The error goes to ErrorHandler together with a StampListRefreshTask bound to
                // this screen, which it receives as the fallback argument.
                ErrorHandler.showErrorOrFallback(stampScreen, error,
                        new AlraVioSelectStampActivity.StampListRefreshTask(stampScreen));
                return;
            case 5:
                PlaylistDetailActivity detailScreen = (PlaylistDetailActivity) this.target;
                Triple<Track, Boolean, Boolean> connection = (Triple<Track, Boolean, Boolean>) obj;
                // The play button overlay is hidden (8 is View.GONE) only when the current track comes
                // from a playlist (source type 2) and from the one on screen. With no playlist loaded,
                // the overlay is left as it is.
                if (detailScreen.getPlaylist() != null) {
                    Track currentTrack = connection.first;
                    if (currentTrack.sourceType == 2 && 
                        connection.first.sourceId == detailScreen.getPlaylist().getId()) {
                        detailScreen.binding.getPlayButtonContainer().setVisibility(View.GONE);
                    }
                }
                ((SimpleItemAnimator) detailScreen.binding.getListTrack().getItemAnimator()).setSupportsChangeAnimations(false);
                PlaylistAdapter adapter = (PlaylistAdapter) detailScreen.binding.getListTrack().getAdapter();
                // The second element of the Triple is the playing flag and the first is the
                // current track; the third is not read here.
                adapter.setPlaying((Boolean) connection.second);
                ((PlaylistAdapter) detailScreen.binding.getListTrack().getAdapter()).setCurrentTrack(connection.first);
                return;
            case 6:
                // Track response for the player: swaps the blurred background to the new
                // thumbnail, clears the pager's cached pages, jumps to the track's page and then
                // registers for page changes.
                PlayerFragment playerFragment = (PlayerFragment) this.target;
                ResponsePair<Track, ?> response = (ResponsePair<Track, ?>) obj;
                int i4 = PlayerFragment.DEFAULT_FLAGS;
                playerFragment.getClass();
                Track trackItem = response.first;
                String imageUrl = trackItem.getThumbnailPath();
                ((BlurAssetImageView) playerFragment.binding.getBackground()).setImageResource(R.drawable.icon_blank);
                ((BlurAssetImageView) playerFragment.binding.getBackground()).loadBlurredImage(25, imageUrl);
                ArrayList<View> panels = ((MyPager) playerFragment.binding.getViewPager()).pageCache;
                if (panels != null) {
                    panels.clear();
                }
                MyPager pager = (MyPager) playerFragment.binding.getViewPager();
                TrackPagerAdapter ta = (TrackPagerAdapter) pager.getAdapter();
                Track track = response.first;
                // The index comes from the filtered queue when one exists, and from the full track
                // list otherwise; for example, a filtered queue [A, B, C] and track B give page 1.
                PlayTrackQueue pl = ta.filteredTracks;
                if (pl != null) {
                    placedViewId = pl.indexOf(track);
                } else {
                    placedViewId = ta.tracks.indexOf(track);
                }
                // setCurrentItem runs before the fragment is added as a page listener on the next
                // lines.
                pager.setCurrentItem(placedViewId);
                MyPager myPager = (MyPager) playerFragment.binding.getViewPager();
                myPager.addPageListener(playerFragment);
                return;
            case 7:
                // Private schedule result: hides the progress bar, warns with a retry snackbar if
                // the headers report offline, then reads and binds the body in either case.
                SchedulePrivateDetailActivity detailActivity = (SchedulePrivateDetailActivity) this.target;
                ApiResponse<GetPrivateScheduleResponse> response2 = (ApiResponse<GetPrivateScheduleResponse>) obj;
                detailActivity.progressBar.setVisibility(View.GONE);
                ApiResponseHeaders http = response2.getHeaders();
                if (http.isOffline()) {
                    View anchor = detailActivity.findViewById(android.R.id.content);
                    SnackbarFactory.makeSnackbar(new PrivateDetailClickListener(detailActivity), anchor).show();
                }
                detailActivity.schedule = response2.getBody().getScheduleData();
                detailActivity.setTitle(detailActivity.schedule.getTitle());
                // The tag looked up here must match the one used when adding the fragment below.
                // An existing fragment is reused and only rebound; a missing one is created,
                // installed in R.id.content with that tag, then bound.
                ScheduleDetailFragment2 detailUi = (ScheduleDetailFragment2) detailActivity.getSupportFragmentManager()
                        .findFragmentByTag("SchedulePrivateDetailFragment");
                if (detailUi == null) {
                    detailUi = new ScheduleDetailFragment2();
                    FragmentNavKt.replaceFragmentWithTag(R.id.content, detailActivity, detailUi, "SchedulePrivateDetailFragment");
                }
                detailUi.bindSchedule(detailActivity.schedule);
                return;
            case 8:
                // Edit error: hides the progress layout, then gives an ApiException one reaction,
                // checked in this order: the error screen when a transition is needed, a retry
                // snackbar when offline, otherwise a simple dialog. Non-API errors show nothing,
                // and every error is logged at the end.
                SchedulePrivateEditActivity editActivity = (SchedulePrivateEditActivity) this.target;
                Throwable withError = (Throwable) obj;
                editActivity.progressLayout.setVisibility(View.GONE);
                if (withError instanceof ApiException) {
                    ApiException errorContext = (ApiException) withError;
                    if (errorContext.isNeedTransition()) {
                        errorContext.openErrorActivity(editActivity.hostActivity);
                    } else if (errorContext.isOffline()) {
                        View anchor2 = editActivity.findViewById(android.R.id.content);
                        SnackbarFactory.makeSnackbar(new PrivateEditClickListener(editActivity), anchor2).show();
                    } else {
                        errorContext.showSimpleDialog(editActivity.hostActivity, editActivity.getSupportFragmentManager());
                    }
                }
                CrashLogger.logWithCauses(editActivity.getClass(), withError);
                return;
            default:
                // Artwork list result: hides progress, warns if offline but still continues,
                // stores the items and rebuilds pendingMap keyed by image ID, then puts the
                // selection fragment into R.id.content.
                ScheduleSelectArtworkActivity artActivity = (ScheduleSelectArtworkActivity) this.target;
                ApiResponse<ArtworkItemsResponse> response3 = (ApiResponse<ArtworkItemsResponse>) obj;
                artActivity.progressBar.setVisibility(View.GONE);
                ApiResponseHeaders httpHeaders = response3.getHeaders();
                if (httpHeaders.isOffline()) {
                    View anchor3 = artActivity.findViewById(android.R.id.content);
                    SnackbarFactory.makeSnackbar(new ScheduleArtworkClickListener(artActivity), anchor3).show();
                }
                artActivity.artworks = response3.getBody().getItems();
                // Cleared first so IDs from an earlier response do not linger beside the new
                // items.
                artActivity.pendingMap.clear();
                for (ArtworkItem item : artActivity.artworks) {
                    artActivity.pendingMap.put(item.getImageID(), item);
                }
                ArtworkSelectFragment selectPanel = (ArtworkSelectFragment) artActivity.getSupportFragmentManager()
                        .findFragmentByTag("ScheduleSelectArtworkFragment");
                if (selectPanel == null) {
                    selectPanel = new ArtworkSelectFragment();
                }
                // Unlike kind 7, the fragment is replaced on every result even when it was found
                // by tag, and through replaceFragment, which takes no tag argument here.
                FragmentNavKt.replaceFragment(R.id.content, artActivity, selectPanel);
                return;
        }
    }
}
