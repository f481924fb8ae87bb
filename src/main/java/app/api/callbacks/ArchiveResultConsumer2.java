/*
 * A single RxJava Consumer whose int type picks the branch that handles each emitted value, with
 * receiver and argument holding what that branch casts them to. Most branches handle errors: they
 * log the Throwable with its causes under a class tag naming the subscribing service, then pass it
 * to the ResultCallback's onFailure. The other branches handle success values: showing a poster
 * check-in reward dialog, storing an event location response, confirming a photo layout update, or
 * reporting a favorite change and publishing its track.
 */
package app.api.callbacks;

import app.audio.FavoriteEventBus;

import app.checkin.AssetPackLoader;
import app.checkin.ResourceHelpers;

import app.dialog.IconButtonsDialog;
import app.dialog.PosterCheckInRewardDialog;

import app.location.ResultCallback;

import track.Track;

import app.schedule.SchedulePrivateApiImpl;
import app.schedule.ShareScheduleApiImpl;

import androidx.fragment.app.Fragment;

import android.os.Bundle;

import checkin.PageBitmapLoader;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import jp.co.zenvanex.skycompass.CrashLogger;
import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.api.ApiResponse;
import jp.co.zenvanex.skycompass.api.EmptyResponse;
import jp.co.zenvanex.skycompass.api.GetEventLocationResponse;
import jp.co.zenvanex.skycompass.checkin.entitity.event.PosterCheckIn;
import jp.co.zenvanex.skycompass.alravio.AlraVioFavoriteActivity;

/**
 * Shared consumer; {@code type} selects which handler runs for the emitted value.
 */
public final class ArchiveResultConsumer2 implements Consumer {
    /**
     * Fixed at construction; values 0 through 8 have their own branch, and any other value falls
     * to the default error handler.
     */
    public final int type;
    public final Object receiver;
    public final Object argument;

