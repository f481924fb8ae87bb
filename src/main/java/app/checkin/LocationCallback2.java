/*
 * Reacts to a location lookup for the owning AssetPackLoader. On error it resets the loader and
 * then either shows a message chosen by the error type's ordinal, or, for ordinal 4, completes the
 * state handler. On success it sets state 11, sends the coordinates through Api.call for a
 * GetEventLocationResponse, and keeps the subscription in the loader's disposables.
 */
package app.checkin;

import android.location.Location;

import app.api.callbacks.ArchiveResultConsumer2;
import app.dispatch2.CaptureCallback;
import app.location.LocationException;
import app.location.LocationRequester;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.api.ActionConsumer;
import jp.co.zenvanex.skycompass.api.Api;
import jp.co.zenvanex.skycompass.api.GetEventLocationResponse;
import jp.co.zenvanex.skycompass.checkin.GetEventLocationResponseDeserializer;

/**
 * ロケーション情報取得コールバック
 */
@SuppressWarnings("rawtypes")
public final class LocationCallback2 implements LocationRequester.LocationListener {

    public final AssetPackLoader owner;

    public LocationCallback2(AssetPackLoader eventEntryHandler) {
        owner = eventEntryHandler;
    }

    @Override
    public void onError(LocationException exception) {
        //通達：アクセス失敗
        AssetPackLoader eventEntryHandler = owner;
        eventEntryHandler.resetState();
        LocationException.ErrorType errorType = exception.reason;
        // エラー種別の序数で表示メッセージを決める
        int ordinal = errorType.ordinal();
        AssetPackLoader.ErrorDialogHost t = eventEntryHandler.poster;
        String s;
        // Ordinals 0, 1 and 3 all show the failed-location message. An ordinal past 5 shows the
        // enum constant's name as it is.
        if (ordinal == 0 || ordinal == 1) {
            s = eventEntryHandler.getString(R.string.message_poster_failed_location);
        } else if (ordinal == 2) {
            s = eventEntryHandler.getString(R.string.access_denied_position);
        } else if (ordinal == 3) {
            s = eventEntryHandler.getString(R.string.message_poster_failed_location);
        } else if (ordinal == 4) {
            // Ordinal 4 ends the flow through complete(), with no dialog.
            eventEntryHandler.stateHandler.complete();
            return;
        } else if (ordinal == 5) {
            s = eventEntryHandler.getString(R.string.message_detect_fake_location);
        } else {
            s = errorType.name();
        }
        AssetPackLoader.ErrorDialogHost.show(t, s);
    }

    @Override
    public void onLocation(Location location) {
        AssetPackLoader eventEntryHandler = owner;
        eventEntryHandler.resetState();
        eventEntryHandler.stateHandler.setState(11);
        HashMap map = new HashMap<>();
        Locale locale = Locale.US;
        // Locale.US fixes the decimal point as a dot whatever the device locale, so 35.6812345 is
        // sent as 35.68123.
        map.put("lat", String.format(locale, "%.5f", location.getLatitude()));
        map.put("lng", String.format(locale, "%.5f", location.getLongitude()));
        // Shared by the success consumer and EventLocationAction, so a value stored on success is
        // visible to the third handler along with the location.
        AtomicReference reference = new AtomicReference<>();
        LocationCallback2 locationCallback = this;

        Disposable disposable = Api.call(new CaptureCallback(15, locationCallback, map), GetEventLocationResponse.class,
                new GetEventLocationResponseDeserializer())
                .subscribe(new ArchiveResultConsumer2(4, locationCallback, reference),
                        new ActionConsumer(locationCallback, 2),
                        new EventLocationAction(locationCallback, reference, location));
        // Kept in the loader's set so that disposing the set also cancels this request.
        eventEntryHandler.disposables.add(disposable);
    }
}
