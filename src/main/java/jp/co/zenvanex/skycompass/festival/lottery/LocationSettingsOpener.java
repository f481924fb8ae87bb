/*
 * Consumer that opens the system location source settings screen from LiveApplicantsActivity
 * whenever it receives an integer; the value does not change what happens.
 */
package jp.co.zenvanex.skycompass.festival.lottery;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import io.reactivex.rxjava3.functions.Consumer;

public final class LocationSettingsOpener<T> implements Consumer<Integer> {
    public final LiveApplicantsActivity activity;

    public LocationSettingsOpener(LiveApplicantsActivity liveApplicantsActivity) {
        this.activity = liveApplicantsActivity;
    }

    @Override
    public final void accept(Integer num) {
        num.intValue();
        try {
            // The action string is the platform's Settings.ACTION_LOCATION_SOURCE_SETTINGS.
            this.activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
        } catch (ActivityNotFoundException e) {
            // No location settings screen available on this device.
        }
    }
}