    /**
     * Callers must pass receiver and argument with the types the chosen branch casts to; a
     * mismatch only shows as a ClassCastException once accept runs. For example, type 0 expects
     * argument to be a ResultCallback and the emitted value a Throwable.
     */
    public ArchiveResultConsumer2(int type, Object receiver, Object argument) {
        this.type = type;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Shortcut for type 7 that puts the callback into argument and the track into receiver, the
     * slots the type 7 branch reads back.
     */
    public ArchiveResultConsumer2(ResultCallback callback, Track track) {
        this.type = 7;
        this.argument = callback;
        this.receiver = track;
    }

    @Override
    public final void accept(Object p1) {
        int type = this.type;
        Object argument = this.argument;
        Object receiver = this.receiver;
        switch (type) {
            // Error branch used by ArchiveGalleryServiceImpl.fetchGalleryDetail.
            case 0:
                {
                    ResultCallback callback = (ResultCallback) argument;
                    Throwable e = (Throwable) p1;
                    CrashLogger.logWithCauses(ArchiveGalleryServiceImpl.class, e);
                    callback.onFailure(e);
                    return;
                }
            // Error branch used by SummonArchiveServiceImpl.fetchSummonDetail.
            case 1:
                {
                    ResultCallback callback = (ResultCallback) argument;
                    Throwable e = (Throwable) p1;
                    CrashLogger.logWithCauses(SummonArchiveServiceImpl.class, e);
                    callback.onFailure(e);
                    return;
                }
            case 2:
                {
                    ResultCallback callback = (ResultCallback) argument;
                    Throwable e = (Throwable) p1;
                    CrashLogger.logWithCauses(FavoriteMarkService.class, e);
                    callback.onFailure(e);
                    return;
                }
            // Success branch for a poster check-in; receiver is the AssetPackLoader fragment and
            // argument the event name. The fragment must still be attached, since getActivity()
            // supplies the files directory.
            case 3:
                {
                    Fragment fragment = (AssetPackLoader) receiver;
                    String eventName = (String) argument;
                    PosterCheckIn checkIn = (PosterCheckIn) p1;
                    checkIn.toString();
                    String posterDir = fragment.getActivity().getFilesDir().getAbsolutePath() + "/poster";
                    File dir = new File(posterDir);
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    String posterPath = posterDir + "/file.png";
                    File posterFile = new File(posterPath);
                    // An existing poster at the fixed path is deleted and the stored poster path
                    // reset, so the app data model no longer points at the removed file.
                    if (posterFile.exists()) {
                        posterFile.delete();
                        MainApplication.getInstance().getAppDataModel().setPosterPath("");
                    }
                    String areaName = checkIn.getPlace();
                    // The reward dialog receives the event name and the check-in's place under
                    // these two keys.
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_EVENT_NAME", eventName);
                    bundle.putString("KEY_AREA_NAME", areaName);
                    PosterCheckInRewardDialog dialog = new PosterCheckInRewardDialog();
                    dialog.setArguments(bundle);
                    dialog.show(fragment.getChildFragmentManager(), "DIALOG_TAG_REWARD");
                    return;
                }
            case 4:
                {
                    // The location body goes into the shared AtomicReference, where code holding
                    // the same reference can read it after this emission; no callback is invoked.
                    AtomicReference reference = (AtomicReference) argument;
                    ApiResponse response = (ApiResponse) p1;
                    response.getHeaders().toString();
                    ((GetEventLocationResponse) response.getBody()).toString();
                    reference.set((GetEventLocationResponse) response.getBody());
                    return;
                }
            case 5:
                {
                    ResultCallback callback = (ResultCallback) argument;
                    Throwable e = (Throwable) p1;
                    CrashLogger.logWithCauses(PageBitmapLoader.class, e);
                    callback.onFailure(e);
                    return;
                }
            case 6:
                {
                    AlraVioFavoriteActivity activity = (AlraVioFavoriteActivity) receiver;
                    String name = (String) argument;
                    activity.currentLayout.title = name;
                    // The name and dialog mode are set before the dialog is shown and the
                    // favorites are refreshed.
                    activity.dialogMode = 3;
                    Fragment fragment = activity.selectFragment;
                    // Five button slots with only index 1 set to the OK label; the other entries
                    // stay 0.
                    int[] buttonTitles = new int[5];
                    buttonTitles[1] = R.string.label_ok;
                    IconButtonsDialog dialog = new IconButtonsDialog();
                    Bundle bundle = ResourceHelpers.bundle("mIcon", R.drawable.icon_layout, "message",
                            R.string.photo_layout_update_done);
                    bundle.putIntArray("buttonTitles", buttonTitles);
                    bundle.putCharSequence("message_char", null);
                    bundle.putInt("message_text_size", 0);
                    dialog.setArguments(bundle);
                    // selectFragment must be attached for its child fragment manager to show the
                    // dialog.
                    dialog.show(fragment.getChildFragmentManager(), null);
                    activity.updateFavoriteThumbnail();
                    return;
                }
            case 7:
                {
                    // Success branch for a favorite update: the body is cast to EmptyResponse and
                    // given to onSuccess first, then the track is published on FavoriteEventBus
                    // for its other subscribers.
                    ResultCallback callback = (ResultCallback) argument;
                    Track track = (Track) receiver;
                    callback.onSuccess((EmptyResponse) ((ApiResponse) p1).getBody());
                    FavoriteEventBus.subject.onNext(track);
                    return;
                }
            // Error branch tagged with SchedulePrivateApiImpl.
            case 8:
                {
                    ResultCallback callback = (ResultCallback) argument;
                    Throwable e = (Throwable) p1;
                    CrashLogger.logWithCauses(SchedulePrivateApiImpl.class, e);
                    callback.onFailure(e);
                    return;
                }
            // Handles every type not matched above, logging under ShareScheduleApiImpl.
            default:
                {
                    ResultCallback callback = (ResultCallback) argument;
                    Throwable e = (Throwable) p1;
                    CrashLogger.logWithCauses(ShareScheduleApiImpl.class, e);
                    callback.onFailure(e);
                    return;
                }
        }
    }
}
