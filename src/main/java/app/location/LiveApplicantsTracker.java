/*
 * Location requester tied to LiveApplicantsActivity that adds its own LocationEmitterListener to
 * the listener list at construction.
 */
package app.location;

import io.reactivex.rxjava3.core.ObservableEmitter;

import kotlin.Pair;

import jp.co.zenvanex.skycompass.festival.lottery.LiveApplicantsActivity;

public final class LiveApplicantsTracker extends LocationRequester {
    /**
     * Not assigned by this class, so it stays null until set elsewhere.
     */
    public ObservableEmitter<Pair<Double, Double>> locationEmitter;

    public LiveApplicantsTracker(LiveApplicantsActivity liveApplicantsActivity) {
        super(liveApplicantsActivity);
        this.getListeners().add(new LocationEmitterListener(this));
    }
}
