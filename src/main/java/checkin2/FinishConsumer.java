/*
 * RxJava Consumer that finishes the given check-in camera activity on each emitted value.
 */
package checkin2;

import io.reactivex.rxjava3.functions.Consumer;

import jp.co.zenvanex.skycompass.checkin.activity.CollaborationCheckInCameraActivity;

public final class FinishConsumer<T> implements Consumer {

    public final CollaborationCheckInCameraActivity activity;

    public FinishConsumer(CollaborationCheckInCameraActivity collaborationCheckInCameraActivity) {
        this.activity = collaborationCheckInCameraActivity;
    }

    @Override
    public final void accept(Object obj) {
        ((Number) obj).intValue();
        // The value is first cast to Number, so a non-Number emission throws ClassCastException
        // before finish() is reached.
        this.activity.finish();
    }
}
